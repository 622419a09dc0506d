/*
 * Decides whether a Java source uses one configured control annotation of the bean package, so the
 * platform can give the file a content type. setInitializationData builds three regular
 * expressions from the annotation name once. Each describe call then reads the whole text. It
 * answers VALID when the qualified form appears, or when both the simple form and a matching
 * import appear anywhere in the text.
 */
package com.bea.workshop.controls.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.ITextContentDescriber;

/**
 * Describes Java sources that declare one control annotation of the bean package, e.g.
 * <code>@ControlInterface</code>. The annotation's simple name is the describer's parameter
 * <code>annotation</code> in plugin.xml. A source is VALID when it writes the annotation
 * qualified, or simple with an import of the annotation or of the bean package; INVALID
 * otherwise.
 */
public class ControlContentDescriber
   implements ITextContentDescriber, IExecutableExtension
{
   private Pattern _qualified;
   private Pattern _simple;
   private Pattern _import;

   @SuppressWarnings("unchecked")
   public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
   {
      // The platform passes the describer's parameters as a table of strings, and only the
      // annotation key is read.
      String name = ((Hashtable<String, String>) data).get("annotation");
      // Quoted so that the dots of the package name match only literal dots.
      String packagePrefix = Pattern.quote(ControlsFileUtil.BEAN_PACKAGE + ".");
      _qualified = Pattern.compile("@\\s*" + packagePrefix + name + "\\b");
      // The trailing word boundary keeps @ControlInterfaceX from counting as @ControlInterface.
      // Whitespace after the @ is accepted because Java accepts it.
      _simple = Pattern.compile("@\\s*" + name + "\\b");
      // Accepts a single-type import or the on-demand import of the bean package. An import static
      // line does not match, because only whitespace may follow import.
      _import = Pattern.compile("\\bimport\\s+" + packagePrefix + "(" + name + "|\\*)\\s*;");
   }

   public int describe(Reader contents, IContentDescription description)
      throws IOException
   {
      StringBuilder text = new StringBuilder();
      char[] buffer = new char[4096];
      for (int n = contents.read(buffer); n >= 0; n = contents.read(buffer))
      {
         text.append(buffer, 0, n);
      }
      boolean declares = _qualified.matcher(text).find()
         || (_simple.matcher(text).find() && _import.matcher(text).find());
      return declares ? VALID : INVALID;
   }

   public int describe(InputStream contents, IContentDescription description)
      throws IOException
   {
      return describe(new InputStreamReader(contents, StandardCharsets.UTF_8), description);
   }

   public QualifiedName[] getSupportedOptions()
   {
      return new QualifiedName[0];
   }
}
