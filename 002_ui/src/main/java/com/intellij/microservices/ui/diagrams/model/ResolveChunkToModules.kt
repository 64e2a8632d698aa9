package com.intellij.microservices.ui.diagrams.model

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.psi.PsiElement

/**
 * Maps each element of [chunk] to the [Module] of the [PsiElement] it resolves to via [resolve],
 * skipping elements that resolve to nothing or to an element outside any module.
 * If [indicator] is not null, cancellation is checked before each element.
 */
internal class ResolveChunkToModules(private val chunk: List<Any>,
                                     private val indicator: ProgressIndicator?,
                                     private val resolve: (Any) -> PsiElement?) : Function0<List<Pair<Module, Any>>> {
  override fun invoke(): List<Pair<Module, Any>> {
    val destination = mutableListOf<Pair<Module, Any>>()
    for (target in chunk) {
      // checkCanceled throws on cancellation, so nothing collected so far is returned.
      indicator?.checkCanceled()

      val resolvedPsiElement = resolve(target) ?: continue
      val module = ModuleUtil.findModuleForPsiElement(resolvedPsiElement) ?: continue
      // The original target is kept, not the resolved element. Output follows chunk order, and
      // duplicates in chunk stay duplicated.
      destination.add(module to target)
    }
    return destination
  }
}
