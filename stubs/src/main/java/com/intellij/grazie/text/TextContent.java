// Stand-in for the Grazie plug-in: the natural-language text of a comment (markers left out) or a string literal
// (quotes left out, \n \t \r and other backslash escapes decoded), mapped back to the file.
package com.intellij.grazie.text;

import com.intellij.psi.PsiElement;

public final class TextContent {
  public enum TextDomain { COMMENTS, DOCUMENTATION, LITERALS }

  private final TextDomain myDomain;
  private final PsiElement myCommonParent;
  private final StringBuilder myText = new StringBuilder();
  private final int[] myFileOffsets;

  TextContent(TextDomain domain, PsiElement commonParent, PsiElement leaf) {
    myDomain = domain;
    myCommonParent = commonParent;
    String text = leaf.getText();
    int start = leaf.getTextRange().getStartOffset();
    myFileOffsets = new int[text.length()];
    boolean literal = domain == TextDomain.LITERALS;
    int from = literal ? 1 : text.startsWith("//") || text.startsWith("/*") ? 2 : 0;
    int to = literal ? text.length() - 1 : text.startsWith("/*") && text.endsWith("*/") ? text.length() - 2 : text.length();
    for (int i = from; i < to; i++) {
      myFileOffsets[myText.length()] = start + i;
      char c = text.charAt(i);
      if (literal && c == '\\' && !text.startsWith("`") && i + 1 < to) {
        c = text.charAt(++i);
        c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
      }
      myText.append(c);
    }
  }

  public TextDomain getDomain() {
    return myDomain;
  }

  public PsiElement getCommonParent() {
    return myCommonParent;
  }

  public int textOffsetToFile(int offset) {
    return myFileOffsets[offset];
  }

  @Override
  public String toString() {
    return myText.toString();
  }
}
