// Stand-in for the IDE platform: the application service that names the IDE's primary languages.
package com.intellij.lang;

import com.intellij.openapi.application.ApplicationManager;

import java.util.List;

public abstract class IdeLanguageCustomization {
  public static IdeLanguageCustomization getInstance() {
    return ApplicationManager.getApplication().getService(IdeLanguageCustomization.class);
  }

  public abstract List<Language> getPrimaryIdeLanguages();
}
