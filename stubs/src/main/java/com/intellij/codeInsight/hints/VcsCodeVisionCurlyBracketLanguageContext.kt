// Stand-in for the IDE platform: where a language puts the code author lens (vcs.codeVisionLanguageContext):
// over each accepted element, for the lines up to its last closing brace.
package com.intellij.codeInsight.hints

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import java.awt.event.MouseEvent

abstract class VcsCodeVisionCurlyBracketLanguageContext {
  abstract fun isAccepted(element: PsiElement): Boolean

  abstract fun handleClick(mouseEvent: MouseEvent, editor: Editor, element: PsiElement)

  protected abstract fun isRBrace(element: PsiElement): Boolean

  fun computeEffectiveRange(element: PsiElement): IntRange {
    var end = element.textRange.startOffset
    var leaf: PsiElement? = PsiTreeUtil.getDeepestFirst(element)
    while (leaf != null && leaf.textRange.startOffset < element.textRange.endOffset) {
      if (isRBrace(leaf)) end = leaf.textRange.startOffset
      leaf = PsiTreeUtil.nextLeaf(leaf)
    }
    return element.textRange.startOffset..end
  }
}
