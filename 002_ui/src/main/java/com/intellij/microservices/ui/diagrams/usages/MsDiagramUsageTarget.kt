/*
 * Sealed base for diagram usage targets with inert defaults: it cannot navigate, has no name or
 * presentation, reports itself invalid and ignores find-usages calls.
 */
package com.intellij.microservices.ui.diagrams.usages

import com.intellij.navigation.ItemPresentation
import com.intellij.usages.UsageTarget

internal sealed class MsDiagramUsageTarget: UsageTarget {
  override fun navigate(requestFocus: Boolean) {}

  override fun canNavigate(): Boolean = false

  override fun canNavigateToSource(): Boolean = false

  override fun getName(): String? = null

  override fun getPresentation(): ItemPresentation? = null

  override fun isValid(): Boolean = false

  override fun findUsages() {}
}
