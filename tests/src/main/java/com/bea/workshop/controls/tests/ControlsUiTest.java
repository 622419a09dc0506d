/*
 * Checks UI pieces against one project that is built once before all its tests: the lightweight
 * decorator for each kind of control file, GotoControlMethodAction, and the label provider adapted
 * from an IControl. The decorators are driven with a dynamic proxy IDecoration that records the
 * arguments of addOverlay. Navigation is checked by closing all editors, running the action,
 * processing pending UI events, and comparing the active editor's file and selection offset with
 * the name range of the expected method.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlMethod;
import com.bea.workshop.controls.ui.IControlsLabelProvider;
import com.bea.workshop.controls.ui.actions.GotoControlMethodAction;
import com.bea.workshop.controls.ui.actions.GotoControlMethodAction.TypeOption;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The decorators, GotoControlMethodAction and the controls label provider.
 */
public class ControlsUiTest
{
   private static final String BEAN = "org.apache.beehive.controls.api.bean.";

   /**
    * Shared by all tests and created once in createProject; the goto test rewrites Bar.java in it.
    */
   private static IProject _project;

   @BeforeClass
   public static void createProject() throws Exception
   {
      // Created with the id that FacetPagesTest uses for the controls facet.
      _project = TestUtil.createProject("ui", "workshop.beehive.controls").getProject();
      // Foo declares hello(String) before hello(int), while FooImpl declares them the other way
      // round, so navigation has to match by parameter types and cannot rely on position.
      // inFooOnly is absent from FooImpl, which is abstract so that it still compiles.
      TestUtil.write(_project, "src/a/Foo.java", "package a;\nimport " + BEAN + "ControlInterface;\n@ControlInterface\n"
            + "public interface Foo { void hello(String s); void hello(int i); void inFooOnly(); }\n");
      TestUtil.write(_project, "src/a/FooImpl.java", "package a;\n@" + BEAN + "ControlImplementation\n"
            + "public abstract class FooImpl implements Foo { public void hello(int i) {} public void hello(String s) {} }\n");
      TestUtil.write(_project, "src/a/FooExt.java", "package a;\nimport " + BEAN + "*;\n@ControlExtension public interface FooExt extends Foo {}\n");
      // Client only uses @Control on a field, so no decorator may mark it.
      TestUtil.write(_project, "src/a/Client.java", "package a;\nimport " + BEAN + "*;\npublic class Client { @Control Foo foo; }\n");
      TestUtil.write(_project, "src/a/Bar.java", "package a;\n@" + BEAN + "ControlInterface public interface Bar { void ping(); }\n");
      TestUtil.waitForBuild();
   }

