// Stand-in for the IDE platform: semantic elements (SEM) that contributors (extension point semContributor) attach
// to the PSI elements their patterns accept.
package com.intellij.semantic

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.project.Project
import com.intellij.patterns.ElementPattern
import com.intellij.psi.PsiElement

abstract class SemContributor {
  abstract fun registerSemProviders(registrar: SemRegistrar, project: Project)
}

class SemKey<T : Any>(val name: String)

class SemRegistrar {
  internal val providers = mutableListOf<Triple<SemKey<*>, ElementPattern<*>, (PsiElement) -> Any?>>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any, P : PsiElement> registerSemElementProvider(key: SemKey<T>, pattern: ElementPattern<out P>, provider: (P) -> T?) {
    providers.add(Triple(key, pattern, provider as (PsiElement) -> Any?))
  }
}

class SemService(private val project: Project) {
  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getSemElements(key: SemKey<T>, element: PsiElement): List<T> {
    // Contributors register anew on every call, while the platform's SemService caches what it
    // finds.
    val registrar = SemRegistrar()
    for (descriptor in PluginManagerCore.getDescriptors("com.intellij.semContributor")) {
      (descriptor.instance as SemContributor).registerSemProviders(registrar, project)
    }
    return registrar.providers.filter { it.first == key && it.second.accepts(element) }.mapNotNull { it.third(element) as T? }
  }

  companion object {
    /**
     * Makes a new instance on each call, not the platform's one service per project.
     */
    @JvmStatic
    fun getInstance(project: Project): SemService = SemService(project)
  }
}
