/*
 * Stand-in for the maker's model library, which no registry serves: a model built from a
 * workspace artifact by a background update.
 */
package com.bea.workshop.common.model;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A model of one artifact, filled by a background update that callers can wait for.
 */
public interface IModel
{
   /**
    * @return The artifact this model describes.
    */
   public Object getArtifact();

   /**
    * Waits until the model's first update has finished.
    *
    * @param timeout The longest wait, in milliseconds.
    * @param throwOnTimeout Whether running out of time throws rather than returns.
    * @param monitor Progress and cancellation, or <code>null</code>.
    * @throws UpdateBlockedException If the update cannot finish: it failed, was cancelled, would
    *         wait on the caller, or (with <code>throwOnTimeout</code>) ran out of time.
    */
   public void waitForInitialUpdate(long timeout, boolean throwOnTimeout, IProgressMonitor monitor)
      throws UpdateBlockedException;
}
