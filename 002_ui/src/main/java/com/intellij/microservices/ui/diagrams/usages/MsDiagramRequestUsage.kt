package com.intellij.microservices.ui.diagrams.usages

import com.intellij.microservices.ui.diagrams.model.MsDiagramRequest
import com.intellij.psi.PsiElement
import com.intellij.usageView.UsageInfo
import com.intellij.usages.Usage
import com.intellij.usages.UsageInfo2UsageAdapter

/**
 * A request in the usage view: the usage of the element it is sent from.
 */
class MsDiagramRequestUsage private constructor(val request: MsDiagramRequest, element: PsiElement)
  : UsageInfo2UsageAdapter(UsageInfo(element)) {
  companion object {
    /** The requests of the diagram's searches are found through their elements, so each has one. */
    @JvmStatic
    fun create(request: MsDiagramRequest): Usage = MsDiagramRequestUsage(request, request.resolveToSourcePsiElement()!!)
  }
}
