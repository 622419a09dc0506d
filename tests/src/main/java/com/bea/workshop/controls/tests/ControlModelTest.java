/*
 * Creates throwaway workspace projects whose Java sources carry control annotations, waits for the
 * build, and checks what the control model reports: implementation class, extensibility, event
 * sets with their method signatures, and how a control method is matched to an implementation
 * method. The compiled classes of a second project are packed into a jar and put on the classpath,
 * so the model is also checked on binary types and on a source added after the model already
 * exists. A separate test feeds source snippets to the platform content type manager and compares
 * the last segment of the detected content type id.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.controls.core.model.ControlManager;
import com.bea.workshop.controls.core.model.ControlModelUtil;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlMethod;
import com.bea.workshop.controls.core.model.IEventSetMethod;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.junit.Test;

/**
 * The control model and the content types of control files.
 */
public class ControlModelTest
{
   /**
    * Annotation package prefix; the test sources use it to write fully qualified annotation names,
    * so most snippets need no import.
    */
   private static final String API = "org.apache.beehive.controls.api.";

   @Test
   public void modelFindsControlsInSourcesAndJarsWithImplementationsEventsAndMethods() throws Exception
   {
      // This project is only compiled here; its bin output is packed into a jar later in this
      // test, so it must build along with the others.
      IProject lib = TestUtil.createProject("lib").getProject();
      TestUtil.write(lib, "src/j/Lib.java", "package j;\n@" + API + "bean.ControlInterface public interface Lib {\n@"
            + API + "events.EventSet interface Done { void done(String s); } }\n");
      IJavaProject javaProject = TestUtil.createProject("model");
      IProject project = javaProject.getProject();
      TestUtil.write(project, "src/a/Foo.java", "package a;\nimport java.io.IOException;\nimport java.util.List;\nimport " + API
            + "bean.ControlInterface;\nimport " + API + "events.EventSet;\n@ControlInterface\npublic interface Foo {\n"
            + "void put(List<String> l, int n);\n@EventSet interface Callback { List<String> done(Foo f, int n) throws IOException; } }\n");
      TestUtil.write(project, "src/a/FooImpl.java", "package a;\n@" + API + "bean.ControlImplementation public abstract class FooImpl implements Foo {\n"
            + "public void put(String l, int n) {}\npublic void put(java.util.List<String> l, int n) {} }\n");
      TestUtil.write(project, "src/a/FooExt.java", "package a;\nimport " + API + "bean.*;\n@ControlExtension public interface FooExt extends Foo {}\n");
      // Bar names its implementation through defaultBinding, and BarCore sits in another package;
      // BarCore is extensible only through Base, which implements Extensible, so an inherited
      // interface has to be enough.
      TestUtil.write(project, "src/b/Bar.java", "package b;\n@" + API + "bean.ControlInterface(defaultBinding = \"c.BarCore\") public interface Bar {}\n");
      TestUtil.write(project, "src/c/Base.java", "package c;\npublic abstract class Base implements " + API + "bean.Extensible {}\n");
      TestUtil.write(project, "src/c/BarCore.java", "package c;\n@" + API + "bean.ControlImplementation public abstract class BarCore extends Base implements b.Bar {}\n");
      // An annotation with the same simple name in another package; Fake carries it and must not
      // become a control, so matching has to go by the qualified annotation name.
      TestUtil.write(project, "src/d/ControlInterface.java", "package d;\npublic @interface ControlInterface {}\n");
      TestUtil.write(project, "src/d/Fake.java", "package d;\n@ControlInterface public interface Fake {}\n");
      TestUtil.waitForBuild();

      IControl foo = TestUtil.control(project, "a.Foo");
      // FooImpl is found for Foo with no binding attribute, and Foo is not extensible because
      // FooImpl does not implement Extensible.
      assertEquals("a.FooImpl", foo.getImplementationClassName());
      assertFalse(foo.isExtensible());
      IControl bar = TestUtil.control(project, "b.Bar");
      assertEquals("c.BarCore", bar.getImplementationClassName());
      assertTrue(bar.isExtensible());
      assertNull(ControlManager.getControlModel(project).getControl("d.Fake"));
      // FooExt declares no event set of its own, so the Callback event set is reached through Foo,
      // which it extends.
      IControl ext = TestUtil.control(project, "a.FooExt");
      assertEquals("Callback", ext.getEventSets().get(0).getName());
      IEventSetMethod done = ext.getEventSets().get(0).getMethods().get(0);
      // The lists print through toString. The types come out fully qualified although the source
      // used imports for List, IOException and Foo, the generic argument stays in the return type,
      // and the parameter names are kept.
      assertEquals("done java.util.List<java.lang.String> [a.Foo, int] [f, n] [java.io.IOException]", done.getMethodName() + " "
            + done.getReturnType() + " " + done.getParameterTypes() + " " + done.getParameterNames() + " " + done.getExceptionTypes());

      // put is Foo's only method. FooImpl has two put overloads with the same arity, and index 1
      // is the one taking java.util.List<String>, so findMethod must compare parameter types, not
      // only name and count. Bar has no put, which gives null.
      IControlMethod put = foo.getMethods().get(0);
      IType impl = javaProject.findType("a.FooImpl");
      assertEquals(impl.getMethods()[1], ControlModelUtil.findMethod(put, impl));
      assertNull(ControlModelUtil.findMethod(put, javaProject.findType("b.Bar")));

      // Every regular file under package j is added with an entry name relative to bin, so the
      // package folder becomes the entry's path inside the jar.
      Path bin = lib.getLocation().append("bin").toFile().toPath();
      try (JarOutputStream out = new JarOutputStream(new FileOutputStream(project.getLocation().append("lib.jar").toFile())))
      {
         for (Path file : Files.walk(bin.resolve("j")).filter(Files::isRegularFile).toList())
         {
            out.putNextEntry(new JarEntry(bin.relativize(file).toString()));
            out.write(Files.readAllBytes(file));
         }
      }
      // The jar was written with java.io directly to disk, so the workspace must be refreshed
      // before a classpath entry can refer to the file.
      project.refreshLocal(IResource.DEPTH_ONE, null);
      // The raw classpath is copied into a mutable list because setRawClasspath replaces the whole
      // array; the library entry is appended to the existing entries.
      List<IClasspathEntry> path = new ArrayList<IClasspathEntry>(List.of(javaProject.getRawClasspath()));
      path.add(JavaCore.newLibraryEntry(project.getFile("lib.jar").getFullPath(), null, null));
      javaProject.setRawClasspath(path.toArray(new IClasspathEntry[0]), null);
      TestUtil.waitForBuild();
      IEventSetMethod libDone = TestUtil.control(project, "j.Lib").getEventSets().get(0).getMethods().get(0);
      // Only the method name and parameter types are checked for the jar type; parameter names are
      // not asserted for binary classes.
      assertEquals("done [java.lang.String]", libDone.getMethodName() + " " + libDone.getParameterTypes());
      // A control written after the model has been built and queried must still be found, so the
      // model has to follow later changes.
      TestUtil.write(project, "src/a/Later.java", "package a;\n@" + API + "bean.ControlInterface public interface Later {}\n");
      TestUtil.waitForBuild();
      assertNotNull(TestUtil.control(project, "a.Later"));
   }

   @Test
   public void contentTypesTellControlFilesByTheirAnnotations() throws Exception
   {
      // Each case pairs the expected last segment of the content type id with the file text. The
      // fourth uses an unqualified ControlInterface with no import, and the fifth only uses
      // @Control on a field, so both must stay plain Java source.
      String[][] cases = {
         { "ControlInterface", "@" + API + "bean.ControlInterface interface A {}" },
         { "ControlImplementation", "import " + API + "bean.ControlImplementation;\n@ControlImplementation class A {}" },
         { "ControlExtension", "import " + API + "bean.*;\n@ControlExtension interface A {}" },
         { "javaSource", "@ControlInterface interface A {}" },
         { "javaSource", "import " + API + "bean.*;\nclass A { @Control Foo foo; }" } };
      // The file name is always A.java, so only the content decides. replaceAll strips everything
      // up to the last dot of the id, so an id ending in ".ControlInterface" becomes
      // "ControlInterface". The snippet serves as the message, which shows which case failed.
      for (String[] c : cases)
         assertEquals(c[1], c[0], Platform.getContentTypeManager().findContentTypeFor(
               new ByteArrayInputStream(c[1].getBytes()), "A.java").getId().replaceAll(".*\\.", ""));
   }
}
