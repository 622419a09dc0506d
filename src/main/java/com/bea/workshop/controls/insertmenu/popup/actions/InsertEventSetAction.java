/*
 * Adds a Beehive event set type nested in the selected control interface and, when the control has
 * a known implementation class, adds a matching client field to that class. run waits for the
 * project's control model, looks up the control and its implementation type, and picks an unused
 * nested type name. It then calls addEventSet, and when an implementation exists, picks an unused
 * field name and calls addEventSetClient. Finally it reveals the new event set. Each insertion
 * uses its own edit on its own compilation unit, closed in a finally block.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.model.ModelUtil;
import com.bea.workshop.common.template.core.TemplateService;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.ControlManager;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlModel;
import com.bea.workshop.controls.insertmenu.EventSetBean;
import com.bea.workshop.controls.insertmenu.Util;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.action.IAction;

public class InsertEventSetAction extends InsertAction {
    private static ResourceLoader _resourceLoader =
        new ResourceLoader(InsertEventSetAction.class);

    public void run(IAction action) {
        IType ifaceType = getSelectedType();
        IProject project = ifaceType.getJavaProject().getProject();
        IControlModel controlModel = ControlManager.getControlModel(project);
        assert controlModel != null;

        // Block until the control model has finished its initial update,
        // since the lookups below depend on it.
        ModelUtil.waitForInitialUpdateWithProgress(controlModel);

        IControl control = controlModel.getControl(ifaceType.getFullyQualifiedName());
        // implType is null when the model has no such control, the control has no implementation
        // class name, or ClassUtil finds no type. In those cases only the event set is added.
        String implName = control == null ? null : control.getImplementationClassName();
        IType implType = implName == null ? null : ClassUtil.getType(implName, project);

         // get event set name.
        String name = getEventSetName(ifaceType);
        assert name != null;
        EventSetBean bean = new EventSetBean(name);
        // If insertion fails, eventSet is null, yet the client field is still attempted and null
        // is passed to Util.show.
        IJavaElement eventSet = addEventSet(bean, ifaceType);

        // Event Set Client Declaration
        if (implType != null) {
            // The client field name is derived from the bean's event set name, so it must be
            // chosen after the event set name is fixed.
            String clientFieldName = getClientName(bean.getName(), implType);
            bean.setClientName(clientFieldName);
            addEventSetClient(bean, implType);
        }

        Util.show(eventSet);
    }

    private IJavaElement addEventSet(EventSetBean bean, IType ifaceType) {
        try {
            ICompilationUnit icu = ifaceType.getCompilationUnit();
            WriterContext writerContext = EditUtil.startEdit(icu);

            try {
                TypeDeclaration astType = ReaderUtil.getPrimaryType(writerContext.getCompilationUnit());
                WriterUtil.ensureImport(astType, "org.apache.beehive.controls.api.events.EventSet", writerContext);
                String eventStr = TemplateService.generate("com.bea.workshop.controls.insertmenu.requestInsertEventSet", bean);
                WriterUtil.insertType(astType, eventStr, writerContext);
            }
            finally {
                EditUtil.endEdit(writerContext);
            }

            // Reconcile so that the newly inserted type is visible in the Java model.
            icu.reconcile(AST.JLS3, false, null, new NullProgressMonitor());

            // JDT returns a handle for the nested type by name, which exists here only if the
            // insertion and reconcile succeeded.
            return ifaceType.getType(bean.getName());
        }
        catch (Exception e) {
            LoggingService.logException(ControlsUiPlugin.getDefault(), e);
            return null;
        }
    }

    /**
     * Failures are logged and swallowed, so run always continues to Util.show.
     */
    private void addEventSetClient(EventSetBean bean, IType implType) {
        try {
            ICompilationUnit icu = implType.getCompilationUnit();
            WriterContext writerContext = EditUtil.startEdit(icu);

            try {
                TypeDeclaration astType = ReaderUtil.getPrimaryType(writerContext.getCompilationUnit());
                WriterUtil.ensureImport(astType, "org.apache.beehive.controls.api.events.Client", writerContext);
                String clientStr = TemplateService.generate("com.bea.workshop.controls.insertmenu.requestInsertEventSetClient", bean);
                WriterUtil.insertField(astType, clientStr, writerContext);
            }
            finally {
                EditUtil.endEdit(writerContext);
            }
        }
        catch (Exception e) {
            LoggingService.logException(ControlsUiPlugin.getDefault(),e);
        }
    }

    private String getEventSetName(IType type) {
        String defaultValue = _resourceLoader.resource("default-event-set-name");
        String value = defaultValue;

        // Probes the default name, then the default with 1, 2, and so on appended. The
        // pre-increment means that if D and D1 both exist, D2 is returned.
        for (int i = 0; type.getType(value) != null && type.getType(value).exists(); value = defaultValue + ++i);

        return value;
    }

    /**
     * Generates a client name based on the eventSetName
     * taking into account to not overwite existing ones.
     * @param eventSetName event set name
     * @param type existing implementation type
     * @return a field name not yet used in the type
     */
    private String getClientName(String eventSetName, IType type) {
        String defaultValue = _resourceLoader.resource("default-client-name");
        defaultValue = StringUtil.lowerCaseFirstLetter(eventSetName) + defaultValue;
        String value = defaultValue;
        // Probes fields the same way as event set names. With event set "Callback" and suffix S,
        // it tries "callbackS", then "callbackS1", and so on.
        for (int i = 0; (type.getField(value) != null) && type.getField(value).exists(); value = defaultValue + ++i);
        return value;
    }
}
