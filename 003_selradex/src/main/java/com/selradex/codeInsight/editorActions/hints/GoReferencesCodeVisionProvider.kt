/*
 * Supplies the editor hint that counts usages of top-level Go variables, constants, types,
 * functions and methods. acceptsElement admits only declarations that resolve to exactly one named
 * definition, and it skips main, init and test functions. getHint gathers the target, optionally
 * adds the super methods it overrides, and drops the hint when a public target would be too costly
 * to search. It then counts references for every target in parallel and sums them. Clicks are
 * passed to the base provider with the named definition in place of its declaration.
 */
package com.selradex.codeInsight.editorActions.hints

import com.selradex.GoLanguage
import com.selradex.execution.testing.GoTestFinder
import com.selradex.go.GoGotoUtil
import com.selradex.go.GoSuperMethodSearch
import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoVarOrConstDeclaration
import com.selradex.psi.GoVarOrConstSpec
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.ReferencesCodeVisionProvider
import com.intellij.concurrency.JobLauncher
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.CommonProcessors
import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicInteger

class GoReferencesCodeVisionProvider : ReferencesCodeVisionProvider() {
  override fun acceptsFile(file: PsiFile): Boolean = file.language == GoLanguage.INSTANCE

  override fun acceptsElement(element: PsiElement): Boolean = when (element) {
    is GoVarOrConstDeclaration -> {
      if (GoPsiUtil.isTopLevelDeclaration(element)) {
        // A declaration like `var a, b = 1, 2` has two definitions, so it gets no hint; only a
        // single spec with a single name qualifies.
        element.specList.singleOrNull()?.definitionList.orEmpty().size == 1
      }
      else false
    }
    is GoVarOrConstSpec<*> -> GoPsiUtil.isTopLevelDeclaration(PsiTreeUtil.getParentOfType(element, GoVarOrConstDeclaration::class.java, true)) && element.definitionList.size == 1
    is GoTypeDeclaration -> GoPsiUtil.isTopLevelDeclaration(element) && element.typeSpecList.size == 1
    is GoTypeSpec -> GoPsiUtil.isTopLevelDeclaration(PsiTreeUtil.getParentOfType(element, GoTypeDeclaration::class.java, true))
    is GoFunctionOrMethodDeclaration -> GoPsiUtil.isTopLevelDeclaration(element) && !GoPsiUtil.isMainOrInitFunction(element) && (!GoTestFinder.isTestFile(element.containingFile) || !GoTestFinder.isTestFunction(element))
    else -> false
  }

  override fun getHint(element: PsiElement, file: PsiFile): String? {
    val target = element.toNamedElement() ?: return null
    val targets = mutableListOf<GoNamedElement>(target)
    // count usages of the overridden super methods as well
    if (target is GoMethodDeclaration && Registry.`is`("go.find.usages.always.use.top.hierarchy.methods")) {
      val processor = CommonProcessors.CollectProcessor<GoNamedElement>()
      GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.processQuery(GoGotoUtil.param(target), processor)
      // Super method usages are added to the total, so calls made through an interface method also
      // count toward the method that implements it.
      targets += processor.results
    }
    if (target.isPublic) {
      // If any single target, including an added super method, is too expensive to search, the
      // whole hint is dropped rather than showing a partial count.
      if (targets.any { !GoInspectionUtil.isCheapEnoughToSearch(it) }) return null
    }
    val total = AtomicInteger()
    // An empty indicator stands in when no global progress is running, so the concurrent call
    // always has one to check for cancellation.
    val progress = ProgressIndicatorProvider.getGlobalProgressIndicator() ?: EmptyProgressIndicator()
    // Each target is searched in its own use scope on a worker thread, and the atomic counter lets
    // those threads add safely; for example, 3 usages of the method plus 2 of its super method
    // give 5.
    JobLauncher.getInstance().invokeConcurrentlyUnderProgress(targets, progress) { e ->
      val query = ReferencesSearch.search(e, e.useScope)
      val count = query.count()
      total.updateAndGet { old -> old + count }
      true
    }
    // Unlike the inheritors hint, this one is returned even when the total is zero.
    return GoBundle.message("go.code.vision.usages", total.get())
  }

  override fun handleClick(editor: Editor, element: PsiElement, event: MouseEvent?) {
    val element = element.toNamedElement()
    // The base handler receives the named definition, not the enclosing declaration that the hint
    // is attached to.
    super.handleClick(editor, element!!, event)
  }

  private fun PsiElement.toNamedElement(): GoNamedElement? = when (this) {
    is GoVarOrConstDeclaration -> specList.singleOrNull()?.definitionList?.singleOrNull()
    is GoVarOrConstSpec<*> -> definitionList.singleOrNull()
    is GoTypeDeclaration -> typeSpecList.singleOrNull()
    is GoNamedElement -> this
    else -> null
  }

  override fun logClickToFUS(element: PsiElement, hint: String) {
    val location = GoCodeVisionUsageCollector.getLocation(element)
    GoCodeVisionUsageCollector.USAGES_CLICKED_EVENT_ID.log(element.project, location)
  }

  override val relativeOrderings: List<CodeVisionRelativeOrdering>
    get() = listOf(CodeVisionRelativeOrdering.CodeVisionRelativeOrderingBefore(GoInheritorsCodeVisionProvider.ID))

  override val id: String
    get() = ID

  companion object {
    const val ID = "go.references"
  }
}