   @Test
   public void decoratorsOverlayOnlyTheirKindOfControlFile() throws Exception
   {
      // Kinds and files share their order, so kind k belongs to file k; Client at index 3 matches
      // no kind and must get no overlay from any decorator.
      String[] kinds = { "Interface", "Implementation", "Extension" };
      String[] files = { "Foo", "FooImpl", "FooExt", "Client" };
      for (int k = 0; k < kinds.length; k++)
      {
         ILightweightLabelDecorator decorator = PlatformUI.getWorkbench().getDecoratorManager().getLightweightLabelDecorator(
               "com.bea.workshop.controls.ui.decorators.Control" + kinds[k] + "Decorator");
         for (int f = 0; f < files.length; f++)
         {
            List<Object> overlays = new ArrayList<Object>();
            // The proxy returns null for every call, which suits the void methods of IDecoration;
            // only the arguments of addOverlay are kept, an image descriptor and a quadrant, so
            // one overlay gives two entries.
            IDecoration decoration = (IDecoration) Proxy.newProxyInstance(getClass().getClassLoader(),
                  new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
                     if (method.getName().equals("addOverlay"))
                        overlays.addAll(List.of(args));
                     return null;
                  });
            decorator.decorate(unit(files[f]), decoration);
            assertEquals(kinds[k] + " on " + files[f], k == f ? 2 : 0, overlays.size());
            if (k == f)
            {
               // getImageData(100) returns data only if the overlay image really loads at 100%
               // zoom.
               assertNotNull(((ImageDescriptor) overlays.get(0)).getImageData(100));
               assertEquals(IDecoration.BOTTOM_RIGHT, overlays.get(1));
            }
         }
      }
   }

   @Test
   public void gotoControlMethodOpensImplementationOrInterfaceMethodElseIsDisabled() throws Exception
   {
      IControl foo = TestUtil.control(_project, "a.Foo");
      IControlMethod hello = method(foo, "hello", "java.lang.String");
      // The default option opens the implementation; hello(String) is the second method declared
      // in FooImpl, hence index 1.
      open(new GotoControlMethodAction(hello), "FooImpl", unit("FooImpl").findPrimaryType().getMethods()[1]);
      open(new GotoControlMethodAction(hello, TypeOption.Interface), "Foo", unit("Foo").findPrimaryType().getMethods()[0]);
      // inFooOnly has no implementation method, so the action falls back to the interface method.
      open(new GotoControlMethodAction(method(foo, "inFooOnly")), "Foo", unit("Foo").findPrimaryType().getMethods()[2]);
      IControlMethod ping = method(TestUtil.control(_project, "a.Bar"), "ping");
      // Bar has no implementation class at all, so its method also opens in the interface.
      open(new GotoControlMethodAction(ping), "Bar", unit("Bar").findPrimaryType().getMethods()[0]);
      // After Bar loses its annotation and its method, an action built for the old ping must be
      // disabled.
      TestUtil.write(_project, "src/a/Bar.java", "package a;\npublic interface Bar {}\n");
      assertFalse(new GotoControlMethodAction(ping).isEnabled());
   }

   @Test
   public void labelProviderGivesNameAndDefaultIcon() throws Exception
   {
      IControl foo = TestUtil.control(_project, "a.Foo");
      IControlsLabelProvider provider = Platform.getAdapterManager().getAdapter(foo, IControlsLabelProvider.class);
      assertEquals("Foo", provider.getText(foo));
      // The icon path is null, yet getImage still returns a 16x16 image, and assertSame shows that
      // FooExt receives the very same Image instance.
      assertNull(provider.getIconPath(foo));
      Image image = provider.getImage(foo);
      assertEquals(new Rectangle(0, 0, 16, 16), image.getBounds());
      assertSame(image, provider.getImage(TestUtil.control(_project, "a.FooExt")));
   }

   private static ICompilationUnit unit(String name)
   {
      // All the files checked live in package a under src.
      return JavaCore.createCompilationUnitFrom(_project.getFile("src/a/" + name + ".java"));
   }

   private static IControlMethod method(IControl control, String name, String... parameterTypes)
   {
      // The parameter types are compared as a List against the varargs, so calling with no types
      // matches only a method that has no parameters. The result is null when nothing matches.
      for (IControlMethod method : control.getMethods())
         if (method.getName().equals(name) && method.getParameterTypes().equals(List.of(parameterTypes)))
            return method;
      return null;
   }

   private static void open(GotoControlMethodAction action, String file, IMethod expected) throws Exception
   {
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      // Closing every editor without saving means the active editor afterwards can only be the one
      // that the action opened.
      page.closeAllEditors(false);
      action.run();
      // Processes queued UI events so the editor opened by the action is active and its selection
      // is set before they are read.
      TestUtil.runEvents();
      IEditorPart editor = page.getActiveEditor();
      assertEquals(_project.getFile("src/a/" + file + ".java"), editor.getEditorInput().getAdapter(IFile.class));
      // The selection must begin at the method's name, not at the start of its declaration.
      assertEquals(expected.getNameRange().getOffset(),
            ((ITextSelection) editor.getSite().getSelectionProvider().getSelection()).getOffset());
   }
}
