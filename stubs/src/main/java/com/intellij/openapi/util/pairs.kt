// Stand-in for the IDE platform: destructuring of a Pair in Kotlin.
package com.intellij.openapi.util

operator fun <A, B> Pair<A, B>.component1(): A = first

operator fun <A, B> Pair<A, B>.component2(): B = second
