// Stand-in for the IDE platform: the extensions of an extension point registered for a language.
package com.intellij.lang;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;

import java.util.ArrayList;
import java.util.List;

public final class LanguageExtension<T> {
  private final String myName;

  public LanguageExtension(String name) {
    myName = name;
  }

  @SuppressWarnings("unchecked")
  public List<T> allForLanguage(Language language) {
    List<T> result = new ArrayList<>();
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors(myName)) {
      if (language.getID().equals(descriptor.getAttribute("language"))) result.add((T)descriptor.getInstance());
    }
    return result;
  }
}
