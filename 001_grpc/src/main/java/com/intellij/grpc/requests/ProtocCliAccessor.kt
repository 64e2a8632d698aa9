/*
 * Resolves a local path to a protoc executable kept under the IDE system directory, downloading it
 * once for the current OS when it is absent. The result is a system-dependent path string, or null
 * when no distribution matches the OS or an IOException occurs. A file already present is reused
 * without any download or permission change.
 */
package com.intellij.grpc.requests

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.PathUtil
import com.intellij.util.io.HttpRequests
import com.intellij.util.io.isFile

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.PosixFilePermissions

private const val ACCEPTED_VERSION = "3.19.4"

object ProtocCliAccessor {

    /**
     * Shared by every lookup; the init block creates it when missing, so the download can write
     * straight into it.
     */
    private val PROTOC_FOLDER = Paths.get(PathManager.getSystemPath()).resolve("grpc/protoc")

    /**
     * A failure here is only logged; a later download into the missing folder would raise
     * IOException, which downloadProtocExecutable catches and turns into null.
     */
    init {
        try {
            if (!Files.exists(PROTOC_FOLDER)) {
                Files.createDirectories(PROTOC_FOLDER)
            }
        } catch (exception: IOException) {
            Logger.getInstance(GrpcRequestManager::class.java).warn("Unable to create temp directory for protoc", exception)
        }
    }

    fun findProtocExecutablePath(): String? {
        val executable: File? = downloadProtocExecutable()

        return executable?.absolutePath?.let { PathUtil.toSystemDependentName(it) }
    }

    private fun downloadProtocExecutable(): File? {
        try {
            val executableLocalPath = assembleLatestExecutableLocalPath()

            // Any existing file at this path counts as installed, whatever its content, so it is
            // returned without checks.
            if (Files.exists(executableLocalPath)) {
                return executableLocalPath.toFile()
            }

            // Null here means no distribution matched this OS, and permissions are then left
            // untouched.
            val path = findOrDownloadExecutable(executableLocalPath) ?: return null
            tunePermissions(path)

            return path.toFile()
        } catch (exception: IOException) {
            Logger.getInstance(ProtocCliAccessor::class.java).warn("Unable to download protoc executable", exception)

            return null
        }
    }

    private fun findOrDownloadExecutable(targetPath: Path): Path? {
        val executableURL: String? = chooseUrlForCurrentOS()

        // The download goes directly to the final path; the check afterwards turns a missing or
        // non-regular file into an IOException.
        executableURL?.let {
            HttpRequests.request(it).connect { request ->
                request.saveToFile(targetPath, ProgressManager.getInstance().progressIndicator)
            }

            if (Files.exists(targetPath) && targetPath.isFile()) {
                return targetPath
            }

            throw IOException("Unable to find extracted executable")
        }

        return null
    }

    private fun tunePermissions(path: Path) {
        if (!SystemInfo.isWindows) {
            // Owner may read and execute, group and others may only read; Windows is skipped
            // because it has no POSIX permission view.
            val permissions = PosixFilePermissions.fromString("r-xr--r--")
            Files.setPosixFilePermissions(path, permissions)
        }
    }

    /**
     * Takes the first enum entry whose predicate returns true, in declaration order: mac, then
     * Linux, then Windows.
     */
    private fun chooseUrlForCurrentOS(): String? =
        ProtocDistributive.values().firstOrNull { it.acceptsCurrentOS.invoke() }?.url

    /**
     * Only the file name differs by OS, e.g. protoc.exe on Windows and protoc elsewhere, both
     * inside PROTOC_FOLDER.
     */
    private fun assembleLatestExecutableLocalPath(): Path =
        PROTOC_FOLDER.resolve(if (SystemInfo.isWindows) "protoc.exe" else "protoc")
}
