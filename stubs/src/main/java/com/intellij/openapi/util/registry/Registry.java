// Stand-in for the IDE platform: the registry keys declared by the loaded plugin.xml files
// (registryKey entries); a system property of the key's name overrides the declared default.
package com.intellij.openapi.util.registry;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;

public final class Registry {
  public static boolean is(String key) {
    String value = System.getProperty(key);
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.registryKey")) {
      if (value == null && key.equals(descriptor.getAttribute("key"))) value = descriptor.getAttribute("defaultValue");
    }
    if (value == null) throw new IllegalArgumentException("Registry key is not declared: " + key);
    return Boolean.parseBoolean(value);
  }

  public static boolean is(String key, boolean defaultValue) {
    try {
      return is(key);
    }
    catch (IllegalArgumentException e) {
      return defaultValue;
    }
  }
}
