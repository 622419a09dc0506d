/*
 * Stand-in for the maker's template library, which no registry serves: fills text templates
 * contributed to the extension point controls.stubs.templates from a bean's properties.
 */
package com.bea.workshop.common.template.core;

import com.bea.wlw.template.ITemplateBean;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Generates text from the templates of the extension point <code>controls.stubs.templates</code>.
 * In a template, <code>${name}</code> stands for the bean's JavaBean property <code>name</code>
 * (a <code>null</code> value gives ""); there is no other syntax.
 */
public class TemplateService
{
   private static final String EXTENSION_POINT = "controls.stubs.templates";

   private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

   /**
    * @param id The id of a <code>&lt;template&gt;</code> element.
    * @return The template filled from the bean, without the template file's final line break
    *         (a snippet ends at its last line).
    * @throws CoreException If there is no such template, it cannot be read, or the bean lacks a
    *         property it names.
    */
   public static String generate(String id, ITemplateBean bean)
      throws CoreException
   {
      IConfigurationElement template = findTemplate("template", id);
      if (template == null)
      {
         throw new CoreException(Status.error("No template " + id));
      }
      return fill(template, bean).replaceFirst("\\R\\z", "");
   }

   /**
    * Also used by the file templates.
    *
    * @param kind The element name, <code>template</code> or <code>fileTemplate</code>.
    * @return The element of that kind and id, or <code>null</code>.
    */
   public static IConfigurationElement findTemplate(String kind, String id)
   {
      for (IConfigurationElement element : Platform.getExtensionRegistry()
         .getConfigurationElementsFor(EXTENSION_POINT))
      {
         if (kind.equals(element.getName()) && id.equals(element.getAttribute("id")))
         {
            return element;
         }
      }
      return null;
   }

   /**
    * Reads the template file that the element names (UTF-8, relative to the contributing bundle)
    * and replaces each <code>${name}</code> by the bean's property value. Also used by the file
    * templates.
    */
   public static String fill(IConfigurationElement template, Object bean)
      throws CoreException
   {
      String file = template.getAttribute("file");
      URL url = Platform.getBundle(template.getContributor().getName()).getEntry(file);
      if (url == null)
      {
         throw new CoreException(Status.error("No template file " + file));
      }
      String text;
      try (InputStream in = url.openStream())
      {
         text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      catch (IOException e)
      {
         throw new CoreException(Status.error("Cannot read template file " + file, e));
      }
      Matcher matcher = VARIABLE.matcher(text);
      StringBuilder result = new StringBuilder();
      while (matcher.find())
      {
         String value = getProperty(bean, matcher.group(1));
         matcher.appendReplacement(result, Matcher.quoteReplacement(value));
      }
      matcher.appendTail(result);
      return result.toString();
   }

   private static String getProperty(Object bean, String name)
      throws CoreException
   {
      try
      {
         for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass())
            .getPropertyDescriptors())
         {
            if (property.getName().equals(name) && property.getReadMethod() != null)
            {
               Object value = property.getReadMethod().invoke(bean);
               return value == null ? "" : value.toString();
            }
         }
      }
      catch (Exception e)
      {
         throw new CoreException(Status.error("Cannot read property " + name + " of " + bean, e));
      }
      throw new CoreException(Status.error("No property " + name + " in "
         + bean.getClass().getName()));
   }
}
