/*
 * Computes the set of types that a constraint permits. computeTypeSet wraps typeSetOf in a
 * recursion guard. typeSetOf treats a type that is not an interface as a set of just itself. For
 * an interface, it starts from All and narrows the set by each union of terms and by the set of
 * each embedded base interface. intersect keeps the left terms that some right term permits, and
 * permits compares types by identity, or by underlying type for a ~ term.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoConstraintTerm
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.intellij.openapi.util.RecursionManager
import com.intellij.psi.ResolveState

/** The types a constraint permits: any type, or the types of its terms (a ~T term permits every type of underlying T). */
sealed class GoTypeSet {
  object All : GoTypeSet()

  class Terms(val terms: List<Term>) : GoTypeSet()

  class Term(val type: GoType, val constraintTerm: GoConstraintTerm?) {
    val hasTilde: Boolean
      get() = constraintTerm?.hasTilde() == true
  }
}

/** The single type that the types of a constraint share, and whether it came with ~. */
data class CoreTerm(val type: GoType, val hasTilde: Boolean, val single: Boolean)

/**
 * doPreventingRecursion returns null when the same type is already being computed higher on the
 * stack, as with an interface that embeds itself; that case widens to All instead of looping.
 */
fun GoType.computeTypeSet(state: ResolveState?): GoTypeSet =
  RecursionManager.doPreventingRecursion(this, true) { typeSetOf(this, state) } ?: GoTypeSet.All

private fun typeSetOf(type: GoType, state: ResolveState?): GoTypeSet {
  val underlying = type.getUnderlyingType(state)
  // The term carries no constraint term, so it has no tilde and permits only an identical type.
  if (underlying !is GoInterfaceType) return GoTypeSet.Terms(listOf(GoTypeSet.Term(type, null)))
  // comparable has no terms to list
  if (GoPsiImplUtil.builtin(underlying)) return GoTypeSet.All
  // Starting from All makes the first intersect return the first union as it is; an interface with
  // no elements and no bases stays All.
  var result: GoTypeSet = GoTypeSet.All
  for (elem in underlying.constraintElemList) {
    // An element of an instantiated interface carries its bindings, so a term such as ~T is read
    // with T already bound.
    val substitution = (elem as? GoInstantiatedElement)?.substitution ?: GoSubstitution.EMPTY
    val union = elem.constraintTermList.flatMap { term ->
      val termType = term.type?.let { GoInstantiatedTypeFactory.create(it, substitution, elem) } ?: return@flatMap emptyList()
      // An interface used as a term adds the terms of its own set instead of itself.
      if (termType.getUnderlyingType(state) is GoInterfaceType) {
        (termType.computeTypeSet(state) as? GoTypeSet.Terms)?.terms ?: return@flatMap emptyList()
      }
      else listOf(GoTypeSet.Term(termType, term))
    }
    // Each element narrows the result: for interface { int | string; ~int } the first pass gives
    // [int, string], and the second keeps only int, which ~int permits.
    result = intersect(result, GoTypeSet.Terms(union))
  }
  for (reference in underlying.baseTypesReferences) {
    // A base reference that does not resolve to a type declaration is skipped and leaves the
    // result as it was.
    val base = (reference.resolve() as? GoTypeSpec)?.specType ?: continue
    result = intersect(result, base.computeTypeSet(state))
  }
  return result
}

private fun intersect(left: GoTypeSet, right: GoTypeSet): GoTypeSet = when {
  // All is neutral here: intersecting with it returns the other side.
  left !is GoTypeSet.Terms -> right
  right !is GoTypeSet.Terms -> left
  else -> GoTypeSet.Terms(left.terms.filter { term -> right.terms.any { permits(it, term) } })
}

/**
 * A ~ term permits any candidate with an identical underlying type, so ~int permits a named type
 * declared over int. A plain term permits only an identical candidate that has no tilde.
 * Underlying types are read without a resolve state.
 */
private fun permits(term: GoTypeSet.Term, candidate: GoTypeSet.Term): Boolean {
  val context = term.constraintTerm
  return if (term.hasTilde) GoTypeUtil.identical(term.type.getUnderlyingType(null as ResolveState?), candidate.type.getUnderlyingType(null as ResolveState?), context)
  else !candidate.hasTilde && GoTypeUtil.identical(term.type, candidate.type, context)
}
