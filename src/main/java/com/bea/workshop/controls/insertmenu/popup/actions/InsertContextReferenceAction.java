/*
 * Adds one annotated context field to a control implementation class; each subclass fixes the base
 * field name, the field type and the annotation type through the constructor. run resolves the
 * selected type and looks through its declared fields for one that has the same type and
 * annotation. If it finds one, it asks whether to go on. It then picks a field name from the base
 * name and, inside one edit session, adds both imports and a field generated from a template.
 * Afterwards it reconciles the unit and reveals the new field. The menu item's enabled state is
 * recomputed on every selection change, so it is enabled only for classes.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ElementNamingHelper;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.template.core.TemplateService;
import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.insertmenu.ContextFieldBean;
import com.bea.workshop.controls.insertmenu.Util;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

/**
 * Base class for inserting a field in a Controls file.
 */
public abstract class InsertContextReferenceAction extends InsertAction
{
    /**
     * Loads the localized title and message of the duplicate-field dialog.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader(InsertContextReferenceAction.class);

    /**
     * Base for the new field's name, such as "context" in InsertBeanContextReferenceAction;
     * ElementNamingHelper turns it into the name actually used.
     */
    private String _baseFieldName;
    /**
     * Fully qualified field type; it is imported and compared with the qualified type names of
     * existing fields.
     */
    private String _fqFieldType;
    private String _shortFieldType;
    /**
     * Fully qualified annotation type, imported into the unit and looked for on existing fields.
     */
    private String _fqAnnotationType;

    protected InsertContextReferenceAction(String baseFieldName, String fqFieldType, String fqAnnotationType)
    {
        // Asserts only fire when assertions are enabled, so null arguments otherwise go through
        // unchecked.
        assert baseFieldName != null;
        assert fqFieldType != null;
        assert fqAnnotationType != null;

        _baseFieldName = baseFieldName;
        _fqFieldType = fqFieldType;
        _fqAnnotationType = fqAnnotationType;

        // Signature.getSimpleName keeps the text after the last dot, so
        // "org.apache.beehive.controls.api.context.ControlBeanContext" becomes
        // "ControlBeanContext"; this is the name used in generated code and dialogs.
        _shortFieldType = Signature.getSimpleName(_fqFieldType);
    }

    /**
     * @see org.eclipse.ui.IActionDelegate#run
     */
    public void run(IAction action)
    {
        IType implType = getSelectedType();
        // Stops here only when a matching field exists and the user answers No.
        if (! checkAndVerifyExistingFields(implType) )
        {
            return;
        }

        // The name is derived for this type before anything is written, so the field added and the
        // field looked up afterwards share it.
        String fieldName = ElementNamingHelper.create(implType).getFieldName(_baseFieldName);
        IField field = addContextReference(fieldName, implType);
        Util.show(field);
    }

    protected boolean checkAndVerifyExistingFields(IType implType)
    {
        // Name of the first declared field that matches, or null when there is none.
        String existingField = findExistingContextRef( _fqFieldType, _fqAnnotationType, implType);
        if ( existingField != null )
        {
            // Yes returns true and a second reference is added next to the existing one; No
            // returns false and run stops.
            return DialogService.showYesNoDialog(
                    _resourceLoader.resource("already-exists-title", new Object[]{_shortFieldType}), 
                    _resourceLoader.resource("already-exists-msg", new Object[]{_shortFieldType, existingField} ));
        }

        return true;
    }

    @Override
    public void selectionChanged(IAction action, ISelection aSelection)
    {
        super.selectionChanged(action, aSelection);
        // Runs on every selection change, so the item is greyed out for interfaces and for files
        // with no resolvable type.
        action.setEnabled(shouldEnable());
    }

    protected boolean shouldEnable()
    {
        IType type = getSelectedType();
        boolean shouldEnable = false;
        try
        {
            // isInterface can throw; the exception is logged and the action stays disabled.
            shouldEnable = type != null && !type.isInterface();
        }
        catch(JavaModelException jme)
        {
            LoggingService.logFatal(ControlsUiPlugin.getDefault(), jme);
        }
        return shouldEnable;
    }

    private IField addContextReference(String fieldName, IType implType)
    {
        try
        {
            ICompilationUnit icu = implType.getCompilationUnit();

            // Everything between startEdit and endEdit works on writerContext; the finally makes
            // sure endEdit runs even when template generation or formatting throws.
            WriterContext writerContext = EditUtil.startEdit(icu);
            try
            {
                TypeDeclaration astType = ReaderUtil.getPrimaryType(writerContext.getCompilationUnit());

                // add imports
                WriterUtil.ensureImport(astType, _fqAnnotationType, writerContext);
                // Both imports are ensured so the generated field can use the simple type name and
                // the annotation's simple name.
                WriterUtil.ensureImport(astType, _fqFieldType, writerContext);

                // The bean hands the chosen field name and the simple type name to the template.
                ContextFieldBean bean = new ContextFieldBean();
                bean.setFieldName(fieldName);
                bean.setFieldType(_shortFieldType);
                String fieldStr = TemplateService.generate("com.bea.workshop.controls.insertmenu.requestInsertContextReference", bean);
                // Formatted as a class body declaration before it is inserted.
                fieldStr = Util.formatBodyDeclaration(fieldStr);

                // add field
                WriterUtil.insertField(astType, fieldStr, writerContext);
            }
            finally
            {
                EditUtil.endEdit(writerContext);
            }

            // reconcile the document, need to do this for the JDT to "know" about this field
            icu.reconcile(AST.JLS3, false, null, new NullProgressMonitor());

            // now find the field we just added
            return implType.getField(fieldName);
        }
        catch(Exception e)
        {
            // Any failure while editing, reconciling or looking up the field is logged as fatal
            // and the method falls through to return null.
            LoggingService.logFatal(ControlsUiPlugin.getDefault(), e);
        }

        // the field could not be added
        return null;
    }

    /**
     * Works from resolved bindings rather than source text, so a field declared with an imported
     * simple name still reports its fully qualified type.
     */
    protected String findExistingContextRef(String fieldType, String annotationType, IType implType)
    {
        // Bindings are resolved against the type's own Java project.
        ASTParser parser = ASTParser.newParser(AST.JLS3);

        parser.setProject(implType.getJavaProject());

        IBinding[] bindings = parser.createBindings(new IJavaElement[]{implType}, null);

        // When the type cannot be resolved to a type binding, no existing field is reported.
        if ( bindings.length > 0 && bindings[0] instanceof ITypeBinding )
        {
            ITypeBinding typeBinding = (ITypeBinding)bindings[0];

            // check all the fields for a match
            IVariableBinding[] fields = typeBinding.getDeclaredFields();
            for (IVariableBinding field : fields ) {
                ITypeBinding varType = field.getType();
                // The field's resolved qualified type name must equal the requested type exactly;
                // subtypes and differently named types do not match.
                if (ObjectUtil.areEqual(varType.getQualifiedName(), fieldType ) )
                {
                    // A field of the right type without the annotation is skipped; the first field
                    // with both is the one returned.
                    if (ReaderUtil.findAnnotationMatch(field, annotationType) != null ) {
                        return field.getName();
                    }
                }
            }
        }

        return null;
    }

}
