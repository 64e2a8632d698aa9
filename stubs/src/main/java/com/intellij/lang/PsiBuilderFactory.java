// Stand-in for the IDE platform: makes tree builders.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public final class PsiBuilderFactory {
  private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();

  /**
   * A static instance here; the platform gets it as an application service.
   */
  public static PsiBuilderFactory getInstance() {
    return INSTANCE;
  }

  public PsiBuilder createBuilder(Project project, ParserDefinition definition, Lexer lexer, CharSequence text) {
    return new PsiBuilderImpl(project, definition, lexer, text);
  }

  public PsiBuilder createBuilder(ParserDefinition definition, Lexer lexer, CharSequence text) {
    return new PsiBuilderImpl(null, definition, lexer, text);
  }
}
