/*
 * Six boolean options, all false by default, one pair each for composite literals, function
 * parameters and function results: a newline after the opening bracket and one before the closing
 * bracket.
 */
package com.selradex.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/**
 * Go code style options that the common settings lack.
 */
public class GoCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean WRAP_COMP_LIT_NEWLINE_AFTER_LBRACE = false;
  public boolean WRAP_COMP_LIT_NEWLINE_BEFORE_RBRACE = false;
  public boolean WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN = false;
  public boolean WRAP_FUNC_PARAMS_NEWLINE_BEFORE_RPAREN = false;
  public boolean WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN = false;
  public boolean WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN = false;

  public GoCodeStyleSettings(@NotNull CodeStyleSettings container) {
    // This tag name keys the options in saved settings, so it must stay fixed for stored values to
    // load.
    super("GoCodeStyleSettings", container);
  }
}
