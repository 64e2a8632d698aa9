// Stand-in for the IDE platform: an extension point, read from the extension area that the
// loaded plugin.xml files fill.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginManagerCore;

import java.util.ArrayList;
import java.util.List;

public final class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return myName;
  }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    List<T> result = new ArrayList<>();
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors(myName)) {
      result.add((T)descriptor.getInstance());
    }
    return result;
  }

  public <V extends T> V findExtensionOrFail(Class<V> instanceOf) {
    for (T extension : getExtensionList()) {
      if (instanceOf.isInstance(extension)) return instanceOf.cast(extension);
    }
    throw new IllegalStateException("No " + instanceOf.getName() + " registered on " + myName);
  }
}
