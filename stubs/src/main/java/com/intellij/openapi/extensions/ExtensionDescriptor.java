// Stand-in for the IDE platform: one entry of a plugin.xml (an extension, a service, an action),
// with its attributes and child texts; the instance named by it is created on first use.
package com.intellij.openapi.extensions;

import java.lang.reflect.Constructor;
import java.util.Map;

public final class ExtensionDescriptor {
  private final String myName;
  private final Map<String, String> myAttributes;
  private final ClassLoader myClassLoader;
  private Object myInstance;

  public ExtensionDescriptor(String name, Map<String, String> attributes, ClassLoader classLoader) {
    myName = name;
    myAttributes = attributes;
    myClassLoader = classLoader;
  }

  /** The qualified name of the extension point, such as {@code com.intellij.localInspection}. */
  public String getName() {
    return myName;
  }

  /** An attribute, or the text of a child element of that name. */
  public String getAttribute(String name) {
    return myAttributes.get(name);
  }

  public String getImplementationClass() {
    for (String key : new String[]{"implementation", "implementationClass", "instance", "className", "provider", "serviceImplementation", "class"}) {
      String value = myAttributes.get(key);
      if (value != null) return value;
    }
    return null;
  }

  /** The object this entry names, created once with no arguments. */
  public synchronized Object getInstance() {
    if (myInstance == null) myInstance = instantiate(getImplementationClass(), myClassLoader, null);
    return myInstance;
  }

  /** A new object of the named class, created with the owner (a project) when a constructor takes it. */
  public Object createInstance(Object owner) {
    return instantiate(getImplementationClass(), myClassLoader, owner);
  }

  public static Object instantiate(String className, ClassLoader loader, Object owner) {
    try {
      Class<?> aClass = Class.forName(className, true, loader);
      try {
        java.lang.reflect.Field instanceField = aClass.getField("INSTANCE");
        if (java.lang.reflect.Modifier.isStatic(instanceField.getModifiers())) return instanceField.get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      for (Constructor<?> constructor : aClass.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (owner != null && types.length == 1 && types[0].isInstance(owner)) {
          constructor.setAccessible(true);
          return constructor.newInstance(owner);
        }
      }
      Constructor<?> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof ExtensionNotApplicableException) throw (ExtensionNotApplicableException)e.getCause();
      throw new IllegalStateException("Cannot create " + className, e);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }
}
