/*
 * Builds the Endpoints tool window's panel and fills its list from the providers a page at a time,
 * on the event dispatch thread. A LoadContext with a Cursor and an offset goes to load, which
 * cancels the running job, clears the list and the paging state when the offset is zero, and
 * launches loadItems in the view's scope. Once the scroll bar reaches its end, loadMore continues
 * the last context from the number of endpoint rows already shown. setup subscribes to provider
 * changes and loads the first page; after each load, the paging state decides whether the status
 * row is appended and whether the empty text shows.
 */
package com.intellij.microservices.ui.flat

import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.EndpointsViewListener
import com.intellij.microservices.endpoints.EndpointsViewListener.ChangeType
import com.intellij.microservices.ui.EndpointsViewSettings
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.event.KeyEvent
import javax.swing.BoxLayout
import javax.swing.DefaultListCellRenderer
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JMenuItem
import javax.swing.JPanel
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.ListSelectionModel

/**
 * The content of the Endpoints tool window: a search field, the endpoints of the project's providers that match
 * it, loaded a page at a time as the list is scrolled, and the details of the selected endpoint.
 */
class EndpointsView(val project: Project, private val model: EndpointsProjectModel, private val toolWindow: ToolWindow) {
  /**
   * What the cursor gives and how it is shown: the items already shown are skipped, and the page is selected or
   * scrolled to as asked.
   */
  class LoadContext(val cursor: Cursor, val offset: Int, val onChanges: Boolean, val needSelect: Boolean, val needScrollTo: Any?,
                    val overviewMessage: String?)

  /**
   * The endpoints matching a search text; each request walks them from the start.
   */
  class Cursor(private val project: Project, private val model: EndpointsProjectModel, private val searchText: String) {
    /**
     * Each call asks the model again, so the sequence starts at the first provider every time.
     */
    fun request(): Sequence<FlatEndpointItem> = model.getItems(project, searchText)
  }

  private val listModel = DefaultListModel<FlatEndpointItem>()
  internal val resultsList = JList(listModel)
  internal val fakeModel = FakeModel(project)
  internal val detailsPanel = DetailsPanel()
  internal val loadingNode = LoadingNode()
  internal val itemsCollector = ItemsCollector()
  internal val searchPopupController = SearchPopupController()
  internal var showStatusIndicators = true
  private val searchField = EndpointsViewSearchTextField(this)
  /**
   * The SupervisorJob keeps one failed or cancelled load from cancelling the scope, so later loads
   * can still launch; the EDT dispatcher lets loads touch the Swing models directly.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.EDT)
  private var loading: Job? = null
  /**
   * The context of the latest load, which loadMore continues with a new offset.
   */
  private var lastContext: LoadContext? = null

  val component: JComponent = JPanel(BorderLayout())

