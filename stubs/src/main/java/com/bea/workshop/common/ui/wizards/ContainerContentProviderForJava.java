/*
 * Stand-in for the maker's shared UI library, which no registry serves: the tree of places where
 * a new Java file may go.
 */
package com.bea.workshop.common.ui.wizards;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of a tree whose input is the workspace root: the open projects that
 * {@link #isValidProject(IProject)} accepts, their Java source folders, and the package folders
 * inside them. Every element is an {@link IContainer}; children come in name order. A project
 * that is itself a source folder has its packages as children.
 */
public class ContainerContentProviderForJava
   implements ITreeContentProvider
{
   public Object[] getElements(Object input)
   {
      List<IContainer> projects = new ArrayList<IContainer>();
      for (IProject project : ((IWorkspaceRoot) input).getProjects())
      {
         if (project.isOpen() && isValidProject(project))
         {
            projects.add(project);
         }
      }
      return sorted(projects);
   }

   public Object[] getChildren(Object parent)
   {
      List<IContainer> children = new ArrayList<IContainer>();
      try
      {
         if (parent instanceof IProject)
         {
            for (IPackageFragmentRoot root : JavaCore.create((IProject) parent).getPackageFragmentRoots())
            {
               if (root.getKind() != IPackageFragmentRoot.K_SOURCE)
               {
                  continue;
               }
               if (root.getResource() instanceof IFolder)
               {
                  children.add((IFolder) root.getResource());
               }
               else
               {
                  addPackages((IContainer) parent, children);
               }
            }
         }
         else
         {
            addPackages((IContainer) parent, children);
         }
      }
      catch (CoreException e)
      {
         Platform.getLog(ContainerContentProviderForJava.class).log(e.getStatus());
      }
      return sorted(children);
   }

   /**
    * A source folder's parent in this tree is its project, even when it lies deeper in it.
    */
   public Object getParent(Object element)
   {
      IResource resource = (IResource) element;
      if (resource instanceof IProject)
      {
         return resource.getWorkspace().getRoot();
      }
      return JavaCore.create(resource) instanceof IPackageFragmentRoot ? resource.getProject()
         : resource.getParent();
   }

   public boolean hasChildren(Object element)
   {
      return getChildren(element).length > 0;
   }

   /**
    * Hook deciding which open projects the tree shows.
    *
    * @return Whether the project has the Java nature.
    */
   protected boolean isValidProject(IProject project)
   {
      try
      {
         return project.hasNature(JavaCore.NATURE_ID);
      }
      catch (CoreException e)
      {
         Platform.getLog(ContainerContentProviderForJava.class).log(e.getStatus());
         return false;
      }
   }

   /**
    * Adds the folders of the container that are Java packages.
    */
   private static void addPackages(IContainer container, List<IContainer> packages)
      throws CoreException
   {
      for (IResource member : container.members())
      {
         if (JavaCore.create(member) instanceof IPackageFragment)
         {
            packages.add((IContainer) member);
         }
      }
   }

   private static Object[] sorted(List<IContainer> containers)
   {
      containers.sort(Comparator.comparing(IContainer::getName));
      return containers.toArray();
   }
}
