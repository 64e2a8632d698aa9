package com.selradex.psi.impl.generics

import com.selradex.psi.GoType

/** What a type parameter stands for in an instantiation. */
sealed class GoTypeArgument {
  abstract val type: GoType

  data class Type(override val type: GoType) : GoTypeArgument()
}
