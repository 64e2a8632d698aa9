// Stand-in for the IDE platform: Kotlin path helpers.
package com.intellij.openapi.util.io

import java.nio.file.Path
import java.nio.file.Paths

fun String.toNioPath(): Path = Paths.get(this)
