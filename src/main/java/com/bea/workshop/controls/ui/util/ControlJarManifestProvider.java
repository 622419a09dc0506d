package com.bea.workshop.controls.ui.util;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.jarpackager.ManifestProvider;
import org.eclipse.jdt.ui.jarpackager.JarPackageData;

public class ControlJarManifestProvider extends ManifestProvider
{
    private IJavaProject _javaProject;

    /**
     * The project supplies the output folders that are searched for Bean class manifests.
     */
    public ControlJarManifestProvider(IJavaProject javaProject)
    {
        super();

        this._javaProject = javaProject;
    }

    @Override
    public Manifest create(JarPackageData jarPackage) throws CoreException
    {
        // The base manifest is built first so the Bean entries can be merged into it.
        Manifest result = super.create(jarPackage);

        /* Merge the Bean class manifest entries into the Jar manifest */
        try
        {
            addControlsTo(result);
        }
        catch (CoreException e)
        {
            // A failed merge is only logged, and the base manifest is still returned.
            LoggingService.logException(ControlsUiPlugin.getDefault(),
                    e);
        }

        return result;
    }

    private void addControlsTo(Manifest jarManifest) throws CoreException
    {
        /* First, get all the the output folders, like the /bin folder */
        Collection<IPath> outputLocations = new HashSet<IPath>();
        // A HashSet removes duplicate paths, such as source entries that share the default output
        // folder, so each folder is scanned once.
        addOutputLocationsTo(outputLocations,
                this._javaProject);

        /* Now process each resources folder */
        for (IPath outputLocation : outputLocations)
        {
            processOutputLocation(outputLocation,
                    jarManifest);
        }
    }

    private void processOutputLocation(IPath outputLocation,
            Manifest jarManifest) throws CoreException
    {
        /* Look up the output folder in the workspace */
        IFolder outputFolder = this._javaProject.getProject().getWorkspace().getRoot().getFolder(
                outputLocation);
        // A missing output folder, for example one not yet built, is skipped without error.
        if (!outputFolder.exists())
            return;

        /* At this point, the output folder should exist */
        processOutputFolder(outputFolder,
                jarManifest);
    }

    private void processOutputFolder(IFolder outputFolder,
            Manifest jarManifest) throws CoreException
    {
        /* Recursively process all Bean class manifest files */
        IResource[] members = outputFolder.members();
        for (IResource member : members)
        {
            if (member instanceof IFile)
            {
                IFile file = (IFile) member;
                // The match is a case-insensitive suffix, so "FooBean.class.manifest" and
                // "foobean.class.manifest" both qualify.
                if (file.getName().toLowerCase().endsWith("bean.class.manifest")) //$NON-NLS-1$
                    processClassManifest(file,
                            jarManifest);
            }
            else if (member instanceof IFolder)
                processOutputFolder((IFolder) member,
                        jarManifest);
        }
    }

    private void processClassManifest(IFile classManifestFile,
            Manifest jarManifest) throws CoreException
    {
        try
        {
            InputStream contents = null;
            try
            {
                contents = classManifestFile.getContents();

                /* Read in the Bean manifest and copy it to the Jar manifest */
                Manifest classManifest = new Manifest(
                        contents);
                // Only the per-entry sections are copied, not the main attributes. A section name
                // already present is overwritten, so the file processed last wins.
                jarManifest.getEntries().putAll(classManifest.getEntries());
            }
            finally
            {
                // The stream is closed even when parsing fails.
                if (contents != null)
                    contents.close();
            }
        }
        catch (IOException e)
        {
            // An unreadable manifest is logged and skipped; the remaining files are still merged.
            LoggingService.logException(ControlsUiPlugin.getDefault(),
                    e);
        }
    }

    private static void addOutputLocationsTo(Collection<IPath> outputLocations,
            IJavaProject javaProject) throws JavaModelException
    {
        /* Add the default output location */
        outputLocations.add(javaProject.getOutputLocation());

        /* Now look for any class folder output locations */
        IClasspathEntry[] entries = javaProject.getResolvedClasspath(true /* ignoreUnresolvedEntry */);

        for (IClasspathEntry entry : entries)
        {
            /*
             * Output goes to the source entry's class folder; this can only be
             * found by looking at source entries, so skip other entry kinds
             */
            if (entry.getEntryKind() != IClasspathEntry.CPE_SOURCE)
                continue;

            IPath path = entry.getOutputLocation();
            // A null output location means the entry uses the default output folder, which has
            // already been added.
            if (path != null)
                outputLocations.add(path);
        }
    }
}
