// Stand-in for the IDE platform: a string whose text is known in a range of a host element.
package com.intellij.psi.util

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

class PartiallyKnownString(val valueIfKnown: String, val host: PsiElement, val rangeInHost: TextRange)
