// Stand-in for the IDE platform: a provider of inlay hints of a language, with its settings.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface InlayHintsProvider<T> {
  InlayHintsCollector getCollectorFor(PsiFile file, Editor editor, T settings, InlayHintsSink sink);

  T createSettings();

  String getName();

  String getPreviewText();

  String getProperty(String key);

  ImmediateConfigurable createConfigurable(T settings);

  SettingsKey<T> getKey();

  InlayGroup getGroup();
}
