// Stand-in for the IDE platform: the code style settings every language has.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public boolean CALL_PARAMETERS_LPAREN_ON_NEXT_LINE;
  public boolean CALL_PARAMETERS_RPAREN_ON_NEXT_LINE;
}
