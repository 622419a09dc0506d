/*
 * Stand-in for the maker's WebLogic server tooling, which no registry serves: the dialog that
 * lets the user pick a resource deployed on the project's server. The stand-in's server is a
 * plain text file named by the system property "wls.server.resources", one resource a line:
 *
 *    datasource, JNDI name
 *    jmsqueue, JNDI name
 *    jmstopic, JNDI name
 *    jmsconnectionfactory, JNDI name
 *    ejb, jar, EJB name, session|entity, remote|local, remote JNDI name, local JNDI name,
 *         remote home, remote business interface, local home, local business interface
 *
 * (an ejb line is one line). Fields are separated by commas and trimmed; a field may be empty.
 * Other lines, such as blank lines and comments starting with '#', are skipped.
 */
package com.bea.workshop.wls.ui.resources.wizards.browse;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.wls.ui.resources.common.IBasicServerResource;
import com.bea.workshop.wls.ui.resources.common.IEJBServerResource;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizard.Mode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lists the server's resources of one mode in a selection dialog. The EJBs listed for
 * {@link Mode#ApplicationEJB} are looked up by ejb-link, those for {@link Mode#ServerEJB} by JNDI
 * name.
 */
public class BrowseServerResourcesWizardDialog
{
   private final Mode _mode;

   /**
    * @param project The project whose server is browsed; the stand-in has one server for all.
    */
   public BrowseServerResourcesWizardDialog(Mode mode, IJavaProject project)
   {
      _mode = mode;
   }

   /**
    * @return The chosen resource (an {@link IEJBServerResource} for the EJB modes), or
    *         <code>null</code> on cancel or, after an error dialog, when the server's file is
    *         not set or cannot be read.
    */
   public IBasicServerResource doWizard()
   {
      String file = System.getProperty("wls.server.resources");
      if (file == null)
      {
         DialogService.showErrorDialog(
            "No server: the system property wls.server.resources names no resource file.");
         return null;
      }
      List<IBasicServerResource> resources = new ArrayList<IBasicServerResource>();
      IEJBServerResource.LookupType lookupType = _mode == Mode.ApplicationEJB
         ? IEJBServerResource.LookupType.EJB_LINK_TYPE : IEJBServerResource.LookupType.JNDI_TYPE;
      try
      {
         for (String line : Files.readAllLines(Paths.get(file)))
         {
            String[] fields = line.trim().split("\\s*,\\s*", -1);
            // Blank lines and comments name no kind, so no mode lists them.
            if (_mode.lists(fields[0]))
            {
               resources.add(fields[0].equals("ejb") ? new EjbResource(fields, lookupType)
                  : new BasicResource(fields[1]));
            }
         }
      }
      catch (IOException e)
      {
         DialogService.showErrorDialog("Cannot read the server's resources from " + file + ": " + e);
         return null;
      }

      ElementListSelectionDialog dialog = new ElementListSelectionDialog(
         PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(), new LabelProvider());
      dialog.setTitle("Browse Server Resources");
      dialog.setMessage("Choose a resource:");
      dialog.setMultipleSelection(false);
      dialog.setElements(resources.toArray());
      return dialog.open() == Window.OK ? (IBasicServerResource) dialog.getFirstResult() : null;
   }

   /**
    * A data source or JMS resource; its label is its name.
    */
   private static class BasicResource
      implements IBasicServerResource
   {
      private final String _name;

      BasicResource(String name)
      {
         _name = name;
      }

      public String getName()
      {
         return _name;
      }

      @Override
      public String toString()
      {
         return _name;
      }
   }

   /**
    * An EJB from the fields of its line; its label is "name (jar)".
    */
   private static class EjbResource
      extends BasicResource
      implements IEJBServerResource
   {
      private final String[] _fields;

      private final LookupType _lookupType;

      EjbResource(String[] fields, LookupType lookupType)
      {
         super(fields[2]);
         _fields = fields;
         _lookupType = lookupType;
      }

      public LookupType getLookupType()
      {
         return _lookupType;
      }

      public String getJarFile()
      {
         return _fields[1];
      }

      public boolean isSessionBean()
      {
         return _fields[3].equals("session");
      }

      public boolean isRemote()
      {
         return _fields[4].equals("remote");
      }

      public String getJndiNameRemote()
      {
         return _fields[5];
      }

      public String getJndiNameLocal()
      {
         return _fields[6];
      }

      public String getRemoteHome()
      {
         return _fields[7];
      }

      public String getRemoteClassName()
      {
         return _fields[8];
      }

      public String getLocalHome()
      {
         return _fields[9];
      }

      public String getLocalClassName()
      {
         return _fields[10];
      }

      @Override
      public String toString()
      {
         return getName() + " (" + getJarFile() + ")";
      }
   }
}
