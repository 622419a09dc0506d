/*
 * Builds a snapshot of one control from the DOM binding of its interface. The constructor walks
 * the interface and its super-interfaces breadth first and records their names, the nested
 * @EventSet interfaces and all declared methods. It also derives the implementation class name
 * from @ControlInterface. ControlModel then calls readImplementation with the implementation's
 * binding to set the extensible flag before it publishes the control. Event sets and methods are
 * inner objects that point back to this control. names() gives the parameter type format that
 * ControlModelUtil also compares against.
 */
package com.bea.workshop.controls.core.model;

import com.bea.workshop.controls.core.ControlsCorePlugin;
import com.bea.workshop.controls.core.ControlsFileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * A control read from the binding of its interface when the model updates. Every type name is
 * given as {@link ITypeBinding#getQualifiedName()} gives it.
 */
class Control
   implements IControl
{
   /**
    * Compared with the qualified names of nested types' annotation types to pick out event sets.
    */
   private static final String EVENT_SET = "org.apache.beehive.controls.api.events.EventSet";

   /**
    * Looked for in the implementation class's whole type hierarchy, not in the interface.
    */
   private static final String EXTENSIBLE = ControlsFileUtil.BEAN_PACKAGE + ".Extensible";

   private final IControlModel _model;

   private final String _interfaceType;

   /** The interface and all its super-interfaces, nearest first. */
   private final List<String> _interfaceTypes;

   private final String _implementationClassName;

   private final List<IEventSet> _eventSets = new ArrayList<IEventSet>();

   private final List<IControlMethod> _methods = new ArrayList<IControlMethod>();

   private boolean _extensible;

   Control(IControlModel model, ITypeBinding type)
      throws JavaModelException
   {
      _model = model;
      Map<String, ITypeBinding> interfaces = new LinkedHashMap<String, ITypeBinding>();
      collectInterfaces(type, interfaces);
      // The first key is always the type itself, because collectInterfaces starts its queue with
      // it; _interfaceType relies on that.
      _interfaceTypes = new ArrayList<String>(interfaces.keySet());
      _interfaceType = _interfaceTypes.get(0);
      _implementationClassName = implementationName(type);
      // Event sets and methods are gathered from every interface in the hierarchy, nearest first,
      // so inherited methods belong to the control too.
      for (ITypeBinding iface : interfaces.values())
      {
         for (ITypeBinding nested : iface.getDeclaredTypes())
         {
            if (annotation(nested, EVENT_SET) != null)
            {
               _eventSets.add(new EventSet(nested));
            }
         }
         for (IMethodBinding method : iface.getDeclaredMethods())
         {
            _methods.add(new ControlMethod(method));
         }
      }
   }

   /**
    * Records whether the implementation class implements <code>Extensible</code>.
    *
    * @param implementation The implementation's binding, or <code>null</code> if there is none.
    */
   void readImplementation(ITypeBinding implementation)
   {
      // Without an implementation binding the control is reported as not extensible.
      _extensible = implementation != null && implementsType(implementation, EXTENSIBLE);
   }

   public String getInterfaceType()
   {
      return _interfaceType;
   }

   public String getImplementationClassName()
   {
      return _implementationClassName;
   }

   public boolean isExtensible()
   {
      return _extensible;
   }

   public List<IEventSet> getEventSets()
   {
      return Collections.unmodifiableList(_eventSets);
   }

   public List<IControlMethod> getMethods()
   {
      return Collections.unmodifiableList(_methods);
   }

   /**
    * Looks for a delegate registered for the interface, then for its super-interfaces, nearest
    * first, so that an extension of a system control gets the system control's delegate.
    */
   public IControlInsertionDelegate getInsertionDelegate()
   {
      // The registry is read on every call, and a new delegate instance is created each time a
      // match is found.
      IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
         ControlsCorePlugin.PLUGIN_ID, "insertionDelegates");
      for (String interfaceType : _interfaceTypes)
      {
         for (IConfigurationElement element : elements)
         {
            if (interfaceType.equals(element.getAttribute("controlInterface")))
            {
               try
               {
                  // The first element whose controlInterface attribute equals the nearest matching
                  // interface wins. If creating it fails, the failure is logged and the search
                  // ends with null; farther interfaces are not tried.
                  return (IControlInsertionDelegate) element.createExecutableExtension("class");
               }
               catch (CoreException e)
               {
                  ControlsCorePlugin.log(e);
                  return null;
               }
            }
         }
      }
      return null;
   }

   public IControlModel getModel()
   {
      return _model;
   }

   /**
    * Adds the type and its super-interfaces, breadth first, by erased qualified name.
    */
   private static void collectInterfaces(ITypeBinding type, Map<String, ITypeBinding> interfaces)
   {
      List<ITypeBinding> queue = new ArrayList<ITypeBinding>();
      queue.add(type);
      for (int i = 0; i < queue.size(); i++)
      {
         ITypeBinding iface = queue.get(i);
         if (interfaces.put(iface.getErasure().getQualifiedName(), iface) == null)
         {
            queue.addAll(List.of(iface.getInterfaces()));
         }
      }
   }

   /**
    * @return The <code>defaultBinding</code> of the type's <code>@ControlInterface</code> when
    *         given, else its name plus "Impl"; for an extension, the implementation of the control
    *         it extends; <code>null</code> when there is none.
    */
   private static String implementationName(ITypeBinding type)
   {
      IAnnotationBinding controlInterface = annotation(type, ControlsFileUtil.BEAN_PACKAGE
         + ".ControlInterface");
      if (controlInterface != null)
      {
         for (IMemberValuePairBinding pair : controlInterface.getDeclaredMemberValuePairs())
         {
            // Only a non-empty string value of defaultBinding is used; an empty one falls back to
            // the derived name.
            if (pair.getName().equals("defaultBinding") && pair.getValue() instanceof String
               && ((String) pair.getValue()).length() > 0)
            {
               return (String) pair.getValue();
            }
         }
         // For example, com.x.Foo gives com.x.FooImpl; erasure keeps type arguments out of the
         // name.
         return type.getErasure().getQualifiedName() + "Impl";
      }
      // Without @ControlInterface the super-interfaces are searched depth first, and the first one
      // that yields a name decides. A type with no annotated ancestor gives null.
      for (ITypeBinding iface : type.getInterfaces())
      {
         String name = implementationName(iface);
         if (name != null)
         {
            return name;
         }
      }
      return null;
   }

   private static IAnnotationBinding annotation(ITypeBinding type, String annotationType)
   {
      for (IAnnotationBinding annotation : type.getAnnotations())
      {
         // Matches by the annotation type's qualified name and returns the first such annotation.
         if (annotation.getAnnotationType().getQualifiedName().equals(annotationType))
         {
            return annotation;
         }
      }
      return null;
   }

   /**
    * @return True if the class or one of its superclasses implements the interface, directly or
    *         through super-interfaces.
    */
   private static boolean implementsType(ITypeBinding type, String interfaceType)
   {
      if (type == null)
      {
         return false;
      }
      // The erasure lets a parameterized super-interface match by its plain name.
      if (type.getErasure().getQualifiedName().equals(interfaceType))
      {
         return true;
      }
      for (ITypeBinding iface : type.getInterfaces())
      {
         if (implementsType(iface, interfaceType))
         {
            return true;
         }
      }
      // Climbs the superclass chain. getSuperclass gives null above Object and for interfaces,
      // which ends the recursion at the first check.
      return implementsType(type.getSuperclass(), interfaceType);
   }

   static List<String> names(ITypeBinding[] types)
   {
      List<String> names = new ArrayList<String>();
      for (ITypeBinding type : types)
      {
         // Names are not erased here, so a parameter of type List<String> gives
         // java.util.List<java.lang.String>; ControlModelUtil compares in the same format.
         names.add(type.getQualifiedName());
      }
      return names;
   }

   /**
    * A nested interface annotated <code>@EventSet</code> and its declared methods.
    */
   private class EventSet
      implements IEventSet
   {
      private final String _name;

      private final List<IEventSetMethod> _eventMethods = new ArrayList<IEventSetMethod>();

      EventSet(ITypeBinding type)
         throws JavaModelException
      {
         // The simple name of the nested interface, without its enclosing type.
         _name = type.getName();
         for (IMethodBinding method : type.getDeclaredMethods())
         {
            _eventMethods.add(new EventSetMethod(method));
         }
      }

      public String getName()
      {
         return _name;
      }

      public IControl getControl()
      {
         return Control.this;
      }

      public List<IEventSetMethod> getMethods()
      {
         return Collections.unmodifiableList(_eventMethods);
      }
   }

   /**
    * An event: its name, types and parameter names as the event set declares them.
    */
   private static class EventSetMethod
      implements IEventSetMethod
   {
      private final String _methodName;

      private final String _returnType;

      private final List<String> _parameterTypes;

      private final List<String> _parameterNames;

      private final List<String> _exceptionTypes;

      EventSetMethod(IMethodBinding method)
         throws JavaModelException
      {
         _methodName = method.getName();
         _returnType = method.getReturnType().getQualifiedName();
         _parameterTypes = names(method.getParameterTypes());
         // Bindings carry no parameter names, so they are read from the method's Java element,
         // which can throw JavaModelException.
         _parameterNames = List.of(((IMethod) method.getJavaElement()).getParameterNames());
         _exceptionTypes = names(method.getExceptionTypes());
      }

      public String getMethodName()
      {
         return _methodName;
      }

      public String getReturnType()
      {
         return _returnType;
      }

      public List<String> getParameterTypes()
      {
         return _parameterTypes;
      }

      public List<String> getParameterNames()
      {
         return _parameterNames;
      }

      public List<String> getExceptionTypes()
      {
         return _exceptionTypes;
      }
   }

   /**
    * A method of the control interface or of one of its super-interfaces.
    */
   private class ControlMethod
      implements IControlMethod
   {
      private final String _declaringType;

      private final String _name;

      private final List<String> _parameterTypes;

      ControlMethod(IMethodBinding method)
      {
         // Erased, so a method inherited from a generic super-interface reports that interface's
         // plain name rather than the control's name.
         _declaringType = method.getDeclaringClass().getErasure().getQualifiedName();
         _name = method.getName();
         _parameterTypes = names(method.getParameterTypes());
      }

      public IControl getControl()
      {
         return Control.this;
      }

      public String getDeclaringType()
      {
         return _declaringType;
      }

      public String getName()
      {
         return _name;
      }

      public List<String> getParameterTypes()
      {
         return _parameterTypes;
      }
   }
}
