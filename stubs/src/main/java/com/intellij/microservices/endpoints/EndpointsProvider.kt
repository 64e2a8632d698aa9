// Stand-in for the microservices plug-in: providers of endpoints (extension point microservices.endpointsProvider),
// their groups, presentation and status, and the filters they are asked with.
package com.intellij.microservices.endpoints

import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import javax.swing.Icon

/**
 * Providers on the endpoints extension point give groups per project and filter, then endpoints
 * per group to check, present and navigate; the companion reads the registered list on each call.
 */
interface EndpointsProvider<G : Any, E : Any> {
  val presentation: FrameworkPresentation
  val endpointType: EndpointType

  fun getStatus(project: Project): Status
  fun getEndpointGroups(project: Project, filter: EndpointsFilter): Iterable<G>
  fun getEndpoints(group: G): Iterable<E>
  fun isValidEndpoint(group: G, endpoint: E): Boolean
  fun getEndpointPresentation(group: G, endpoint: E): ItemPresentation
  fun getDocumentationElement(group: G, endpoint: E): PsiElement?
  fun getNavigationElement(group: G, endpoint: E): PsiElement?
  fun getModificationTracker(project: Project): ModificationTracker

  enum class Status { HAS_ENDPOINTS, AVAILABLE, UNAVAILABLE }

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<EndpointsProvider<*, *>>("com.intellij.microservices.endpointsProvider")

    @JvmStatic
    fun hasAnyProviders(): Boolean = EP_NAME.extensionList.isNotEmpty()

    @JvmStatic
    fun getAllProviders(): List<EndpointsProvider<*, *>> = EP_NAME.extensionList
  }
}

interface EndpointsUrlTargetProvider<G : Any, E : Any> : EndpointsProvider<G, E> {
  fun getUrlTargetInfo(group: G, endpoint: E): Iterable<UrlTargetInfo>
}

class EndpointType(val name: String)

object EndpointTypes {
  @JvmField
  val HTTP_SERVER_TYPE = EndpointType("HTTP-Server")
}

interface EndpointsFilter

class SearchScopeEndpointsFilter(val searchScope: GlobalSearchScope) : EndpointsFilter

class FrameworkPresentation(val queryTag: String, val title: String, val icon: Icon?)
