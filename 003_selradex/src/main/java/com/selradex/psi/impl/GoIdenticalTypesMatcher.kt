/*
 * Matches Go types for identity. It handles nulls, skips the shortcut and the cache for
 * instantiated generic types, and otherwise routes the comparison through GoTypeIdenticalCache
 * when caching is enabled.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoIdenticalTypesMatcher(strict: Boolean,
                              forceIgnoreStructTags: Boolean,
                              forceIgnoreChanDirection: Boolean,
                              state: ResolveState?) : GoTypesMatcher(strict, forceIgnoreStructTags,
                                                                     forceIgnoreChanDirection, state) {
  override fun match(leftType: GoType?, rightType: GoType?): Boolean {
    // A missing side counts as a match only in non-strict mode.
    if (leftType == null || rightType == null) return !strict
    // Instantiated types go straight to matchTypes, skipping both the reference check and the
    // cache.
    if (leftType is GoInstantiatedType<*> || rightType is GoInstantiatedType<*>) {
      return matchTypes(leftType, rightType)
    }

    if (leftType === rightType) return true
    if (!GoCaching.isEnabled()) return matchTypes(leftType, rightType)

    val context: PsiElement? = GoPsiImplUtil.getContextElement(state)
    // The lambda ignores the two flags that are passed back to it.
    return GoTypeIdenticalCache.getInstance().identical(leftType, rightType, strict, forceIgnoreStructTags, context) { l, r, _, _ ->
      matchTypes(l, r)
    }
  }
}
