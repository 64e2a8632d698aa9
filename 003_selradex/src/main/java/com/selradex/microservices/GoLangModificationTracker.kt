package com.selradex.microservices

import com.selradex.GoLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.PsiManager

/**
 * Changes when Go code of the project changes; the HTTP model's cached values depend on it.
 */
class GoLangModificationTracker(private val project: Project) : ModificationTracker {
  override fun getModificationCount(): Long =
    PsiManager.getInstance(project).modificationTracker.forLanguage(GoLanguage.INSTANCE).modificationCount
}
