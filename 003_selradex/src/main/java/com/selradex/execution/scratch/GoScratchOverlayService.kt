/*
 * Writes a JSON overlay file that replaces go.mod and go.sum with a Go module's own copies, and
 * returns the path to that file. getOverlayFilePathForModule reads the module's files under a read
 * action. It then shares one lazy Deferred per module through scheduledOverlays, so callers that
 * arrive at the same time await a single write. Each entry is removed when its job completes, so a
 * later call writes the file again. dispose cancels the scope that runs these jobs.
 */
package com.selradex.execution.scratch

import com.selradex.execution.GoWslUtil
import com.selradex.util.GoUtil
import com.selradex.vgo.project.VgoModule
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.io.FileUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

private val GO_OVERLAY_FILE_TEMPLATE = """
{
  "Replace": {
    "go.mod": "%s",
    "go.sum": "%s"
  }
}
""".trimIndent()

@Service(Service.Level.PROJECT)
class GoScratchOverlayService: Disposable {
  // Holds an entry only while that module's overlay job is unfinished.
  private val scheduledOverlays = ConcurrentHashMap<VgoModule, Deferred<String>>()
  private val generatorsCoroutineScope = CoroutineScope(EmptyCoroutineContext)

  fun getOverlayFilePathForModule(module: VgoModule): String?  {
    return runBlockingCancellable {
      val vgoFiles = module.findVgoFiles() ?: return@runBlockingCancellable null
      // computeIfAbsent creates at most one Deferred per module at a time. Because of LAZY start,
      // the job only begins when the first caller awaits it.
      val future = scheduledOverlays.computeIfAbsent(module) {
        generatorsCoroutineScope.async(start = CoroutineStart.LAZY) { computeOverlayFile(module, vgoFiles) }
          .also { future -> future.invokeOnCompletion { scheduledOverlays.remove(module) } }
      }

      // Starts the lazy job if needed. If the scope has already been cancelled by dispose, the
      // await fails instead of returning a path.
      future.await()
    }
  }

  internal fun computeOverlayFile(module: VgoModule, vgoFiles: VgoFiles) : String {
    val goLandTemp = GoUtil.getGoLandTempDirectory().toFile()
    // An import path of a/b becomes overlay_for_a__b_ followed by the hex hash of the root path.
    // The hash keeps modules that share an import path but have different roots apart.
    val outputFile: File = File(goLandTemp, "overlay_for_" + module.importPath.replace("/", "__") + "_" + Integer.toHexString(module.root.path.hashCode()) + ".json")
    val overlayString: String = GO_OVERLAY_FILE_TEMPLATE.format(vgoFiles.goMod.canonicalPath, vgoFiles.goSum.canonicalPath)
    FileUtil.writeToFile(outputFile, overlayString, false)
    val absolutePath = outputFile.absolutePath
    val wsl = GoWslUtil.getWsl(module.root.path)
    // When the module root is under WSL, the path is converted to its WSL form.
    return wsl?.getWslPath(absolutePath) ?: absolutePath
  }

  private suspend fun VgoModule.findVgoFiles(): VgoFiles? {
    return readAction { vgoFilesOf(this) }
  }

  override fun dispose() {
    generatorsCoroutineScope.cancel()
  }
}
