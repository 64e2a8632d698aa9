// Stand-in for the IDE platform: Kotlin helpers for strings.
package com.intellij.util.text

fun String?.nullize(): String? = if (isNullOrEmpty()) null else this
