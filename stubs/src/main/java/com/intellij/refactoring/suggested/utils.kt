// Stand-in for the IDE platform: offsets of elements, for Kotlin callers.
package com.intellij.refactoring.suggested

import com.intellij.psi.PsiElement

val PsiElement.endOffset: Int
  get() = textRange.endOffset
