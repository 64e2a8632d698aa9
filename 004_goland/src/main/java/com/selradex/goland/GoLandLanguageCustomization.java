/*
 * Declares Go, looked up by the language ID "go", as the IDE's primary language;
 * createMaybeSingletonList yields an empty list when no such language is registered.
 */
package com.selradex.goland;

import com.intellij.lang.IdeLanguageCustomization;
import com.intellij.lang.Language;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoLandLanguageCustomization extends IdeLanguageCustomization {
  @NotNull
  @Override
  public List<Language> getPrimaryIdeLanguages() {
    //noinspection ConstantConditions
    return ContainerUtil.createMaybeSingletonList(Language.findLanguageByID("go"));
  }
}
