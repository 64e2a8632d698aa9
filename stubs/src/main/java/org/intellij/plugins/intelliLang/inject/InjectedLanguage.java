// Stand-in for the IntelliLang plug-in: languages by id.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;

public final class InjectedLanguage {
  public static Language findLanguageById(String id) {
    return id == null ? null : Language.findLanguageByID(id);
  }
}
