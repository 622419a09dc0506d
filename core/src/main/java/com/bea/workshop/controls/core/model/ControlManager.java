/*
 * Keeps one control model per project in a static map guarded by the class lock. Concurrent first
 * calls for the same project therefore share one model.
 */
package com.bea.workshop.controls.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Hands out the control model of a project: one model per project, kept for the session.
 */
public class ControlManager
{
   private static final Map<IProject, ControlModel> _models = new HashMap<IProject, ControlModel>();

   private ControlManager()
   {
      // Utility class.
   }

   /**
    * The first call for a project creates its model and starts its first update in the
    * background; wait for it with {@link IControlModel#waitForInitialUpdate}.
    *
    * @return The control model of the project.
    */
   public static synchronized IControlModel getControlModel(IProject project)
   {
      ControlModel model = _models.get(project);
      if (model == null)
      {
         // Creating the model registers it for Java changes and schedules its first update. No
         // entry is ever removed from the map.
         model = new ControlModel(JavaCore.create(project));
         _models.put(project, model);
      }
      return model;
   }
}
