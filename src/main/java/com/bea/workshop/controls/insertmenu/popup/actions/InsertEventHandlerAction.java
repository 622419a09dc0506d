/*
 * Adds Beehive event handler methods to the selected class for the control events the user picks.
 * run analyzes the selected type in a progress dialog. It tells the user when the class has no
 * control references, or none whose control declares an event set. Otherwise it opens
 * EventHandlerDialog and passes the chosen EventInfo items to doInsert. doInsert opens a single
 * edit on the compilation unit and handles each event in turn: it builds a MethodInfo with a
 * unique name and the event set method's signature, fills an EventHandlerBean, renders it through
 * a template and inserts it. MethodInfo and TypeInfo hold the signature pieces and produce the
 * parameter text, the throws clause and the import list.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.workshop.common.ast.EditUtil;
import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.ast.WriterContext;
import com.bea.workshop.common.ast.WriterUtil;
import com.bea.workshop.common.template.core.TemplateService;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.insertmenu.EventHandlerBean;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.dialogs.EventHandlerDialog;
import com.bea.workshop.controls.ui.util.ControlAnalyzer;
import com.bea.workshop.controls.ui.util.EventInfo;
import com.bea.workshop.controls.ui.util.IControlClient;
import com.bea.workshop.controls.ui.util.IControlReference;
import com.bea.workshop.controls.ui.util.SignatureUtil;
import com.bea.workshop.controls.ui.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;

public class InsertEventHandlerAction extends InsertAction {
    /**
     * The action is enabled only when the selected type is a class rather than an interface and
     * the project is a controls project.
     */
    public void selectionChanged(IAction action, ISelection aSelection) {
        super.selectionChanged(action, aSelection);
        action.setEnabled(selectedTypeIsNotAnInterface() && isControlsProject());
    }

    public void run(IAction action) {
        IType selectedType = getSelectedType();
        // With no selected type there is nothing to analyze, so the action returns without any
        // message.
        if (selectedType == null) {
            return;
        }

        ControlAnalyzer analyzer = new ControlAnalyzer(selectedType);
        try {
            // run(true, true, ...) forks the analyzer onto a worker thread and shows a cancel
            // button. The call blocks until analysis ends, so getControlClient below sees the
            // finished result.
            new ProgressMonitorDialog(currentShell).run(true, true, analyzer);
            IControlClient client = analyzer.getControlClient();
            if (!client.hasControlReferences()) {
                MessageDialog.openInformation(currentShell,
                        ControlsUiMessages.getString("InsertEventHandler.noControls.title"),
                        ControlsUiMessages.getString("InsertEventHandler.noControls.message"));
                return;
            }
            // The two checks give distinct messages: one for no control references at all, one for
            // references whose controls declare no event sets.
            if (!hasControlReferencesWithEventSets(client)) {
                MessageDialog.openInformation(currentShell,
                        ControlsUiMessages.getString("InsertEventHandler.noControlsWithEvents.title"),
                        ControlsUiMessages.getString("InsertEventHandler.noControlsWithEvents.message"));
                return;
            }
            EventHandlerDialog dialog = new EventHandlerDialog(currentShell, client);
            // Only OK processes the selection; cancelling leaves the source untouched.
            if (dialog.open() == IDialogConstants.OK_ID) {
                processSelectedEvents(dialog.getResult(), selectedType);
            }
        }
        catch (Exception e) {
            LoggingService.logException(ControlsUiPlugin.getDefault(), e);
        }
    }

    /**
     * Returns true at the first reference whose control has at least one event set; an empty
     * reference list gives false.
     */
    private boolean hasControlReferencesWithEventSets(IControlClient client) {
        for (IControlReference ref: client.getControlReferences()) {
            if (ref.getControl().getEventSets().size() > 0) { return true; }
        }
        return false;
    }

    /**
     * Non-EventInfo entries in the dialog result are ignored. If no EventInfo remains, doInsert is
     * not called, so no edit is started.
     */
    private void processSelectedEvents(Object[] selections, IType type) {
        ArrayList<EventInfo> events = new ArrayList<EventInfo>();
        for (Object o: selections) {
            if (o instanceof EventInfo) {
                events.add((EventInfo) o);
            }
        }

        if (events.size() > 0) {
            doInsert(type, events);
        }
    }

    private String getMethodName(TypeDeclaration type, EventInfo info) {
        // If the generated name is taken, append _1, _2, ... until it is unique.

        String name =  Util.makeMethodName(new String[]{info.getFieldName(), info.getEventSet().getName(), info.getEventName()});
        // A clash counts only when a method has the same name and matching parameter types (see
        // parametersMatch), so an unrelated overload keeps the base name. If N and N_1 are both
        // taken, N_2 is returned. If all of N_1 to N_9999 are taken, the loop ends and N is
        // returned unchanged.
        if (methodExists(type, name, info)) {
            for (int i = 1; i < 10000; i++) {
                String tmpname = name + "_" + i;
                if (!methodExists(type, tmpname, info)) {
                    name = tmpname;
                    break;
                }
            }
        }

        return name;
    }

    /**
     * Copies the event set method's return type, its parameters paired by index, and its exception
     * types into a MethodInfo. The parameter name list must have at least as many entries as the
     * type list, or get(i) throws.
     */
    private MethodInfo getMethodInfo(TypeDeclaration type, EventInfo info) {
        MethodInfo method = new MethodInfo();
        method.setMethodName(getMethodName(type, info));
        method.setReturnType(info.getEventSetMethod().getReturnType());
        List<String> paramTypes = info.getEventSetMethod().getParameterTypes();
        List<String> paramNames = info.getEventSetMethod().getParameterNames();
        for (int i = 0; i < paramTypes.size(); i++) {
            method.addParam(paramTypes.get(i), paramNames.get(i));
        }
        List<String> exceptions = info.getEventSetMethod().getExceptionTypes();
        for (int i = 0; i < exceptions.size(); i++) {
            method.addException(exceptions.get(i));
        }

        return method;
    }

    private boolean methodExists(TypeDeclaration type, String methodName, EventInfo info) {
        MethodDeclaration[] methods = type.getMethods();
        for (MethodDeclaration method: methods) {
            if (method.getName().getIdentifier().equals(methodName) && parametersMatch(method, info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares each event parameter type, by position, with the fully qualified type of the
     * method's argument at the same index. A null result for that argument means no match. Only
     * the event's parameter count is checked, so an event with no parameters matches any method of
     * that name.
     */
    private boolean parametersMatch(MethodDeclaration method, EventInfo info) {
        for (int i = 0 ; i < info.getEventSetMethod().getParameterTypes().size(); i++) {
            String eventParam = info.getEventSetMethod().getParameterTypes().get(i);
            String methodParam = ReaderUtil.getFullyQualifiedMethodArgumentType(method, i);
            if (methodParam == null || !eventParam.equals(methodParam)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The whole batch runs in one edit, which endEdit closes after the last event. If any step
     * throws, the exception is logged and null is returned.
     */
    public List<IJavaElement> doInsert(IType aType, List<EventInfo> events) {
        try {
            ArrayList<IJavaElement> elements = new ArrayList<IJavaElement>();
            ICompilationUnit icu = aType.getCompilationUnit();
            TypeDeclaration astType = com.bea.workshop.controls.insertmenu.Util.getASTType(icu);
            WriterContext writerContext = EditUtil.startEdit(icu, astType);
            // The EventHandler import is ensured once, before the loop, because every generated
            // method needs it.
            WriterUtil.ensureImport(astType, "org.apache.beehive.controls.api.events.EventHandler", writerContext);

            for (EventInfo event : events) {
                MethodInfo method = getMethodInfo(astType, event);
                EventHandlerBean bean = new EventHandlerBean();
                bean.setField(event.getFieldName());
                // The event set is passed as a class literal, so "Callback" becomes
                // "Callback.class".
                bean.setEventSet(event.getEventSetName() + ".class");
                bean.setEvent(event.getEventSetMethod().getMethodName());
                // Simple type names are used in the generated code because the matching imports
                // are ensured further down from getAllTypeNames.
                bean.setReturnType(method.getReturnType().getSimpleName());
                // The placeholder body is chosen from the simple return type name; see
                // getDefaultMethodBody.
                bean.setBody(getDefaultMethodBody(bean.getReturnType()));
                bean.setMethodName(method.getMethodName());
                bean.setMethodParams(method.getMethodParamCode());
                bean.setExceptions(method.getExceptionCode());

                // Make sure the control interface is imported.
                WriterUtil.ensureImport(astType, event.getFullyQualifiedControlName(), writerContext);

                // Create imports for referenced classes
                for (String s : method.getAllTypeNames()) {
                    WriterUtil.ensureImport(astType, s, writerContext);
                }

                // The template renders the bean as declaration source, which is formatted before
                // it is inserted as a method of the type.
                String eventStr = TemplateService.generate("com.bea.workshop.controls.insertmenu.requestInsertEventHandler", bean);
                eventStr = com.bea.workshop.controls.insertmenu.Util.formatBodyDeclaration(eventStr);
                WriterUtil.insertMethod(astType, eventStr, writerContext);
            }

            EditUtil.endEdit(writerContext);
            return elements;
        }
        catch (Exception e) {
            LoggingService.logException(ControlsUiPlugin.getDefault(), e);
            return null;
        }
    }

    /**
     * void gives an empty body, a non-array boolean gives "return false;", and any other non-array
     * primitive gives "return 0;". Everything else, arrays included, gives "return null;", so
     * "int[]" yields "return null;".
     */
    private String getDefaultMethodBody(String returnType) {
        if (SignatureUtil.isVoid(returnType)) {
            return "";
        }
        else if (SignatureUtil.isBoolean(returnType) && !SignatureUtil.isArray(returnType)) {
            return "return false;";
        }
        else if (SignatureUtil.isPrimitive(returnType) && !SignatureUtil.isArray(returnType)) {
            return "return 0;";
        }
        else {
            return "return null;";
        }
    }

    /**
     * Mutable signature holder filled by getMethodInfo and read by doInsert. It defaults to a void
     * return type and an empty name.
     */
    private static class MethodInfo {
        /**
         * The default return type carries an explicit simple name, so getSimpleName returns "void"
         * without calling Signature.getSimpleName.
         */
        private TypeInfo returnType = new TypeInfo("void", "void");
        private ArrayList<TypeInfo> paramTypes = new ArrayList<TypeInfo>();
        private ArrayList<String> paramNames = new ArrayList<String>();
        private ArrayList<TypeInfo> exceptions = new ArrayList<TypeInfo>();
        private String methodName = "";

        /**
         * Types and names go into two lists that stay aligned by index; getMethodParamCode depends
         * on that alignment.
         */
        public void addParam(String fqName, String name) {
            paramTypes.add(new TypeInfo(fqName));
            paramNames.add(name);
        }

        public void addException(String fqName) {
            exceptions.add(new TypeInfo(fqName));
        }

        public void setReturnType(String fqName) {
            returnType = new TypeInfo(fqName);
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public List<TypeInfo> getParamTypes() {
            return paramTypes;
        }

        public List<String> getParamNames() {
            return paramNames;
        }

        public List<TypeInfo> getExceptions() {
            return exceptions;
        }

        public TypeInfo getReturnType() {
            return returnType;
        }

        /**
         * Returns "" when there are no exceptions, otherwise a leading-space clause. For example,
         * [java.io.IOException, a.b.FooException] gives " throws IOException, FooException".
         */
        public String getExceptionCode() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < exceptions.size(); i++) {
                if (i == 0) {
                    sb.append(" throws ");
                }
                else {
                    sb.append(", ");
                }
                sb.append(exceptions.get(i).getSimpleName());
            }
            return sb.toString();
        }

        /**
         * Builds "Type name" pairs separated by commas, for example "String s, int n"; no
         * parameters gives "".
         */
        private String getMethodParamCode() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < paramTypes.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(paramTypes.get(i).getSimpleName());
                sb.append(" ");
                sb.append(paramNames.get(i));
            }
            return sb.toString();
        }

        /**
         * Collects the type names to import from parameters, exceptions and the return type.
         * Primitive, boolean and void types are skipped, and each name is added only once.
         */
        public List<String> getAllTypeNames() {
            ArrayList<String> types = new ArrayList<String>();
            for (TypeInfo type : paramTypes) {
                if (type.needsImport()) {
                    addTypesTo(type, types);
                }
            }
            for (TypeInfo type : exceptions) {
                if (type.needsImport()) {
                    addTypesTo(type, types);
                }
            }
            if (returnType.needsImport()) {
                addTypesTo(returnType, types);
            }
            return types;
        }

        /**
         * Adds each type name that SignatureUtil extracts from the fully qualified, possibly
         * parameterized name, skipping names already present and keeping first-seen order.
         */
        private void addTypesTo(TypeInfo type, ArrayList<String> types) {
            List<String> allTypes = SignatureUtil.getTypesFromParameterizedType(type.getFqName());
            for (String s: allTypes) {
                if (!types.contains(s)) {
                    types.add(s);
                }
            }
        }
    }

    /**
     * Pairs a fully qualified type name with an optional explicit simple name; when the simple
     * name is null, it is derived on demand.
     */
    private static class TypeInfo {
        private String fqName = null;
        private String simpleName = null;

        public TypeInfo(String fqName) {
            this.fqName = fqName;
        }

        /**
         * Primitive, boolean and void types never need an import.
         */
        public boolean needsImport() {
            return !SignatureUtil.isPrimitive(fqName) && !SignatureUtil.isBoolean(fqName) && !SignatureUtil.isVoid(fqName);
        }

        public TypeInfo(String fqName, String simpleName) {
            this.fqName = fqName;
            this.simpleName = simpleName;
        }

        public String getFqName() {
            return fqName;
        }

        /**
         * Strips every bracket, so "a.Foo[][]" becomes "a.Foo"; a null name stays null.
         */
        public String getRawFqName() {
            if (getFqName() != null) {
                return getFqName().replace("[", "").replace("]", "");
            }
            else {
                return getFqName();
            }
        }

        public void setFqName(String fqName) {
            this.fqName = fqName;
        }

        /**
         * Without an explicit simple name, JDT's Signature.getSimpleName drops the qualifiers, so
         * "java.util.List" becomes "List".
         */
        public String getSimpleName() {
            return simpleName != null ? simpleName : Signature.getSimpleName(fqName);
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        /**
         * A plain string comparison with "void", so only that exact name counts as void.
         */
        public boolean isVoid() {
            return "void".equals(fqName);
        }
    }
}
