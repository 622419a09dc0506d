/*
 * Stand-in for the maker's file template library, which no registry serves: a template that
 * becomes a workspace file.
 */
package com.bea.workshop.common.filetemplate.core;

import com.bea.workshop.common.template.core.TemplateService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * A file template: its template file, and the key under which its bean is found in a generation
 * context.
 */
public class FileTemplateDescriptor
{
   private final IConfigurationElement _element;

   FileTemplateDescriptor(IConfigurationElement element)
   {
      _element = element;
   }

   /**
    * Fills the template from the context's bean and writes the result (UTF-8) to
    * <code>project/bean.getProjectRelativeOutputPath()/bean.getOutputFileName()</code>, creating
    * missing folders.
    *
    * @param context Beans by key; the one under this template's <code>context</code> key is used.
    * @param overwrite Whether an existing file is replaced; if not, an existing file is an error.
    * @throws InterruptedException If the workspace operation was cancelled.
    * @throws FileTemplateGenerationFailedException If the template cannot be filled or the file
    *         cannot be written.
    */
   public void generate(IProject project, Map<String, IFileTemplateBean> context,
      boolean overwrite)
      throws InterruptedException, FileTemplateGenerationFailedException
   {
      IFileTemplateBean bean = context.get(_element.getAttribute("context"));
      IFile file = project.getFile(
         bean.getProjectRelativeOutputPath().append(bean.getOutputFileName()));
      if (file.exists() && !overwrite)
      {
         throw new FileTemplateGenerationFailedException(file.getFullPath() + " already exists",
            null);
      }
      try
      {
         String text = TemplateService.fill(_element, bean);
         InputStream contents = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
         if (file.exists())
         {
            file.setContents(contents, true, true, null);
         }
         else
         {
            createFolders(file.getParent());
            file.create(contents, true, null);
         }
      }
      catch (OperationCanceledException e)
      {
         throw new InterruptedException();
      }
      catch (CoreException e)
      {
         throw new FileTemplateGenerationFailedException("Cannot generate " + file.getFullPath(),
            e);
      }
   }

   private static void createFolders(IContainer container)
      throws CoreException
   {
      if (!container.exists() && container instanceof IFolder)
      {
         createFolders(container.getParent());
         ((IFolder) container).create(true, true, null);
      }
   }
}