  init {
    resultsList.selectionMode = ListSelectionModel.SINGLE_SELECTION
    resultsList.cellRenderer = object : DefaultListCellRenderer() {
      // Passes the row's text instead of the row, so the default label shows that text.
      override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, selected: Boolean, focused: Boolean) =
        super.getListCellRendererComponent(list, (value as FlatEndpointItem).text, index, selected, focused)
    }
    resultsList.addListSelectionListener {
      val item = resultsList.selectedValue
      // Only endpoint rows fill the details; the loading row or no selection empties them.
      if (item is EndpointItem) detailsPanel.select(item) else detailsPanel.selectEmpty()
    }
    val scrollPane = JScrollPane(resultsList)
    scrollPane.verticalScrollBar.addAdjustmentListener {
      val bar = scrollPane.verticalScrollBar
      // Loads more only at the bottom: value 400, visibleAmount 100 and maximum 500 give 500 >=
      // 500. It does not load while the thumb is dragged, once the cursor is exhausted, or while a
      // load runs (a null job counts as idle).
      if (!it.valueIsAdjusting && bar.value + bar.visibleAmount >= bar.maximum && !itemsCollector.exhausted && loading?.isActive != true) {
        loadMore()
      }
    }
    val center = JPanel(BorderLayout())
    center.add(fakeModel.overview, BorderLayout.NORTH)
    center.add(scrollPane, BorderLayout.CENTER)
    center.add(fakeModel.status, BorderLayout.SOUTH)
    component.add(searchField, BorderLayout.NORTH)
    component.add(center, BorderLayout.CENTER)
    component.add(detailsPanel.component, BorderLayout.SOUTH)
    // EndpointsSuspendAction finds the view through this property.
    component.putClientProperty(EndpointsView::class.java, this)
  }

  /**
   * Loads the first page, and reloads when the providers report new items.
   */
  fun setup() {
    // The subscription lasts as long as the project's EndpointsViewSettings, its parent
    // disposable.
    ApplicationManager.getApplication().messageBus.connect(EndpointsViewSettings.getInstance(project))
      .subscribe(EndpointsViewListener.TOPIC, object : EndpointsViewListener {
        override fun endpointsChanged(e: EndpointsViewListener.ChangeEvent) {
          // The bus is application-wide, so events of other projects are dropped.
          if (e.project != project) return
          when (e.type) {
            ChangeType.FLUSH -> listModel.clear()
            // Reloads from the start and passes the current selection so that it can be restored.
            ChangeType.ITEMS -> load(newContext(onChanges = true), resultsList.selectedIndices)
            ChangeType.PROVIDERS -> {}
          }
        }
      })
    loadInitial()
  }

  fun loadInitial() {
    load(newContext(onChanges = false), null)
  }

  fun forgetSelection() {
    resultsList.clearSelection()
    detailsPanel.selectEmpty()
  }

  fun showSearchPopup() {
    // Keeps earlier searches holding the current text, ignoring case, but not the text itself:
    // with text "user", the entries "Users", "user" and "order" leave only "Users".
    val history = searchField.history.filter { it.contains(searchField.text, ignoreCase = true) && it != searchField.text }
    searchPopupController.show(searchField, history) {
      searchField.text = it
      loadInitial()
    }
  }

  internal fun suspend() {
    loading?.cancel()
  }

  internal fun restoreSelection(oldSelectedIndices: IntArray?) {
    // Keeps the old indices that are still in range and point at endpoint rows. If none are left,
    // the empty array clears the selection; a null argument leaves it unchanged.
    oldSelectedIndices?.filter { it < listModel.size() && listModel[it] is EndpointItem }?.let { resultsList.selectedIndices = it.toIntArray() }
  }

  internal fun getNoMoreResultsText(hasEndpoints: Boolean): String? =
    if (hasEndpoints) null else EndpointsUiBundle.message("status.text.no.results")

  internal fun addItemToView(context: LoadContext, item: FlatEndpointItem) {
    listModel.addElement(item)
    // Selects the added item only when the context asks for it and nothing is selected yet, so the
    // first such item wins.
    if (context.needSelect && resultsList.isSelectionEmpty) resultsList.selectedIndex = listModel.size() - 1
  }

  private fun newContext(onChanges: Boolean): LoadContext {
    // The overview lists the sorted titles of the providers that are not unavailable, joined with
    // ", ", for example "A, B".
    val titles = EndpointsProvider.getAllProviders().filter { it.getStatus(project) != EndpointsProvider.Status.UNAVAILABLE }
      .map { it.presentation.title }.sorted()
    // Offset 0 makes load start afresh; the search text is trimmed first.
    return LoadContext(Cursor(project, model, searchField.text.trim()), 0, onChanges, false, null, titles.joinToString(", "))
  }

  private fun loadMore() {
    val context = lastContext ?: return
    // The loading row is taken out first so that it is not counted and does not stay in the middle
    // of the list.
    listModel.removeElement(loadingNode)
    // For example, 50 endpoint rows give offset 50, so the next page follows them.
    val shown = (0 until listModel.size()).count { listModel[it] is EndpointItem }
    load(LoadContext(context.cursor, shown, context.onChanges, false, null, context.overviewMessage), null)
  }

  private fun load(context: LoadContext, oldSelectedIndices: IntArray?) {
    // Cancelling first keeps two jobs from adding to the list at the same time.
    loading?.cancel()
    lastContext = context
    if (context.offset == 0) {
      listModel.clear()
      itemsCollector.reset()
      fakeModel.setOverviewVisible(true)
    }
    loading = scope.launch {
      loadItems(context, oldSelectedIndices)
      // The status row is appended last, and only if it has a status and the collector is not held
      // at a selection.
      if (loadingNode.status != null && itemsCollector.canMount()) listModel.addElement(loadingNode)
      // The empty text and its action show only when no endpoint row is in the list.
      fakeModel.update(listModel.elements().toList().none { it is EndpointItem })
    }
  }

  /**
   * Whether the cursor has no more items, and whether the list is held at a selected item, where no status row is
   * mounted at its end.
   */
  internal class ItemsCollector {
    var exhausted = false
      private set
    private var selected = false

    fun reset() {
      exhausted = false
      selected = false
    }

    fun onLastItem() {
      exhausted = true
    }

    fun onSelected() {
      selected = true
    }

    /**
     * Once onSelected is called, no status row is mounted until reset.
     */
    fun canMount(): Boolean = !selected
  }

  /**
   * The texts around the list: an overview above it, and below it the empty text with its action (while the list is
   * empty) and the loading status.
   */
  internal class FakeModel(private val project: Project) {
    val overview = JLabel()
    val status = JPanel()
    private val emptyText = JLabel()
    private val emptyAction = JButton()
    private val loadingText = JLabel()
    private var action: AnAction? = null
    private var overviewVisible = true

    init {
      status.layout = BoxLayout(status, BoxLayout.Y_AXIS)
      status.add(emptyText)
      status.add(emptyAction)
      status.add(loadingText)
      // The button runs the action set last, with an event that carries only the project.
      emptyAction.addActionListener { action?.actionPerformed(AnActionEvent("EndpointsView", mapOf(CommonDataKeys.PROJECT to project))) }
    }

    fun setOverviewVisible(visible: Boolean) {
      overviewVisible = visible
      // The requested visibility is kept, so setOverviewText can apply it again; an empty text
      // hides the label whatever was asked.
      overview.isVisible = visible && !overview.text.isNullOrEmpty()
    }

    fun setEmptyText(text: String) {
      emptyText.text = text
    }

    fun setEmptyActionText(text: String?, action: AnAction?) {
      this.action = action
      // Line breaks become " | ", so "Add\nImport" shows as "Add | Import"; a null text with a
      // null action leaves the button empty.
      emptyAction.text = text?.replace("\n", " | ")
    }

    fun setLoading(text: String?) {
      loadingText.text = text
      // A null text hides the loading label.
      loadingText.isVisible = text != null
    }

    fun setOverviewText(text: String?) {
      overview.text = text
      setOverviewVisible(overviewVisible)
    }

    fun update(empty: Boolean) {
      emptyText.isVisible = empty
      // The button shows only on an empty list and only when it has a text.
      emptyAction.isVisible = empty && !emptyAction.text.isNullOrEmpty()
    }
  }

  /**
   * The selected endpoint: its method and URL, provider and place.
   */
  internal class DetailsPanel {
    private val label = JLabel()
    val component: JComponent = label

    fun select(item: EndpointItem) {
      // Reads "<item text> - <provider title>".
      label.text = "${item.text} - ${item.provider.presentation.title}"
    }

    fun selectEmpty() {
      label.text = null
    }
  }

  /**
   * The popup of earlier searches under the search field; Enter and the arrow keys are left to the field.
   */
  internal class SearchPopupController {
    private val popup = JPopupMenu()

    fun isPopupShow(): Boolean = popup.isVisible

    fun hidePopup() {
      popup.isVisible = false
    }

    /**
     * Returning false leaves the key event to the field.
     */
    fun handleEnter(event: KeyEvent): Boolean = false

    fun handleUpDown(event: KeyEvent): Boolean = false

    fun show(field: JComponent, items: List<String>, choose: (String) -> Unit) {
      popup.removeAll()
      // Each menu item passes its own entry to the callback.
      for (item in items) popup.add(JMenuItem(item)).addActionListener { choose(item) }
      // Rebuilt on every call, and shown under the field only when there are entries and the field
      // is on screen.
      if (items.isNotEmpty() && field.isShowing) popup.show(field, 0, field.height)
    }
  }
}
