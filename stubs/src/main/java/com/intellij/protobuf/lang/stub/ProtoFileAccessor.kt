// Stand-in for the protocol-buffers plug-in: the project's .proto symbols, read from every .proto file under the project folder.
package com.intellij.protobuf.lang.stub

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.protobuf.lang.psi.PbFile
import com.intellij.protobuf.lang.psi.PbMessageDefinition
import com.intellij.protobuf.lang.psi.PbServiceDefinition
import com.intellij.protobuf.lang.psi.PbServiceMethod
import com.intellij.protobuf.lang.psi.PbSymbol
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import java.io.File

class ProtoFileAccessor(private val project: Project) {
  fun findAllServices(): Sequence<PbServiceDefinition> = symbols().filterIsInstance<PbServiceDefinition>()

  fun findAllMethodsWithFqnPrefix(fqnPrefix: String): Sequence<PbServiceMethod> =
    symbols().filterIsInstance<PbServiceMethod>().filter { it.qualifiedName.toString().startsWith("$fqnPrefix.") }

  fun findMethodByFqn(fqn: String): PbServiceMethod? = findSymbolByFqn(fqn) as? PbServiceMethod

  fun findMessageByFqn(fqn: String): PbMessageDefinition? = findSymbolByFqn(fqn) as? PbMessageDefinition

  fun findSymbolByFqn(fqn: String): PbSymbol? = symbols().firstOrNull { it.qualifiedName.toString() == fqn }

  /**
   * Walks the disk under the project folder on each call and skips folders whose names start with
   * a dot, while the plug-in reads its index instead.
   */
  private fun symbols(): Sequence<PbSymbol> {
    val root = File(project.basePath)
    return root.walkTopDown()
      .onEnter { it == root || !it.name.startsWith(".") }
      .filter { it.isFile && it.extension == "proto" }
      .mapNotNull { LocalFileSystem.getInstance().findFileByIoFile(it) }
      .mapNotNull { PsiManager.getInstance(project).findFile(it) as? PbFile }
      .flatMap { PsiTreeUtil.findChildrenOfType(it, PbSymbol::class.java) }
  }
}
