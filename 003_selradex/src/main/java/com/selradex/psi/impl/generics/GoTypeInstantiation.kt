package com.selradex.psi.impl.generics

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParametersOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.psi.PsiElement

/** The type parameters of a generic type or function bound to the type arguments, by position. */
fun getSubstitution(specType: GoTypeParametersOwner, typeArguments: List<GoType>): Map<GoTypeParamDefinition, GoTypeArgument> =
  (GoPsiImplUtil.getTypeParamDefinitions(specType.typeParameters) zip typeArguments).associate { (parameter, argument) ->
    parameter to GoTypeArgument.Type(argument)
  }

/** The element and all its descendants, depth first. */
fun PsiElement.traverseSafe(): Sequence<PsiElement> = sequence {
  yield(this@traverseSafe)
  var child = firstChild
  while (child != null) {
    yieldAll(child.traverseSafe())
    child = child.nextSibling
  }
}
