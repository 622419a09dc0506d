/*
 * Stand-in for WTP's component core (org.eclipse.wst.common.modulecore), which no registry
 * serves: reads a project's module layout from the file WTP keeps it in.
 */
package org.eclipse.wst.common.componentcore;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates the module of a project.
 */
public class ComponentCore
{
   /**
    * @return The project's module, whose root folder is the source path of the
    *         <code>wb-resource</code> deployed at "/" in
    *         <code>.settings/org.eclipse.wst.common.component</code>, else the project itself.
    */
   public static IVirtualComponent createComponent(IProject project)
   {
      IContainer root = findRootContainer(project);
      IVirtualFolder rootFolder = () -> root;
      return () -> rootFolder;
   }

   private static IContainer findRootContainer(IProject project)
   {
      IFile settings = project.getFile(".settings/org.eclipse.wst.common.component");
      if (settings.exists())
      {
         try (InputStream in = settings.getContents())
         {
            NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
               .getElementsByTagName("wb-resource");
            for (int i = 0; i < resources.getLength(); i++)
            {
               Element resource = (Element) resources.item(i);
               // Only the first wb-resource deployed at "/" becomes the root here, while WTP's own
               // root folder maps every source folder deployed there (see its
               // getUnderlyingFolders).
               if ("/".equals(resource.getAttribute("deploy-path")))
               {
                  IPath source = new Path(resource.getAttribute("source-path")).makeRelative();
                  return source.isEmpty() ? project : project.getFolder(source);
               }
            }
         }
         catch (Exception e)
         {
            Platform.getLog(ComponentCore.class).error("Cannot read " + settings.getFullPath(), e);
         }
      }
      return project;
   }
}
