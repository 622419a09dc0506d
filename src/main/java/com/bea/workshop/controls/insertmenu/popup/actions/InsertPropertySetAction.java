/*
 * Adds a Beehive property set type nested in the selected type, using a name the user confirms in
 * an input dialog. getPropertySetName proposes the first unused name among the default, the
 * default with 1, 2 and so on appended, and checks typed names against existing nested types.
 * addPropertySet then ensures the annotation and PropertySet imports, renders the template,
 * inserts the type, reconciles the unit and returns the new type's handle for Util.show.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.wlw.template.ITemplateBean;
import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.template.core.TemplateService;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.insertmenu.PropertySetBean;
import com.bea.workshop.controls.insertmenu.Util;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;

public class InsertPropertySetAction extends InsertAction {
    private static ResourceLoader _resourceLoader =
        new ResourceLoader(InsertPropertySetAction.class);

    public void run(IAction action) {
        IType selectedType = getSelectedType();

        // get property set name
        String name = getPropertySetName(selectedType);

        // A null name skips the insertion and Util.show entirely.
        if (name != null) {
            IJavaElement element = addPropertySet(name, selectedType);
            Util.show(element);
        }
    }

    private IJavaElement addPropertySet(String name, IType aType) {
        try {
            ICompilationUnit icu = aType.getCompilationUnit();
            TypeDeclaration astType = Util.getASTType(icu);
            // The edit is closed in the finally block even when insertion throws. The reconcile
            // below runs only when no exception occurred.
            WriterContext writerContext = EditUtil.startEdit(icu, astType);

            try {
                WriterUtil.ensureImport(astType, "java.lang.annotation.ElementType", writerContext);
                WriterUtil.ensureImport(astType, "java.lang.annotation.Retention", writerContext);
                WriterUtil.ensureImport(astType, "java.lang.annotation.RetentionPolicy", writerContext);
                WriterUtil.ensureImport(astType, "java.lang.annotation.Target", writerContext);
                WriterUtil.ensureImport(astType, "org.apache.beehive.controls.api.properties.PropertySet", writerContext);

                ITemplateBean bean = new PropertySetBean(name);
                String propertyStr = TemplateService.generate("com.bea.workshop.controls.insertmenu.requestInsertPropertySet", bean);
                WriterUtil.insertType(astType, propertyStr, writerContext);
            }
            finally {
                EditUtil.endEdit(writerContext);
            }

            // Reconcile so that the newly inserted type is visible in the Java model.
            icu.reconcile(AST.JLS3, false, null, new NullProgressMonitor());

            // The handle refers to the nested type with the chosen name, which exists after a
            // successful insert and reconcile.
            return aType.getType(name);
        }
        catch (Exception e) {
            // Any failure is logged and null is returned, so Util.show receives null.
            LoggingService.logException(ControlsUiPlugin.getDefault(), e);
            return null;
        }
    }

    private String getPropertySetName(IType type) {
        String title = _resourceLoader.resource("dialog-title");
        String label = _resourceLoader.resource("text-label");
        String defaultValue = _resourceLoader.resource("default-property-set-name");
        String value = defaultValue;

        // With default D, if D and D1 exist, the dialog proposes D2.
        for (int i = 0; type.getType(value) != null && type.getType(value).exists(); value = defaultValue + ++i);

        return Util.getFromInputDialog(title, label, value, currentShell,
                new IInputValidator() {
                    // Rejects a name that matches an existing nested type ignoring case, so
                    // "props" is refused when "Props" exists. Returning null accepts the input,
                    // and a JavaModelException is logged and also treated as acceptance.
                    public String isValid(String newText) {
                        try {
                            IType[] innerTypes = type.getTypes();
                            for (IType innerType : innerTypes) {
                                if (innerType.getElementName().equalsIgnoreCase(newText)) {
                                    return _resourceLoader.resource("type-already-exists", newText);
                                }
                            }
                            return null;
                        }
                        catch (JavaModelException jme) {
                            LoggingService.logException(ControlsUiPlugin.getDefault(), jme);
                            return null;
                        }
                    }
                }
            );
    }
}
