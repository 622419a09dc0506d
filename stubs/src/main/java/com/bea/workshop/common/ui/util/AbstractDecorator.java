/*
 * Stand-in for the maker's shared UI library, which no registry serves: the base of label
 * decorators that depend on a file's content type.
 */
package com.bea.workshop.common.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * A lightweight decorator; subclasses give {@link #decorate}.
 */
public abstract class AbstractDecorator
   extends BaseLabelProvider
   implements ILightweightLabelDecorator
{
   /**
    * @param element A file, a Java element in a file (a compilation unit), or anything that
    *        adapts to a resource.
    * @return Whether the element's file has the content type of that id (subtypes not counted).
    */
   protected boolean hasContentTypeId(Object element, String contentTypeId)
   {
      IResource resource = element instanceof IJavaElement ? ((IJavaElement) element).getResource()
         : Adapters.adapt(element, IResource.class);
      if (!(resource instanceof IFile))
      {
         return false;
      }
      try
      {
         IContentDescription description = ((IFile) resource).getContentDescription();
         return description != null && contentTypeId.equals(description.getContentType().getId());
      }
      catch (CoreException e)
      {
         // The file is gone or out of sync: no content type.
         return false;
      }
   }
}
