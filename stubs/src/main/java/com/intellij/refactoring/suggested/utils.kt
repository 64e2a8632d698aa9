// Stand-in for the IDE platform: offsets of elements and smart pointers to them, for Kotlin callers.
package com.intellij.refactoring.suggested

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

val PsiElement.endOffset: Int
  get() = textRange.endOffset

fun <E : PsiElement> E.createSmartPointer(): SmartPsiElementPointer<E> = SmartPointerManager.createPointer(this)
