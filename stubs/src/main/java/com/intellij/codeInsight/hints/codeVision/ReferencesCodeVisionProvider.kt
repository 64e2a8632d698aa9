// Stand-in for the IDE platform: the base of "N usages" lenses; a click lists the usages.
package com.intellij.codeInsight.hints.codeVision

import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator
import com.intellij.ide.util.PsiElementRenderingInfo
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.search.searches.ReferencesSearch
import java.awt.event.MouseEvent
import javax.swing.Icon

abstract class ReferencesCodeVisionProvider : CodeVisionProviderBase() {
  override fun handleClick(editor: Editor, element: PsiElement, event: MouseEvent?) {
    // The usages are listed through the list navigator here; the platform opens its show-usages
    // popup instead.
    val usages = ReferencesSearch.search(element).findAll().map { it.element }
    PsiElementListNavigator.openTargets(event, usages, "Usages of " + (element as? PsiNamedElement)?.name, null, object : PsiElementRenderingInfo<PsiElement> {
      override fun getIcon(element: PsiElement): Icon? = null

      override fun getPresentableText(element: PsiElement): String {
        val document = PsiDocumentManager.getInstance(element.project).getDocument(element.containingFile)!!
        val line = document.getLineNumber(element.textRange.startOffset)
        return (line + 1).toString() + ": " + document.text.substring(document.getLineStartOffset(line)).lineSequence().first().trim()
      }

      override fun getContainerText(element: PsiElement): String = element.containingFile.name
    })
  }
}
