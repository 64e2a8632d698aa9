/*
 * Finds the Go PSI file behind a task's editor and looks up its functions or methods by name, with
 * the first match winning.
 */
package com.selradex.training.learn.lesson

import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.intellij.psi.PsiDocumentManager
import training.dsl.TaskRuntimeContext

val TaskRuntimeContext.goFile: GoFile?
  get() {
    val project = project
    // A disposed project gives null, and so does a file that is not a GoFile.
    if (project.isDisposed) return null
    return PsiDocumentManager.getInstance(project).getPsiFile(editor.document) as? GoFile
  }

fun GoFile.findFunction(name: String): GoFunctionDeclaration? {
  return functions.firstOrNull { it.name == name }
}

fun GoFile.findMethod(name: String): GoMethodDeclaration? {
  return methods.firstOrNull { it.name == name }
}
