/*
 * Supplies Go HTTP server endpoints to the IDE's endpoints view. Each Go file in the search scope
 * that holds server declarations forms a group, and its endpoints are GoUrlData entries. getStatus
 * offers the provider only when the project has Go modules. getEndpointGroups finds files through
 * findGoFilesWithServerDeclarations, and getEndpoints takes each file's entries from
 * getOrComputeEndpointsInFile. GoLangModificationTracker tells the platform when these results are
 * out of date.
 */
package com.selradex.microservices

import com.selradex.GoGeneratedIcons
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.sdk.GoSdkUtil
import com.intellij.microservices.endpoints.EndpointType
import com.intellij.microservices.endpoints.EndpointTypes
import com.intellij.microservices.endpoints.EndpointsFilter
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.EndpointsUrlTargetProvider
import com.intellij.microservices.endpoints.FrameworkPresentation
import com.intellij.microservices.endpoints.SearchScopeEndpointsFilter
import com.intellij.microservices.endpoints.presentation.HttpMethodPresentation
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
class GoHttpEndpointsProvider : EndpointsUrlTargetProvider<GoFile, GoUrlData> {
  override val presentation = FrameworkPresentation("GoHttpServer",
                                                    GoBundle.message("go.microservices.http.server.endpoint.title"),
                                                    GoGeneratedIcons.GO)

  override val endpointType: EndpointType
    get() = EndpointTypes.HTTP_SERVER_TYPE

  override fun getStatus(project: Project): EndpointsProvider.Status {
    val goModules = GoSdkUtil.getGoModules(project)
    return if (goModules.isNotEmpty()) EndpointsProvider.Status.AVAILABLE else EndpointsProvider.Status.UNAVAILABLE
  }

  override fun getEndpointGroups(project: Project, filter: EndpointsFilter): Iterable<GoFile> {
    // Only scope-based filters are handled; any other filter yields no groups at all rather than
    // an unfiltered search.
    if (filter !is SearchScopeEndpointsFilter) return emptyList()
    return findGoFilesWithServerDeclarations(project, filter.searchScope)
  }

  override fun getEndpoints(group: GoFile): Iterable<GoUrlData> {
    return getOrComputeEndpointsInFile(group)
  }

  override fun isValidEndpoint(group: GoFile, endpoint: GoUrlData): Boolean {
    // A null sourcePsi makes the endpoint invalid, as does an invalid file.
    return group.isValid && endpoint.sourcePsi?.isValid == true
  }

  override fun getEndpointPresentation(group: GoFile, endpoint: GoUrlData): ItemPresentation {
    // Every endpoint is shown with its URL and "*" in the method position, so the view does not
    // tell HTTP methods apart.
    return HttpMethodPresentation(endpoint.url, "*", null, GoGeneratedIcons.GO, null)
  }

  override fun getDocumentationElement(group: GoFile, endpoint: GoUrlData): PsiElement? {
    return null
  }

  override fun getNavigationElement(group: GoFile, endpoint: GoUrlData): PsiElement? {
    // Navigation goes to the declaring element and is null when sourcePsi is null.
    return endpoint.sourcePsi
  }

  override fun getUrlTargetInfo(group: GoFile, endpoint: GoUrlData): Iterable<UrlTargetInfo> {
    // Each endpoint yields exactly one UrlTargetInfo.
    return listOf(createUrlTargetInfo(endpoint))
  }

  override fun getModificationTracker(project: Project): ModificationTracker {
    return project.service<GoLangModificationTracker>()
  }
}
