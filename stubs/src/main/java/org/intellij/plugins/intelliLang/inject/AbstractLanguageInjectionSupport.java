// Stand-in for the IntelliLang plug-in: a language support (org.intellij.intelliLang.languageSupport)
// that makes a language's elements injection hosts.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.psi.PsiLanguageInjectionHost;

public abstract class AbstractLanguageInjectionSupport {
  public abstract String getId();

  public abstract boolean isApplicableTo(PsiLanguageInjectionHost host);

  public boolean useDefaultInjector(PsiLanguageInjectionHost host) {
    return false;
  }

  public Class<?>[] getPatternClasses() {
    return new Class<?>[0];
  }

  public boolean useDefaultCommentInjector() {
    return true;
  }
}
