// Stand-in for the IDE platform: the HTML of a highlighted code fragment, here its escaped text.
package com.intellij.openapi.editor.richcopy;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;

public final class HtmlSyntaxInfoUtil {
  public static CharSequence getHtmlContent(PsiFile file, CharSequence text, Object rangeIterator, EditorColorsScheme scheme,
                                            int startOffset, int endOffset) {
    return StringUtil.escapeXmlEntities(text.subSequence(startOffset, endOffset).toString());
  }
}
