/*
 * Supplies the editor hint that counts implementations of top-level Go interfaces and of interface
 * methods, and opens a navigation popup listing them when the hint is clicked. acceptsElement
 * decides which elements get a hint. Both getHint and handleClick first reduce the element to a
 * single named target, then pick the type search or the method search by the target's kind.
 * getHint caches the count on the target itself, while handleClick runs the same search again to
 * fill the popup.
 */
package com.selradex.codeInsight.editorActions.hints

import com.selradex.GoLanguage
import com.selradex.go.GoGotoUtil
import com.selradex.go.GoInheritorsSearch
import com.selradex.go.GoMethodRenderer
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.sdk.GoSdkUtil
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.selradex.util.GoUtil
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.InheritorsCodeVisionProvider
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.PsiTreeUtil
import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicInteger

class GoInheritorsCodeVisionProvider : InheritorsCodeVisionProvider() {
  override fun acceptsFile(file: PsiFile): Boolean = file.language == GoLanguage.INSTANCE

  /**
   * A grouped type declaration qualifies only when it holds exactly one spec and that spec is an
   * interface, so `type ( A interface{}; B int )` gets no hint; method specs are accepted with no
   * further check.
   */
  override fun acceptsElement(element: PsiElement): Boolean = when (element) {
    is GoTypeDeclaration -> GoPsiUtil.isTopLevelDeclaration(element) && element.typeSpecList.singleOrNull()?.let { GoTypeUtil.isInterface(it) } == true
    is GoTypeSpec -> GoPsiUtil.isTopLevelDeclaration(PsiTreeUtil.getParentOfType(element, GoTypeDeclaration::class.java, true)) && GoTypeUtil.isInterface(element)
    is GoMethodSpec -> true
    else -> false
  }

  override fun getHint(element: PsiElement, file: PsiFile): String? {
    val target = element.toNamedElement() ?: return null
    val query = when (target) {
      is GoTypeSpec -> GoInheritorsSearch.INHERITORS_SEARCH
      is GoMethodSpec -> GoInheritorsSearch.METHOD_INHERITORS_SEARCH
      else -> return null
    }
    // The count is stored on the target and recomputed only when the SDK, library or module
    // dependencies change or any PSI modification occurs, so repeated editor repaints do not rerun
    // the search.
    val count = CachedValuesManager.getCachedValue(target) {
      val count = AtomicInteger()
      // Returning true tells the search to keep going, so every result is counted rather than
      // stopping at the first.
      query.processQuery(GoGotoUtil.param(target)) {
        count.incrementAndGet()
        true
      }
      CachedValueProvider.Result.create(count.get(), GoSdkUtil.getSdkAndLibrariesCacheDependencies(target.project, GoUtil.module(target), PsiModificationTracker.MODIFICATION_COUNT))
    }
    // A zero count returns null, so interfaces with no implementations show no hint at all.
    return if (count > 0) GoBundle.message("go.code.vision.implementations", count) else null
  }

  override fun handleClick(editor: Editor, element: PsiElement, event: MouseEvent?) {
    val target = element.toNamedElement() ?: return
    val targetName = target.name
    when (target) {
      is GoTypeSpec -> {
        GoGotoUtil.showPopup(event, null, GoGotoUtil.param(target), { it as GoTypeSpec }, { targetName }, GoBundle.message("go.navigation.go.to.implementation.find.usages.title", targetName), GoGotoUtil.getDefaultRenderer(target), GoInheritorsSearch.INHERITORS_SEARCH)
      }
      is GoMethodSpec -> {
        // Methods use a renderer built from the target method's name, while types use the default
        // renderer; the cast lambdas match the kind of result each search yields.
        GoGotoUtil.showPopup(event, null, GoGotoUtil.param(target), { it as GoNamedSignatureOwner }, { targetName }, GoBundle.message("go.navigation.go.to.implementation.find.usages.title", targetName), GoMethodRenderer.getSameNames(target), GoInheritorsSearch.METHOD_INHERITORS_SEARCH)
      }
    }
  }

  /**
   * A declaration with zero or several specs maps to null, which makes getHint return no hint and
   * handleClick do nothing.
   */
  private fun PsiElement.toNamedElement(): GoNamedElement? = when (this) {
    is GoTypeDeclaration -> typeSpecList.singleOrNull()
    is GoNamedElement -> this
    else -> null
  }

  override fun logClickToFUS(element: PsiElement, hint: String) {
    val location = GoCodeVisionUsageCollector.getLocation(element)
    GoCodeVisionUsageCollector.IMPLEMENTATION_CLICKED_EVENT_ID.log(element.project, location)
  }

  /**
   * No ordering is declared here; the references provider places itself before this provider's ID.
   */
  override val relativeOrderings: List<CodeVisionRelativeOrdering>
    get() = emptyList()

  override val id: String
    get() = ID

  companion object {
    const val ID = "go.inheritors"
  }
}
