// Stand-in for the IDE platform: Kotlin path helpers.
package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.isFile(): Boolean = Files.isRegularFile(this)
