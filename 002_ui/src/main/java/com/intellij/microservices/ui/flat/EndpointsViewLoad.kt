/*
 * Loads one page of at most 30 endpoint items from the load context's cursor into the endpoints
 * view, then sets the view's status, empty and loading texts and its selection. loadItems skips
 * `context.offset` items, keeps the next 30, and builds them inside smart read actions. On changes
 * it builds the whole page in one batch; otherwise it fetches one item per read action and adds
 * each to the view on the EDT. Only after every item is in the view does `applyLoadedItems` run on
 * the EDT with the complete list.
 */
package com.intellij.microservices.ui.flat

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.smartReadAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun EndpointsView.applyLoadedItems(context: EndpointsView.LoadContext, items: List<FlatEndpointItem>, oldSelectedIndices: IntArray?) {
  // A page shorter than 30 means the cursor ran out, so the collector is told that the last item
  // has been reached.
  if (items.size < 30) {
    itemsCollector.onLastItem()
  }
  if (context.needScrollTo != null) {
    fakeModel.setOverviewVisible(false)
    itemsCollector.onSelected()
  }
  // When the load must select or scroll to an item, the old selection is dropped and the details
  // panel is emptied. While status indicators are shown, the list is disabled.
  if (context.needSelect || context.needScrollTo != null) {
    fakeModel.setEmptyText(EndpointsUiBundle.message("empty.status.text.no.selection"))
    fakeModel.setEmptyActionText(null, null)
    resultsList.clearSelection()
    resultsList.isEnabled = !showStatusIndicators
    detailsPanel.selectEmpty()
  }
  else {
    fakeModel.setEmptyText(EndpointsUiBundle.message("empty.status.text.no.endpoints"))
    fakeModel.setEmptyActionText(
      EndpointsUiBundle.message("empty.status.text.refresh.search") + "\n" + EndpointsUiBundle.message("empty.status.text.suspend.search"),
      ActionManager.getInstance().getAction("Endpoints.Suspend")
    )
    // Plain reloads try to put back the indices that were selected before the load.
    restoreSelection(oldSelectedIndices)
  }
  if (showStatusIndicators) {
    if (items.isNotEmpty()) {
      // A full page of 30 items, or 29 when scrolling to a target, means more items may follow.
      // Example: a scroll target with 29 items gets the "scroll for more" texts.
      if (items.size == 30 || (context.needScrollTo != null && items.size == 29)) {
        loadingNode.status = EndpointsUiBundle.message("status.text.scroll.for.more")
        fakeModel.setLoading(EndpointsUiBundle.message("loading.status.text.scroll.for.more"))
      }
      else if (items.size < 30 || context.needScrollTo != null && items.size < 29) {
        fakeModel.setLoading(if (itemsCollector.canMount()) EndpointsUiBundle.message("loading.status.text.no.more.endpoints") else null)
        // The no-more-results text depends on whether any loaded item is an `EndpointItem`.
        loadingNode.status = getNoMoreResultsText(items.any { it is EndpointItem })
      }
      fakeModel.setOverviewText(context.overviewMessage)
    }
    else {
      fakeModel.setOverviewVisible(false)
      loadingNode.status = if (itemsCollector.canMount()) EndpointsUiBundle.message("status.text.no.results") else null
      fakeModel.setLoading(if (itemsCollector.canMount()) EndpointsUiBundle.message("loading.status.text.no.more.endpoints") else null)
      fakeModel.setEmptyText(EndpointsUiBundle.message("empty.status.text.no.matched.endpoints"))
    }
  }
}

@Suppress("DuplicatedCode")
internal suspend fun EndpointsView.loadItems(context: EndpointsView.LoadContext, oldSelectedIndices: IntArray?) {
  // The page is the request without its first `offset` items, cut to 30. Example: offset 60 yields
  // items 60 to 89.
  val itemRequest = context.cursor.request()
  val offsetItemsFromRequest = itemRequest.drop(context.offset)
  val limitItemsFromRequest = offsetItemsFromRequest.take(30)
  val generatedItems = mutableListOf<FlatEndpointItem>()

  // On changes the whole page is built in a single read action and added to the view in one go.
  if (context.onChanges) {
    val itemsPage = smartReadAction(project) {
      limitItemsFromRequest.itemsPage()
    }
    generatedItems.addAll(itemsPage)
    withContext(Dispatchers.EDT) {
      itemsPage.forEach { addItemToView(context, it) }
    }
  }
  else {
    // `iteratorCounter` counts the items already taken. Each read action builds a fresh iterator,
    // drops that many items and takes the next one, so no iterator is held between read actions.
    // Example: after 3 items, `drop(3)` yields the fourth.
    var iteratorCounter = 0
    var hasNext = true
    while (hasNext) {
      var item: FlatEndpointItem? = null
      // one item per read action, so the view is filled incrementally
      smartReadAction(project) {
        val iterator = limitItemsFromRequest.drop(iteratorCounter).iterator()
        if (iterator.hasNext()) {
          item = iterator.next()
          iteratorCounter++
        }
        else {
          hasNext = false
        }
      }

      // `item` stays null only on the pass that finds the page exhausted.
      item?.let {
        generatedItems.add(it)
        withContext(Dispatchers.EDT) {
          addItemToView(context, it)
        }
      }
    }
  }

  withContext(Dispatchers.EDT) {
    applyLoadedItems(context, generatedItems, oldSelectedIndices)
  }
}
