/*
 * Holds the values every control template shares and builds template ids for the subclasses. Each
 * field is null until its setter runs. The only abstract member, templateId, is where a subclass
 * names its template, usually by passing a simple name to the static templateId helper, while
 * contextId is the same for all of them.
 */
package com.bea.workshop.controls.core.template;

import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;

import org.eclipse.core.runtime.IPath;

/**
 * The bean of a control file template: the package and type of the new Java file and where it
 * goes. Subclasses add their template's values and name the template.
 */
public abstract class GenericControlTemplateBean
   implements IFileTemplateBean
{
   /**
    * Joined to a simple name by templateId(String) with no separator added, so the prefix carries
    * its own trailing dot.
    */
   private static final String TEMPLATE_PREFIX = "com.bea.workshop.controls.core.filetemplate.";

   private String _packageName;

   private String _typeName;

   private String _outputFileName;

   private IPath _projectRelativeOutputPath;

   public String getPackageName()
   {
      return _packageName;
   }

   public void setPackageName(String packageName)
   {
      _packageName = packageName;
   }

   public String getTypeName()
   {
      return _typeName;
   }

   public void setTypeName(String typeName)
   {
      _typeName = typeName;
   }

   public String getOutputFileName()
   {
      return _outputFileName;
   }

   public void setOutputFileName(String outputFileName)
   {
      _outputFileName = outputFileName;
   }

   public IPath getProjectRelativeOutputPath()
   {
      return _projectRelativeOutputPath;
   }

   public void setProjectRelativeOutputPath(IPath projectRelativeOutputPath)
   {
      _projectRelativeOutputPath = projectRelativeOutputPath;
   }

   /**
    * @return The key of this bean in the generation context; the control templates are registered
    *         with this context.
    */
   public String contextId()
   {
      return "control";
   }

   /**
    * @return The id of the file template this bean fills.
    */
   public abstract String templateId();

   /**
    * @return The id of the control file template with the given simple name.
    */
   static String templateId(String name)
   {
      // Plain concatenation: templateId("dbControl") returns TEMPLATE_PREFIX followed by
      // dbControl. It is package-private, so only beans in this package use it.
      return TEMPLATE_PREFIX + name;
   }
}
