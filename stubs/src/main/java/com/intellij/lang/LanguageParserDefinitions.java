// Stand-in for the IDE platform: the parser definitions registered per language
// (lang.parserDefinition entries of the loaded plugin.xml files).
package com.intellij.lang;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  public ParserDefinition forLanguage(Language language) {
    if (language == null) return null;
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.lang.parserDefinition")) {
      if (language.getID().equals(descriptor.getAttribute("language"))) return (ParserDefinition)descriptor.getInstance();
    }
    return null;
  }
}
