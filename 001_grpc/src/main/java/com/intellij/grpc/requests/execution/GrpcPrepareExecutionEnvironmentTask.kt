/*
 * Turns the protobuf import paths configured in the project's settings into plain directory paths
 * on disk. An entry whose URL uses the jar protocol has its .proto files unpacked into a folder
 * under the IDE system directory, and that folder's path is returned. Any other entry is returned
 * as the path taken from its URL.
 */
package com.intellij.grpc.requests.execution

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.util.io.toNioPath
import com.intellij.protobuf.ide.settings.PbProjectSettings
import com.intellij.util.PathUtil
import com.intellij.util.io.DigestUtil
import com.intellij.util.io.URLUtil
import com.intellij.util.io.ZipUtil
import java.io.IOException
import java.nio.file.Paths

internal fun extractImportPathsToDisk(project: Project): Collection<String> =
  PbProjectSettings.getInstance(project).importPathEntries
    .map { it.location }
    .map { importUrl ->
      val importPath = URLUtil.extractPath(importUrl)
      when {
        importUrl.startsWith(URLUtil.JAR_PROTOCOL) -> extractCustomProtoFromJar(importPath)
        else -> importPath
      }
    }

// Proto files from a jar are unpacked into a folder named after the hash of the jar path
private fun extractCustomProtoFromJar(pathInJar: String): String {
  // The path is made system-independent before hashing, so the same jar entry always maps to the
  // same folder whatever separators it was written with.
  val jarPathHash = DigestUtil.digestToHash(DigestUtil.md5().apply {
    update(PathUtil.toSystemIndependentName(pathInJar).toByteArray(Charsets.UTF_8))
  })
  val extractedPath = tempPluginFolder().resolve(jarPathHash).toPath()
  // Only the jar file half of the split is used; a path that cannot be split throws
  // NullPointerException here.
  val jarPath = URLUtil.splitJarUrl(pathInJar)?.first?.toNioPath()!!
  try {
    ZipUtil.extract(jarPath, extractedPath, { _, name -> FileUtilRt.getExtension(name) == "proto" }, true)
  }
  catch (exception: IOException) {
    Logger.getInstance("GrpcPrepareExecutionRequest").warn("Error during extracting proto files from jars", exception)
    // A failed extraction is logged and the partial folder deleted; the method still returns the
    // same path below.
    FileUtil.delete(extractedPath)
  }
  return extractedPath.toAbsolutePath().toString()
}

private fun tempPluginFolder() = Paths.get(PathManager.getSystemPath()).resolve("grpc").toFile()
