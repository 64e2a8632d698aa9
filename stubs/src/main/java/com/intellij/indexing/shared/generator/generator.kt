// Stand-in for the IDE platform: the shared-index generator. Its dump commands are registered as sharedIndexDumpCommand
// extensions; the exporter runs the registered file-based indexes over a chunk's files and writes what they map as text.
package com.intellij.indexing.shared.generator

import com.intellij.indexing.shared.metadata.SharedIndexMetadataInfo
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.util.ArgsParser
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.roots.IndexableFilesIterator
import com.intellij.warmup.util.ConsoleLog
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import java.nio.file.Path

/**
 * Finds the dump command registered under sharedIndexDumpCommand by name and runs it blocking. The
 * exporter gathers a chunk's files from its root iterators and sorts them by path. It then writes
 * each file-based index's name and version, followed by the sorted key-value data of every file
 * that has any, plus a separate metadata file. A request with no chunk writes nothing.
 */
interface DumpSharedIndexCommand<T> {
  val commandName: String
  val commandDescription: String

  fun parseArgs(parser: ArgsParser): T

  suspend fun executeCommand(args: T, indicator: ProgressIndicator)
}

/** Runs the registered dump command of that name with the generator's command-line arguments. */
fun runDumpSharedIndexCommand(name: String, args: List<String>) {
  val commands = ExtensionPointName<DumpSharedIndexCommand<Any?>>("com.intellij.sharedIndexDumpCommand").extensionList
  val command = requireNotNull(commands.firstOrNull { it.commandName == name }) { "No dump command $name; there are ${commands.map { it.commandName }}" }
  ConsoleLog.info("${command.commandName}: ${command.commandDescription}")
  runBlocking { command.executeCommand(command.parseArgs(ArgsParser(args)), EmptyProgressIndicator()) }
}

open class MainGenerateArgs(parser: ArgsParser) {
  val outputDir by parser.arg("output", "Folder the index chunk is written to").path()
  val tempDir by parser.arg("temp", "Folder for temporary files").path()

  fun createIndexesExporterRequest(chunk: IndexChunk?, metadata: SharedIndexMetadataInfo) = IndexesExporterRequest(chunk, outputDir)
}

class IndexesExporterRequest(val chunk: IndexChunk?, val outputDir: Path)

interface IndexChunk {
  val name: String
  val kind: String

  fun getRootIterators(): List<IndexableFilesIterator>
}

fun createEmptyProject(dir: Path, name: String, open: Boolean): Project = ProjectImpl(dir.toFile())

object IndexesExporter {
  /** Writes KIND-NAME.txt (per index its name and version, then each file with the keys and values it maps) and KIND-NAME.metadata.txt. */
  fun exportIndexesChunk(project: Project, request: IndexesExporterRequest, indicator: ProgressIndicator) {
    val chunk = request.chunk ?: return
    val files = mutableListOf<VirtualFile>()
    for (iterator in chunk.getRootIterators()) {
      ConsoleLog.info(iterator.rootsScanningProgressText)
      iterator.iterateFiles(project, { file -> files.add(file) }, { file -> !file.isDirectory })
      ConsoleLog.info(iterator.indexingProgressText)
    }
    files.sortBy { it.path }
    val indexes = ExtensionPointName<FileBasedIndexExtension<Any, Any>>("com.intellij.fileBasedIndex").extensionList
    val chunkFile = Files.createDirectories(request.outputDir).resolve("${chunk.kind}-${chunk.name}.txt")
    Files.newBufferedWriter(chunkFile).use { out ->
      for (index in indexes) {
        out.write("${index.name.name} ${index.version}\n")
        for (file in files) {
          val data = FileBasedIndex.getInstance().getFileData(index.name, file, project)
          if (data.isEmpty()) continue
          out.write("${Path.of(project.basePath!!).relativize(Path.of(file.path))}:\n")
          data.map { "  ${it.key} = \"${it.value}\"\n" }.sorted().forEach(out::write)
        }
      }
    }
    Files.writeString(request.outputDir.resolve("${chunk.kind}-${chunk.name}.metadata.txt"),
                      "kind=${chunk.kind}\nname=${chunk.name}\nfiles=${files.size}\nindexes=${indexes.joinToString(",") { "${it.name.name}:${it.version}" }}\n")
    ConsoleLog.info("Exported ${files.size} files of $chunk to $chunkFile")
  }
}
