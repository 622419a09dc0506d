/*
 * Stand-in for the maker's file template library, which no registry serves: the bean that fills a
 * file template and says where the file goes.
 */
package com.bea.workshop.common.filetemplate.core;

import com.bea.wlw.template.ITemplateBean;

import org.eclipse.core.runtime.IPath;

/**
 * A template bean that also names the file a file template writes.
 */
public interface IFileTemplateBean
   extends ITemplateBean
{
   /**
    * @return The folder of the new file, relative to its project.
    */
   public IPath getProjectRelativeOutputPath();

   /**
    * @return The name of the new file.
    */
   public String getOutputFileName();
}
