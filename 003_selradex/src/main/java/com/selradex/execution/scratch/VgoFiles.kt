package com.selradex.execution.scratch

import com.selradex.vgo.project.VgoModule
import java.io.File

/** The go.mod and go.sum of a module, which an overlay puts in place of a scratch file's own. */
internal data class VgoFiles(val goMod: File, val goSum: File)

/** The files in the module's root (go.sum need not exist); null when the root has no go.mod. */
internal fun vgoFilesOf(module: VgoModule): VgoFiles? {
  val root = File(module.root.path)
  return File(root, "go.mod").takeIf { it.isFile }?.let { VgoFiles(it, File(root, "go.sum")) }
}
