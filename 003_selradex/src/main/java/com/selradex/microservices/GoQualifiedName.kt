package com.selradex.microservices

/**
 * A declaration of a Go package by its import path, package name and name: a function, a method of a named type, or
 * a field of a struct type.
 */
sealed class GoQualifiedName(val importPath: String, val packageName: String, val name: String) {
  class Function(importPath: String, packageName: String, name: String) : GoQualifiedName(importPath, packageName, name)

  class Method(importPath: String, packageName: String, val receiverType: String, name: String) : GoQualifiedName(importPath, packageName, name)

  class Field(importPath: String, packageName: String, val typeName: String, name: String) : GoQualifiedName(importPath, packageName, name)
}

/** A declaration of the Go SDK whose uses this plug-in reads. */
interface NamedElementInfo {
  val fqn: GoQualifiedName
}

/** A function or method, and the zero-based position of the argument to read (the receiver not counted). */
interface FunctionOrMethodParameterInfo : NamedElementInfo {
  val argumentIndex: Int
}
