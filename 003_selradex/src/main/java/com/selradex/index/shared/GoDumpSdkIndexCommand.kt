/*
 * Builds a shared index of Go SDK standard-library sources from the command line. For each
 * requested version it downloads the source tarball unless one is already in the temp directory,
 * extracts it, and moves its go/src tree into a per-version folder of a freshly recreated project
 * directory. It then creates one empty project over that directory and turns off automatic SDK
 * setup and whole-GOPATH indexing. Finally it exports a single chunk, named after the joined
 * versions, whose iterator walks the project's single module and keeps only Go files.
 */
package com.selradex.index.shared

import com.selradex.project.GoProjectLibrariesService
import com.selradex.sdk.GoSdkUtil
import com.selradex.util.GoUtil
import com.intellij.indexing.shared.generator.DumpSharedIndexCommand
import com.intellij.indexing.shared.generator.IndexChunk
import com.intellij.indexing.shared.generator.IndexesExporter
import com.intellij.indexing.shared.generator.MainGenerateArgs
import com.intellij.indexing.shared.generator.createEmptyProject
import com.intellij.indexing.shared.metadata.SharedIndexMetadataInfo
import com.intellij.indexing.shared.util.recreateDir
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFileFilter
import com.intellij.platform.util.ArgsParser
import com.intellij.util.indexing.IndexingBundle
import com.intellij.util.indexing.roots.IndexableFilesIterator
import com.intellij.util.indexing.roots.kind.IndexableSetOrigin
import com.intellij.util.io.Decompressor
import com.intellij.util.io.HttpRequests
import com.intellij.warmup.util.ConsoleLog
import com.intellij.warmup.util.runAndCatchNotNull
import kotlin.io.path.exists

internal class GoDumpSdkIndexCommand : DumpSharedIndexCommand<GoDumpSdkIndexCommand.GoDumpSdkIndexArgs> {
  override val commandName = "gosdk"
  override val commandDescription = "Generates shared index for Go SDK"

  override fun parseArgs(parser: ArgsParser) = GoDumpSdkIndexArgs(parser)

  override suspend fun executeCommand(args: GoDumpSdkIndexArgs, indicator: ProgressIndicator) {
    ConsoleLog.info("Specified 'sdkVersions' = ${args.sdkVersions}")
    ConsoleLog.info("Specified 'outputDir'   = ${args.outputDir}")
    ConsoleLog.info("Specified 'tempDir'     = ${args.tempDir}")

    // The project directory is recreated so sources left from an earlier run are not indexed; each
    // version becomes its own subfolder, e.g. versions 1.20 and 1.21 give project/1.20 and
    // project/1.21.
    val projectDir = recreateDir(args.tempDir.resolve("project"))
    for (sdkVersion in args.sdkVersions) {
      runAndCatchNotNull("download Go SDK $sdkVersion") {
        val archive = args.tempDir.resolve("go${sdkVersion}.src.tar.gz")
        // An archive already present in tempDir is reused, so repeated runs skip the download.
        if (!archive.exists()) {
          ConsoleLog.info("Downloading Go SDK $sdkVersion...")
          HttpRequests.request("https://cache-redirector.jetbrains.com/dl.google.com/go/go${sdkVersion}.src.tar.gz").saveToFile(archive, indicator)
        }

        ConsoleLog.info("Extracting Go SDK $sdkVersion...")
        val sources = args.tempDir.resolve(sdkVersion)
        // The extraction target is deleted first so the move below only finds this archive's tree.
        FileUtil.delete(sources)
        Decompressor.Tar(archive).extract(sources)

        // Only the go/src subtree goes into the project; the rest of the extracted archive stays
        // in tempDir.
        FileUtil.moveDirWithContent(sources.resolve("go/src").toFile(), projectDir.resolve(sdkVersion).toFile())
      }
    }

    // The per-version folders all sit under this one project root, which the chunk later expects
    // to map to exactly one module.
    val project = createEmptyProject(projectDir, "gosdk", true)
    // Both switches are set before the chunk is built, so the exported files come from the project
    // content rather than an SDK or GOPATH setup.
    GoSdkUtil.disableAutomaticSdkInitialization(project)
    GoProjectLibrariesService.getInstance(project).indexEntireGopath = false
    ConsoleLog.info("Project is created in $projectDir. isOpen=${project.isOpen}")

    ConsoleLog.info("Collecting files to index...")
    val chunk = runAndCatchNotNull("collect project sources") {
      // The chunk name joins the versions in the order given, e.g. 1.20 and 1.21 give "1.20-1.21".
      GoSdkIndexChunk(args.sdkVersions.joinToString("-"), project)
    }
    ConsoleLog.info("Indexing $chunk...")
    val metadata = SharedIndexMetadataInfo()
    val request = args.createIndexesExporterRequest(chunk, metadata)
    IndexesExporter.exportIndexesChunk(project, request, indicator)
  }

  internal class GoSdkIndexChunk(override val name: String,
                                 private val project: Project) : IndexChunk {
    override val kind: String = "gosdk"

    /**
     * single() throws when the project has zero modules or more than one, so this relies on the
     * one-module project created above.
     */
    override fun getRootIterators(): List<IndexableFilesIterator> = listOf(GoSdkIndexableFilesProvider(ModuleManager.getInstance(project).modules.single()))

    override fun toString(): String = "Go SDK Index Chunk for $name"
  }

  private class GoSdkIndexableFilesProvider(private val module: Module) : IndexableFilesIterator {
    override val debugName: String get() = "Go SDK module '${module.name}'"
    override val indexingProgressText: String get() = IndexingBundle.message("indexable.files.provider.indexing.module.name", module.name)
    override val rootsScanningProgressText: String get() = IndexingBundle.message("indexable.files.provider.scanning.module.name", module.name)
    /**
     * Only iterateFiles and the text properties are supported; asking for origin or root URLs
     * throws.
     */
    override val origin: IndexableSetOrigin get() = throw UnsupportedOperationException()

    override fun iterateFiles(project: Project, fileIterator: ContentIterator, fileFilter: VirtualFileFilter): Boolean {
      // The caller's filter is combined with a Go file-name check, so a file reaches fileIterator
      // only if it passes both; the result is whatever iterateContent returns.
      return ModuleRootManager.getInstance(module).fileIndex.iterateContent(fileIterator, fileFilter.and { GoUtil.isGoFile(it.nameSequence) })
    }

    override fun getRootUrls(project: Project): Set<String> = throw UnsupportedOperationException()
  }

  class GoDumpSdkIndexArgs(parser: ArgsParser) : MainGenerateArgs(parser) {
    /**
     * Every --version value must be a non-empty string, and the option may be repeated to index
     * several versions into one chunk.
     */
    val sdkVersions by parser.arg("version", "Go SDK version, allows multiple usages").notEmptyStrings()
  }
}
