/*
 * A module counts as tests-only when every source folder in it is a test source. A module with no
 * folders also counts.
 */
package com.intellij.microservices.ui.diagrams.utils

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager

internal val Module.containsTestsOnly: Boolean get() = ModuleRootManager.getInstance(this).contentEntries.all { it.sourceFolders.all { folder -> folder.isTestSource } }
