/*
 * Infers type arguments for a fixed list of type parameters by unifying pairs of Go types, with
 * structural comparison left to GoTypesMatcher. Each parameter maps through indices to a slot in
 * typeArguments, and parameters that are joined share one slot, so binding one binds all of them.
 * Arguments that are already inferred seed slots at construction. unify matches every pair,
 * clearing visited after each one, and returns the bindings for filled slots, or null as soon as
 * any pair fails.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.GoTypesMatcher
import com.intellij.psi.ResolveState
import java.io.Closeable
import kotlin.io.use

internal class Unifier(private val typeParameters: List<GoTypeParamDefinition>,
                      inferred: Map<GoTypeParamDefinition, GoTypeArgument>,
                      private val bidirectional: Boolean,
                      exact: Boolean = false,
                      state: ResolveState?) : GoTypesMatcher(true, true, !exact, state) {
  private val typeArguments = mutableListOf<GoTypeArgument?>()
  private val indices = HashMap<GoTypeParamDefinition, Int>()
  /**
   * Pairs already entered during the current top-level match; meeting one again counts as a match,
   * which stops endless recursion through self-referencing types.
   */
  private val visited = HashSet<Pair<GoType, GoType>>()

  init {
    inferred.forEach { (param, arg) -> add(param, arg) }
  }

  fun unify(types: List<Pair<GoType?, GoType?>>): Map<GoTypeParamDefinition, GoTypeArgument>? {
    types.all { (x, y) ->
      // the visited pairs are dropped after each top-level match
      Closeable { visited.clear() }.use { match(x, y) }
    }.takeIf { it }?.let {
      // Parameters whose slot is still null, such as two joined parameters that never met a
      // concrete type, are left out of the result.
      return indices.mapNotNull { (parameter, index) -> typeArguments[index]?.let { parameter to it } }.toMap()
    }
    return null
  }

  override fun match(left: GoType?, right: GoType?): Boolean {
    if (left == null || right == null) {
      return false
    }
    if (!visited.add(left to right)) {
      return true
    }
    if (left == right) {
      return true
    }

    val context = GoPsiImplUtil.getContextElement(state)
    val leftResolve = GoTypeUtil.resolveNamedType(left, context)
    val rightResolve = GoTypeUtil.resolveNamedType(right, context)

    //   TName   TNamedUintType
    // TNamedUintType   Uint
    if (isUserDefinedNamedType(leftResolve, context) && !hasName(rightResolve)) {
      val leftUnderlyingType = left.getUnderlyingType(state)
      if (leftUnderlyingType != left) {
        return match(leftUnderlyingType, right) // don't swap
      }
    }
    if (!hasName(leftResolve) && isUserDefinedNamedType(rightResolve, context)) {
      val rightUnderlyingType = right.getUnderlyingType(state)
      if (rightUnderlyingType != right) {
        return match(left, rightUnderlyingType)
      }
    }

    val leftTypeParameter = (leftResolve as? GoTypeParamDefinition)?.takeIf { typeParameters.contains(it) }
    // Right-hand parameters are bound only in bidirectional mode; otherwise they fall through to
    // the core-term or structural checks below.
    val rightTypeParameter = if (bidirectional) {
      (rightResolve as? GoTypeParamDefinition)?.takeIf { typeParameters.contains(it) }
    } else {
      null
    }

    // Tx, Ty
    if (leftTypeParameter != null && rightTypeParameter != null) {
      return join(leftTypeParameter, rightTypeParameter)
    }

    // Tx, int
    if (leftTypeParameter != null) {
      get(leftTypeParameter)?.let { return match(it.type, right) }
      set(leftTypeParameter, right)
      return true
    }
    // int, Ty
    if (rightTypeParameter != null) {
      get(rightTypeParameter)?.let { return match(left, it.type) }
      set(rightTypeParameter, left)
      return true
    }
    // Тx, ~int
    if (leftResolve is GoTypeParamDefinition && leftResolve !in typeParameters) {
      leftResolve.typeParameter.coreTerm(state)?.type?.let { return match(it, right) }
    }
    // int, Ty
    if (rightResolve is GoTypeParamDefinition && rightResolve !in typeParameters) {
      rightResolve.typeParameter.coreTerm(state)?.type?.let { return match(left, it) }
    }

    // No parameter is involved here, so the base matcher compares the two types' structure.
    return matchTypes(left, right)
  }

  private fun join(left: GoTypeParamDefinition, right: GoTypeParamDefinition): Boolean {
    val leftIndex = indices[left]
    val rightIndex = indices[right]

    // Neither parameter is known yet, so both share one new, empty slot.
    if (leftIndex == null && rightIndex == null) {
      typeArguments += null
      indices[left] = typeArguments.lastIndex
      indices[right] = typeArguments.lastIndex
      return true
    }
    if (leftIndex == null) {
      indices[left] = rightIndex!!
      return true
    }
    if (rightIndex == null) {
      indices[right] = leftIndex
      return true
    }
    if (leftIndex == rightIndex) {
      return true
    }

    val leftTypeArgument = typeArguments[leftIndex]
    val rightTypeArgument = typeArguments[rightIndex]

    // Two distinct slots: their values must match, and a value held by only one slot is copied
    // into the other.
    if (leftTypeArgument != null && rightTypeArgument != null) {
      return match(leftTypeArgument.type, rightTypeArgument.type)
    } else if (leftTypeArgument != null) {
      typeArguments[rightIndex] = leftTypeArgument
      return true
    } else if (rightTypeArgument != null) {
      typeArguments[leftIndex] = rightTypeArgument
      return true
    } else {
      // Both slots are empty, so every parameter on the right slot is repointed to the left one,
      // keeping later bindings shared.
      indices.replaceAll { _, index -> if (index == rightIndex) leftIndex else index }
      return true
    }
  }

  private fun add(parameter: GoTypeParamDefinition, argument: GoTypeArgument) {
    typeArguments += argument
    indices[parameter] = typeArguments.lastIndex
  }

  private operator fun get(typeParameter: GoTypeParamDefinition) = indices[typeParameter]?.let { typeArguments[it] }

  /**
   * An unknown parameter gets a new slot; a known one may only fill a slot that is still empty.
   */
  private operator fun set(typeParameter: GoTypeParamDefinition, typeArgument: GoType) = indices[typeParameter]
    .let { index ->
      if (index == null) {
        add(typeParameter, GoTypeArgument.Type(typeArgument))
      } else {
        assert(typeArguments[index] == null) { "type argument must not be set multiple times" }
        typeArguments[index] = GoTypeArgument.Type(typeArgument)
      }
    }
}
