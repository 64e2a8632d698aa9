// Stand-in for the IDE platform: the parser of a command line of `--name value` arguments.
package com.intellij.platform.util

import java.nio.file.Path
import kotlin.properties.ReadOnlyProperty

class ArgsParser(private val args: List<String>) {
  fun arg(name: String, description: String) = Arg(name)

  inner class Arg(private val name: String) {
    private val values: List<String>
      get() = args.indices.filter { args[it] == "--$name" }.map { args.getOrElse(it + 1) { "" } }

    fun notEmptyStrings() = ReadOnlyProperty<Any?, List<String>> { _, _ ->
      values.onEach { require(it.isNotEmpty()) { "--$name needs a value" } }
    }

    fun path() = ReadOnlyProperty<Any?, Path> { _, _ -> Path.of(requireNotNull(values.singleOrNull()) { "One --$name expected" }) }
  }
}
