package com.bea.workshop.controls.ui.actions;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ElementNamingHelper;
import com.bea.workshop.common.ast.IBodyDeclarationInserter;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.controls.core.ControlsCorePlugin;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlInsertionDelegate;
import com.bea.workshop.controls.core.model.IControlInsertionDelegateContext;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.wls.core.WlsEarUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.osgi.framework.Bundle;

public class DefaultControlInsertionDelegate
   implements IControlInsertionDelegate
{
   private static final String CONTROL_ANNOTATION = "org.apache.beehive.controls.api.bean.Control";
   
   /**
    * Resources variable.
    */
   private static ResourceLoader _resourceLoader = 
         new ResourceLoader(DefaultControlInsertionDelegate.class);

   /**
    * Default constructor.
    */
   public DefaultControlInsertionDelegate()
   {
   }
   
   public IJavaElement insertControl(IControlInsertionDelegateContext context)
   {
     return insertControl(context, null);
   }

   /**
    * Adds one extra annotation to the field. Null or empty attributes produce a marker annotation.
    */
   public IJavaElement insertControl(IControlInsertionDelegateContext context,  String annotationName, Map<String, String> annotationAttrs) {
     List<AnnotationInfo> infos = new ArrayList<AnnotationInfo>();
     infos.add(new AnnotationInfo(annotationName,annotationAttrs));
     return insertControl(context, infos);
   }


   /**
    * Returns the new field, or null when the primary type or control type is missing or the edit
    * fails. Values from the context take precedence. Without them the control's interface type, a
    * generated field name and the default field position are used.
    */
   public IJavaElement insertControl(IControlInsertionDelegateContext context,  List<AnnotationInfo> extraAnnotations)
   {
	  // make sure we have a delegate context
	  assert context != null : "Control insertion delegate context was null.";
	  
      // Get the compilation unit.
      ICompilationUnit icu = context.getCompilationUnit();
      
      // Get the incoming Control (i.e. the abstract control)
      IControl control = context.getControl();
      
      // validate values
      assert icu != null : "Compilation unit was null.";
      assert control != null : "Control was null.";
      
      // Retrieve the primary type.
      IType type = icu.findPrimaryType();
      // An explicit type name in the context overrides the control's interface type.
      String controlTypeName = context.getControlTypeName() != null ? context
            .getControlTypeName() : control.getInterfaceType();
      assert controlTypeName != null : "Control type name was null.";
      LoggingService.logDebug(ControlsCorePlugin.getDefault(),
            "Control type to be inserted is: " + controlTypeName);
      // Get the IType for the Control type
      IType controlType = getControlType(icu.getJavaProject(), controlTypeName);
      // We must have a primary type and control type to proceed.
      if ((type != null) && (controlType != null))
      {
         try
         {
            // Every rewrite is made between startEdit and endEdit. endEdit sits in finally so the
            // started edit is always ended, even when a step throws.
            WriterContext ctx = EditUtil.startEdit(icu);
            String fieldName = null;
            try {
			   // Now, get starting with compilation unit, the type declaration AST node for the primary type.
			   TypeDeclaration typeDecl = ReaderUtil.getPrimaryType(ctx.getCompilationUnit());
			   // Add an import declaration for org.apache.beehive.controls.api.bean.Control, if necessary
			   WriterUtil.ensureImport(typeDecl, CONTROL_ANNOTATION, ctx);
			   // First we get the fully-qualified type name (which could be a nested type, with '.' notation)
	           String fullTypeName = controlType.getFullyQualifiedName('.');
	           // Then we get the short type name (which could be a nested type with '.' notation)
	           String shortTypeName = getShortTypeName(controlType);
	           // Then we resolve the short type name
	           String resolvedTypeName = ClassUtil.resolveType(shortTypeName, icu);
	           // An import for the fully-qualified type is added only if the short type name doesn't
	           // resolve at all. If it resolves to a different type, the short name would conflict
	           // with that type, so the fully-qualified type name is used instead.
			   boolean shouldImport = resolvedTypeName == null; 
			   // Example for a.b.Foo. If Foo resolves to nothing, it is imported and written as
			   // Foo. If it resolves to a.b.Foo, it is written as Foo with no new import. If it
			   // resolves to x.Foo, the field uses a.b.Foo.
			   boolean useShortType = resolvedTypeName == null || resolvedTypeName.equals(fullTypeName);
			   
			   // Only import types that have a package or enclosing type qualifier.
			   if (shouldImport && (fullTypeName.indexOf('.') >= 0))
			   {   
				   WriterUtil.ensureImport(typeDecl, fullTypeName, ctx);
			   }
			   
			   // ast.newName accepts dotted names, so Outer.Inner and a.b.Foo both work as the
			   // field type. An imported type is written by its own name (Inner for a.b.Outer.Inner).
			   String typeNameToUse = shouldImport ? controlType.getElementName() : (useShortType) ? shortTypeName : fullTypeName;
			   // Generate variable declaration. If no field name was passed in, use reasonable default.
			   // Compute the reasonable default.
               fieldName = context.getFieldName() != null ?
                  context.getFieldName() :
                  this.getDefaultControlDeclarationFieldName(type, controlType.getElementName());
               LoggingService.logDebug(ControlsCorePlugin.getDefault(),
                     "Field name to be inserted is: " + fieldName);
               AST ast = typeDecl.getAST();
               
               // Use computed field name.
               VariableDeclarationFragment varDecl = ast.newVariableDeclarationFragment();
               // newSimpleName throws IllegalArgumentException if the field name is not a valid
               // Java identifier.
               varDecl.setName(ast.newSimpleName(fieldName));
               FieldDeclaration fieldDecl = ast.newFieldDeclaration(varDecl);
               //Add any extra annotations
   			   if (extraAnnotations != null && !extraAnnotations.isEmpty()) {
 		         // Extra annotations are added in list order, all before @Control.
 		         for (AnnotationInfo info : extraAnnotations) {
 		           String annotationName = info.getName();
 		           Map<String,String> annotationAttrs = info.getAttrs();
 			       if (annotationAttrs != null && !annotationAttrs.isEmpty())
 			         WriterUtil.addAnnotation(fieldDecl, annotationName, annotationAttrs, ctx);
 			       else
 			         WriterUtil.addMarkerAnnotation(fieldDecl, annotationName, ctx);
 		         }
 		       }
   			   // Add the @Control annotation.
   			   WriterUtil.addMarkerAnnotation(fieldDecl, CONTROL_ANNOTATION, ctx);
   			
               // Now add 'private' modifier.
               // Insert modifier at end of modifier list.
               Modifier privateModifier = ast.newModifier(Modifier.ModifierKeyword.PRIVATE_KEYWORD);
               // Appending after the annotations gives a declaration like "@Control private Foo
               // foo;".
               ctx.getASTRewrite().getListRewrite(fieldDecl, FieldDeclaration.MODIFIERS2_PROPERTY).
                  insertLast(privateModifier, null);
               // Set the type
               fieldDecl.setType(ast.newSimpleType(ast.newName(typeNameToUse)));
               // Now write it to the file.
               // Insert before the given sibling element, or with the default field inserter if none was given.
               IBodyDeclarationInserter inserter = null;
              // The field goes directly before the given sibling. Without a sibling, FieldInserter
              // picks the position.
              if (context.getInsertionElementSibling() != null) {
               inserter = new IBodyDeclarationInserter.ReferenceElementInserter(
                     context.getInsertionElementSibling(),
                     IBodyDeclarationInserter.ReferenceNodeInserter.RelativeLocation.BEFORE);
              } else {
               inserter = new IBodyDeclarationInserter.FieldInserter();
              }
              
              inserter.insert(ctx.getASTRewrite().getListRewrite(
                  typeDecl, TypeDeclaration.BODY_DECLARATIONS_PROPERTY), fieldDecl);
            }
            finally {
               EditUtil.endEdit(ctx);
            }
            // Reconcile the Java structure model.
            icu.reconcile(AST.JLS3, false, null, new NullProgressMonitor());
            // Retrieve the control field.
			IField controlField = type.getField(fieldName);
			// The working copy was reconciled above, so this handle refers to the newly written
			// field.
			assert controlField != null : "Control field was null for type: " + controlTypeName
					+ ", name: " + fieldName;
			return controlField;
         }
         catch (CoreException ce)
         {
            // With assertions disabled the failure is only logged, and the method falls through to
            // return null.
            LoggingService.logException(ControlsCorePlugin.getDefault(), ce);
            assert false : "This shouldn't happen.";
         }
         catch (BadLocationException e)
         {
            LoggingService.logException(ControlsCorePlugin.getDefault(), e);
            assert false : "This shouldn't happen.";
         }
      }
      else
      {
         // Display an error dialog (either enclosing type not found
         // or the control type not found) depending on what's missing.
         if (type == null)
         {
            // Both dialogs are shown when neither type is found.
            DialogService.showErrorDialog(
               DefaultControlInsertionDelegate._resourceLoader.resource(
               "enclosing-type-not-found", new Object[] {icu.getElementName()}));  // NON-NLS-1$
         }
         
         if (controlType == null)
         {
            DialogService.showErrorDialog(
               DefaultControlInsertionDelegate._resourceLoader.resource(
               "control-type-not-found", new Object[] {controlTypeName}));  // NON-NLS-1$
         }
      }
      // Reached on every failure, so callers must treat null as nothing inserted.
      return null;
   }
   
   /**
    * Returns null when the type is not on the project's build path or the lookup fails.
    */
   private IType getControlType( IJavaProject project, String controlTypeName ) {
	   assert project != null : "Project was null.";
	   assert controlTypeName != null : "Control type name was null.";
	   IType controlType = null;
	try {
		controlType = project.findType(controlTypeName);
	} catch (JavaModelException jme) {
        LoggingService.logException(ControlsCorePlugin.getDefault(), jme);
        assert false : "This shouldn't happen.";
	}
	return controlType;
   }
   
   /**
    * Builds the dotted name from the outermost enclosing type down, e.g. Outer.Mid.Inner, without
    * the package.
    */
   private String getShortTypeName(IType type) {
	   assert type != null : "Type was null.";
       StringBuilder sb = new StringBuilder(type.getElementName());
       IType enclosingType = type.getDeclaringType();
       while (enclosingType != null) {
           // ok, we have the enclosing type. So insert 'EnclosingType' in 'EnclosingType.NestedType' 
           // and keep walking up the tree
           sb.insert(0, ".").insert(0, enclosingType.getElementName());
           enclosingType = enclosingType.getDeclaringType();
       }
       return sb.toString();
   }

   /**
    * Generates a default name for a control field.
    *
    * @param primaryType   The primary type in which the field will be inserted.
    * @param shortTypeName The short name of the control type.
    * @return The default field name
    */
   protected final String getDefaultControlDeclarationFieldName(IType primaryType, String shortTypeName)
   {
      assert primaryType != null : "Primary type was null.";
      assert shortTypeName != null : "Control type name was null.";
     String candidateNamePrefix = this.getInitialControlFieldName(shortTypeName);
     // Put the original type name in the set of excluded strings that can't be used as field name.
     // This is to prevent using the original name as the field name.
     // E.g. If using the field name of 'Control' when creating a 'Control' field makes no sense
     Set<String> excluded = new HashSet<String>();
     // Example: "FooControl" gives the prefix "fooControl". "URLControl" is left unchanged, equals
     // the type name, and is therefore excluded.
     excluded.add(shortTypeName);
     return ElementNamingHelper.create(primaryType).getFieldName(candidateNamePrefix, excluded);
   }
   
   /**
    * Example: FooCtrl becomes fooCtrl. URLCtrl and single-letter names are returned unchanged.
    */
   private String getInitialControlFieldName(String controlTypeName ) {
	   assert controlTypeName != null : "Control type name was null.";
	   String name = controlTypeName;
       // Lower-case the first letter only if the second letter is lower-case.
       if (name.length() > 1 && Character.isLowerCase(name.charAt(1))) {
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }       
       return name;
   }

   /**
    * Copies the file into the target lib folder unless a file of that name already exists there.
    * Returns true only when the file was copied. Throws IllegalArgumentException when the project
    * is neither a dynamic web project nor referenced by an EAR.
    */
   protected boolean copyJarIfNecessary(IControlInsertionDelegateContext ctx, File file, String targetFileName) throws FileNotFoundException, CoreException {

      IFile targetFile = getTargetFile(ctx,targetFileName);
      if (targetFile == null) { throw new IllegalArgumentException(
          "Project: "
              + ctx.getCompilationUnit().getJavaProject().getProject().getName()
              + " must be a web or ear project to support jar copying");
      }
      if (targetFile.exists())
        return false;

      InputStream contents;
      contents = new FileInputStream(file);
      // With force set, an unsynchronized file of that name already on disk does not stop the
      // create.
      targetFile.create(contents, true, null);
      IProject proj = targetFile.getProject();
      // Refreshes the whole project so the workspace sees the new jar.
      proj.refreshLocal(IResource.DEPTH_INFINITE, null);
      return true;
    }


  /**
   * Returns a java.io.File that is specified with the given location relative
   * to the given plugin.
   * @param plugin
   * @param pluginRelativePath
   * @return the file
   * @throws CoreException
   */
  protected File getFileFromPlugin(Plugin plugin, String pluginRelativePath)
      throws CoreException {

    Bundle bundle = plugin.getBundle();

    URL dir = FileLocator.find(bundle, new Path(pluginRelativePath),
        null);
    // A path missing from the bundle raises IllegalArgumentException, not CoreException.
    if (dir == null)
      throw new IllegalArgumentException("Couldn't find path in plugin bundle: "
          + pluginRelativePath);

    try {

      // toFileURL gives a file: URL on the local disk, extracting the entry first when the bundle
      // is packed, so the returned File can be read directly.
      URL localURL = FileLocator.toFileURL(dir);
      return new File(localURL.toURI());

    } catch (IOException e) {
      throw new CoreException(new Status(IStatus.ERROR, ControlsUiPlugin.PLUGIN_ID,
          -1, e.getMessage(), e));
    } catch (URISyntaxException e) {
      throw new CoreException(new Status(IStatus.ERROR, ControlsUiPlugin.PLUGIN_ID,
                                         -1, e.getMessage(), e));
    }
  }

  /**
   * A dynamic web project uses its own WEB-INF/lib. Otherwise the first EAR that references the
   * project supplies APP-INF/lib, and any other EARs are ignored. Returns null when neither
   * applies.
   */
  private IFile getTargetFile(IControlInsertionDelegateContext ctx,
      String filename) {
    IProject project = ctx.getCompilationUnit().getJavaProject().getProject();
    if (WtpProjectUtil.isDynamicWebProject(project)) {
      IFolder webInfLib = getWebInfLib(project);
      return webInfLib.getFile(filename);
    }
    List<IProject> referencingEarProjects = WlsEarUtil.findReferencingEarProjects(project);
    if (referencingEarProjects.size() > 0) {
      IFolder appInfLib = getAppInfLib(referencingEarProjects.get(0));
      return appInfLib.getFile(filename);
    }
    return null;
  }



  /**
   * Returns a folder handle under the component's root content folder, not under the project root.
   */
  private IFolder getAppInfLib(IProject project) {
    IVirtualComponent component = ComponentCore.createComponent(project);
    IContainer rootFolder = component.getRootFolder().getUnderlyingFolder();
    return rootFolder.getFolder(new Path("APP-INF/lib"));
  }

  private IFolder getWebInfLib(IProject proj) {
    IVirtualComponent component = ComponentCore.createComponent(proj);
    IContainer rootFolder = component.getRootFolder().getUnderlyingFolder();
    return rootFolder.getFolder(new Path("WEB-INF/lib"));
  }
  
  /**
   * Name of one extra annotation plus its attribute values. The name is required, and null
   * attributes give a marker annotation.
   */
  public static class AnnotationInfo {
    
    private String _name;
    private Map<String, String> _attrs;
    
    public AnnotationInfo(String name, Map<String, String> attrs) {
      if (name == null) {
        throw new IllegalArgumentException("Annotation name must not be null");
      }
      _name = name;
     _attrs = attrs;
   }

    public String getName() {
      return _name;
    }
    
    public Map<String, String> getAttrs() {
      return _attrs;
    }
    
  }
}
