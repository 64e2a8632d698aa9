/*
 * Finds HTTP endpoint URLs and server addresses in Go code by locating known library functions and
 * reading the argument at a known parameter index in each of their usages. Endpoints are cached
 * per file, files declaring servers per module or across libraries, and authorities per project.
 * Each cache is dropped when the GoLangModificationTracker service changes. Raw address strings
 * are normalized into exact authorities, and createUrlTargetInfo pairs an endpoint's parsed path
 * with the project's authorities.
 */
package com.selradex.microservices

import com.selradex.psi.GoFile
import com.selradex.psi.GoNamedElement
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import kotlin.Pair

/**
 * Key passed with knownServerUrlLocations to getOrComputeStdLibDeclarations when collecting
 * endpoint URLs.
 */
private val LIBRARY_SERVER_FUNCTIONS_KEY =
  Key.create<CachedValue<List<Pair<FunctionOrMethodParameterInfo, SmartPsiElementPointer<GoNamedElement>>>>>("GoLibraryServerFunctions")

/**
 * Key passed with knownAuthorityLocations to getOrComputeStdLibDeclarations when collecting server
 * addresses.
 */
private val LIBRARY_AUTHORITY_FUNCTIONS_KEY =
  Key.create<CachedValue<List<Pair<FunctionOrMethodParameterInfo, SmartPsiElementPointer<GoNamedElement>>>>>("GoLibraryAuthorityFunctions")

fun getOrComputeEndpointsInFile(goFile: GoFile): List<GoUrlData> {
  val project = goFile.project
  // Cached on the file itself, so each file keeps its own list until the tracker reports a change.
  return CachedValuesManager.getManager(project).getCachedValue(goFile) {
    val result = computeEndpoints(goFile)
    CachedValueProvider.Result(result, project.service<GoLangModificationTracker>())
  }
}

fun getOrComputeServerDeclarationsInModule(module: Module): List<GoFile> {
  // Cached on the module; the scope also covers the module's dependencies.
  return CachedValuesManager.getManager(module.project).getCachedValue(module) {
    CachedValueProvider.Result(findGoFilesWithServerDeclarations(module.project, GlobalSearchScope.moduleWithDependenciesScope(module)),
                               module.project.service<GoLangModificationTracker>())
  }
}

fun getOrComputeServerDeclarationsInLibraries(project: Project): List<GoFile> {
  // Cached on the project, as in getOrComputeAuthorities; each provider lambda gets its own key,
  // so the two values don't collide.
  return CachedValuesManager.getManager(project).getCachedValue(project) {
    CachedValueProvider.Result(findGoFilesWithServerDeclarations(project, ProjectScope.getLibrariesScope(project)),
                               project.service<GoLangModificationTracker>())
  }
}

/**
 * The word search by known short names only narrows candidates; files that aren't GoFile are
 * dropped.
 */
fun findGoFilesWithServerDeclarations(project: Project, searchScope: GlobalSearchScope): List<GoFile> =
  findAllGoFilesWithWords(project, searchScope, knownServerLocationShortNames()).filterIsInstance<GoFile>()

private fun computeEndpoints(goFile: GoFile): List<GoUrlData> {
  val project = goFile.project
  // Usages of each known function are searched in this file alone, yielding one entry per usage
  // argument.
  return getOrComputeStdLibDeclarations(project, LIBRARY_SERVER_FUNCTIONS_KEY, knownServerUrlLocations()).flatMap { parameterInfo ->
    findArgumentByIndexAmongUsages(parameterInfo, GlobalSearchScope.fileScope(goFile))
  }.toList()
}

fun getOrComputeAuthorities(project: Project): List<Authority> {
  return CachedValuesManager.getManager(project).getCachedValue(project) {
    val result = computeAuthorities(project)
    CachedValueProvider.Result(result, project.service<GoLangModificationTracker>())
  }
}

private fun computeAuthorities(project: Project): List<Authority> {
  // Usages are searched in the whole project scope, and distinct removes addresses that normalize
  // to the same text.
  return getOrComputeStdLibDeclarations(project, LIBRARY_AUTHORITY_FUNCTIONS_KEY, knownAuthorityLocations())
    .asSequence()
    .flatMap { findArgumentByIndexAmongUsages(it, GlobalSearchScope.allScope(project)) }
    .mapNotNull { transformOrSkipAuthority(it.url) }
    .distinct()
    .toList()
}

private val fullAuthorityPattern = "(\\S+):(\\S+)".toRegex()
private val portOnlyPattern = ":(\\d+)".toRegex()

// An empty address or ":http" means the default HTTP port on localhost; unrecognized forms are skipped.
internal fun transformOrSkipAuthority(rawAuthority: String): Authority? = when {
  rawAuthority.isEmpty() || rawAuthority == ":http" -> "localhost:80"
  rawAuthority.matches(fullAuthorityPattern) -> rawAuthority
  // For example ":8080" becomes "localhost:8080"; a bare "8080" matches neither pattern and is
  // skipped.
  rawAuthority.matches(portOnlyPattern) -> "localhost$rawAuthority"
  else -> null
}?.let { Authority.Exact(it) }

fun createUrlTargetInfo(endpoint: GoUrlData): GoHttpServerUrlTargetInfo {
  // With no authorities found in the project, the default HTTP authority is used instead.
  val authorities = getOrComputeAuthorities(endpoint.pointer.project).takeIf { it.isNotEmpty() } ?: HttpUrlResolver.HTTP_AUTHORITY
  val path = GoHttpServerUrlPathSpecification.parsePath(endpoint.url)
  return GoHttpServerUrlTargetInfo(endpoint.pointer, path, authorities)
}
