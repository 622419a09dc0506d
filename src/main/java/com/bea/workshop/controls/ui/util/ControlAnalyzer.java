/*
 * Runs as a progress-monitored operation that looks up the control client of one type through
 * Util.getControlClient and stores it. Callers run it first, then read getControlClient. The
 * result stays null if the lookup fails or run was never called.
 */
package com.bea.workshop.controls.ui.util;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ControlAnalyzer implements IRunnableWithProgress
{
    FieldDeclaration[] controlFields;
    IControlClient client = null;
    private IType clientType;

    public ControlAnalyzer(IType clientType)
    {
        super();
        this.clientType = clientType;
    }

    public void run(final IProgressMonitor aMonitor) throws InvocationTargetException, InterruptedException
    {
        try
        {
            // Eight units of work are declared, but only two are reported before done closes the
            // task.
            aMonitor.beginTask(ControlsUiMessages.getString("InsertEventHandler.workingDialog.message"),
                    8);
            aMonitor.worked(1);

            client = Util.getControlClient(clientType,
                    aMonitor);
            aMonitor.worked(1);
            aMonitor.done();
        }
        catch (Exception e)
        {
            // Any exception from the lookup is logged and swallowed, so run never throws and
            // client keeps its previous value.
            LoggingService.logException(ControlsUiPlugin.getDefault(),
                    e);
        }
    }

    public IControlClient getControlClient()
    {
        return client;
    }
}
