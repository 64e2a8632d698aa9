package com.intellij.microservices.ui.flat

import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.SearchScopeEndpointsFilter
import com.intellij.microservices.endpoints.presentation.HttpMethodPresentation
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

/**
 * A row of the flat Endpoints list.
 */
sealed class FlatEndpointItem {
  abstract val text: String
}

/**
 * One endpoint of a provider: the method and URL, and where it is declared.
 */
class EndpointItem(val provider: EndpointsProvider<Any, Any>, val group: Any, val endpoint: Any,
                   val presentation: ItemPresentation) : FlatEndpointItem() {
  val location: String?
    get() = presentation.locationString ?: provider.getNavigationElement(group, endpoint)?.containingFile?.name

  override val text: String
    get() = listOfNotNull((presentation as? HttpMethodPresentation)?.method, presentation.presentableText,
                          location?.let { "($it)" }).joinToString(" ")
}

/**
 * The last row while a status is shown: whether more can be loaded by scrolling, or that nothing more was found.
 */
class LoadingNode : FlatEndpointItem() {
  var status: String? = null

  override val text: String
    get() = status.orEmpty()
}

/**
 * The endpoints of a project: those of every provider that is not unavailable, in the order of the providers'
 * titles, whose text holds the search text (ignoring case).
 */
class EndpointsProjectModel {
  @Suppress("UNCHECKED_CAST")
  fun getItems(project: Project, searchText: String): Sequence<FlatEndpointItem> = sequence {
    for (provider in EndpointsProvider.getAllProviders().sortedBy { it.presentation.title }) {
      if (provider.getStatus(project) == EndpointsProvider.Status.UNAVAILABLE) continue
      provider as EndpointsProvider<Any, Any>
      for (group in provider.getEndpointGroups(project, SearchScopeEndpointsFilter(GlobalSearchScope.projectScope(project)))) {
        for (endpoint in provider.getEndpoints(group)) {
          if (!provider.isValidEndpoint(group, endpoint)) continue
          val item = EndpointItem(provider, group, endpoint, provider.getEndpointPresentation(group, endpoint))
          if (item.text.contains(searchText, ignoreCase = true)) yield(item)
        }
      }
    }
  }
}

internal val endpointsProjectModel = EndpointsProjectModel()

/**
 * One page of items, taken from the cursor in one go.
 */
internal fun Sequence<FlatEndpointItem>.itemsPage(): Collection<FlatEndpointItem> = toList()
