// Stand-in for the IDE platform: the code style settings that apply to a file (its project's).
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public final class CodeStyle {
  public static CommonCodeStyleSettings getLanguageSettings(PsiFile file, Language language) {
    return file.getProject().getService(CodeStyleSettings.class).getCommonSettings(language);
  }

  public static <T extends CustomCodeStyleSettings> T getCustomSettings(PsiFile file, Class<T> settingsClass) {
    return file.getProject().getService(CodeStyleSettings.class).getCustomSettings(settingsClass);
  }
}
