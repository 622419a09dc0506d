/*
 * Acts only when the controls.tests property is "run". It first starts a daemon watchdog thread,
 * then posts the whole run to the workbench display so that the tests execute on the UI thread.
 * Both paths end with Runtime.halt, so whichever comes first decides the exit code, and the
 * watchdog reports a timeout as one failure. run tallies results in a two-element array that a
 * JUnit listener updates, and testClasses supplies the classes sorted by name.
 */
package com.bea.workshop.controls.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.osgi.framework.Bundle;

/**
 * Runs every <code>*Test</code> class of this bundle in the UI thread of the started workbench,
 * prints a line per test and then "N passed, N failed" alone, and ends the process: exit code 0
 * only when tests ran and none failed.
 */
public class TestRunner
   implements IStartup
{
   /**
    * 20 × 60 × 1000 = 1,200,000 ms, which is twenty minutes.
    */
   private static final long TIMEOUT = 20 * 60 * 1000;

   public void earlyStartup()
   {
      // Without the property this startup does nothing, so a normal workbench is not affected.
      if (!"run".equals(System.getProperty("controls.tests")))
         return;
      Thread watchdog = new Thread(() -> {
         try
         {
            Thread.sleep(TIMEOUT);
         }
         catch (InterruptedException e)
         {
            return;
         }
         System.out.println("TIMEOUT: the tests did not end within " + TIMEOUT / 60000 + " minutes");
         System.out.println("0 passed, 1 failed");
         System.out.flush();
         // halt skips shutdown hooks, so a UI thread stuck in a test cannot keep the process from
         // ending.
         Runtime.getRuntime().halt(1);
      });
      // As a daemon it cannot keep the process alive by itself. Nothing interrupts it, so it
      // sleeps until one of the halts ends the process.
      watchdog.setDaemon(true);
      watchdog.start();
      Display display = PlatformUI.getWorkbench().getDisplay();
      // earlyStartup does not run on the UI thread, so the run is posted to the display and starts
      // when its event loop runs.
      display.asyncExec(() -> {
         int[] counts = run();
         System.out.println(counts[0] + " passed, " + counts[1] + " failed");
         System.out.flush();
         // A run of zero tests also exits with 1: "0 passed, 0 failed" gives exit code 1.
         Runtime.getRuntime().halt(counts[1] == 0 && counts[0] > 0 ? 0 : 1);
      });
   }

   /**
    * @return The numbers of passed and failed tests.
    */
   private static int[] run()
   {
      int[] counts = new int[2];
      JUnitCore junit = new JUnitCore();
      junit.addListener(new RunListener()
      {
         // Reset when each test starts, so testFinished counts a pass only when that test reported
         // no failure.
         private boolean _failed;

         @Override
         public void testStarted(Description description)
         {
            _failed = false;
         }

         @Override
         public void testFailure(Failure failure)
         {
            _failed = true;
            counts[1]++;
            System.out.println("FAIL " + failure.getDescription().getDisplayName() + ": " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
         }

         @Override
         public void testFinished(Description description)
         {
            if (!_failed)
            {
               counts[0]++;
               System.out.println("PASS " + description.getDisplayName());
            }
         }
      });
      try
      {
         junit.run(testClasses().toArray(new Class<?>[0]));
      }
      catch (Exception e)
      {
         e.printStackTrace(System.out);
         // A run that throws counts as one failure, so the exit code is nonzero.
         counts[1]++;
      }
      return counts;
   }

   private static List<Class<?>> testClasses() throws ClassNotFoundException
   {
      Bundle bundle = Platform.getBundle("com.bea.workshop.controls.tests");
      List<Class<?>> classes = new ArrayList<Class<?>>();
      // findEntries returns null when nothing matches, hence the empty list.
      Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true);
      for (URL entry : entries == null ? Collections.<URL>emptyList() : Collections.list(entries))
      {
         String path = entry.getPath();
         // Drops the leading slash and the six characters of ".class", so "/com/x/FooTest.class"
         // becomes com.x.FooTest.
         classes.add(bundle.loadClass(path.substring(1, path.length() - 6).replace('/', '.')));
      }
      // Sorting by name makes the run order independent of the order of the bundle scan.
      classes.sort((a, b) -> a.getName().compareTo(b.getName()));
      return classes;
   }
}
