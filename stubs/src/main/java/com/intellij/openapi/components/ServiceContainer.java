// Stand-in for the IDE platform: the service container of the application or a project, filled
// from the applicationService/projectService entries of every loaded plugin.xml.
package com.intellij.openapi.components;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;

import java.util.HashMap;
import java.util.Map;

public final class ServiceContainer {
  private final String myTag;
  private final Object myOwner;
  private final Map<Class<?>, Object> myInstances = new HashMap<>();

  public ServiceContainer(String tag, Object owner) {
    myTag = tag;
    myOwner = owner;
  }

  public synchronized <T> T getService(Class<T> serviceClass) {
    Object instance = myInstances.get(serviceClass);
    if (instance == null) {
      String implementation = null;
      for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors(myTag)) {
        String key = descriptor.getAttribute("serviceInterface");
        if (key == null) key = descriptor.getAttribute("serviceImplementation");
        if (serviceClass.getName().equals(key) && (implementation == null || "true".equals(descriptor.getAttribute("overrides")))) {
          implementation = descriptor.getAttribute("serviceImplementation");
        }
      }
      if (implementation == null) {
        // A concrete class that no plugin registers is still created here, even without the
        // Service annotation, whereas the platform creates only registered or annotated services.
        if (serviceClass.isInterface() || java.lang.reflect.Modifier.isAbstract(serviceClass.getModifiers())) return null;
        implementation = serviceClass.getName();
      }
      instance = ExtensionDescriptor.instantiate(implementation, serviceClass.getClassLoader(), myOwner);
      myInstances.put(serviceClass, instance);
    }
    return serviceClass.cast(instance);
  }
}
