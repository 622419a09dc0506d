/*
 * Stand-in for the maker's file template library, which no registry serves: finds the file
 * templates contributed to the extension point controls.stubs.templates.
 */
package com.bea.workshop.common.filetemplate.core;

import com.bea.workshop.common.template.core.TemplateService;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Looks up file templates (<code>&lt;fileTemplate id file context/&gt;</code> elements).
 */
public class FileTemplateService
{
   /**
    * @return The file template of that id, or <code>null</code> when none is contributed.
    */
   public static FileTemplateDescriptor getFileTemplateDescriptorByID(String id)
   {
      IConfigurationElement element = TemplateService.findTemplate("fileTemplate", id);
      return element == null ? null : new FileTemplateDescriptor(element);
   }
}
