/*
 * Stand-in for the maker's shared UI library, which no registry serves: the type of its service
 * view editor, which callers only test for.
 */
package com.bea.workshop.common.ui.serviceview.editor;

import org.eclipse.ui.part.EditorPart;

/**
 * An editor that shows a service as a diagram rather than as text, so it does not reveal source
 * elements.
 */
public abstract class ServiceViewEditor
   extends EditorPart
{
}
