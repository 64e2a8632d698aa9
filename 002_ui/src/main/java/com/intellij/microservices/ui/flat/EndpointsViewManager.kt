/*
 * Startup activity that registers the "Endpoints" tool window when endpoint providers exist and
 * keeps the window and its stripe button in step with provider status. `execute` reads settings
 * and whether any provider exists, then continues on the tool window manager's `invokeLater`.
 * There it registers the window and subscribes to root changes, provider extension changes and
 * provider change events. Each of these calls `checkToolWindowStatus`, which computes a
 * `ToolWindowState` in a non-blocking smart-mode read action and applies it on the UI thread.
 * Applying it registers or removes the window and can broadcast an ITEMS change. The init block
 * makes the activity inapplicable in unit-test and headless modes.
 */
package com.intellij.microservices.ui.flat

import com.intellij.ProjectTopics
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.EndpointsProvider.Status
import com.intellij.microservices.endpoints.EndpointsViewListener
import com.intellij.microservices.endpoints.EndpointsViewListener.ChangeEvent
import com.intellij.microservices.endpoints.EndpointsViewListener.ChangeType
import com.intellij.microservices.ui.EndpointsViewSettings
import com.intellij.microservices.ui.MicroservicesUIIcons
import com.intellij.microservices.ui.MicroservicesUiBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootEvent
import com.intellij.openapi.roots.ModuleRootListener
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.wm.RegisterToolWindowTask
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowManagerEx
import com.intellij.ui.ExperimentalUI
import com.intellij.util.concurrency.NonUrgentExecutor
import java.util.concurrent.Callable

class EndpointsViewManager : ProjectActivity {
  private class EndpointsToolWindowFactory : ToolWindowFactory {
    /**
     * Builds the view into one non-closable content that is selected right away. The view's
     * `setup` waits until the project is out of dumb mode.
     */
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
      toolWindow.helpId = "endpoints.tool.window"
      val model = endpointsProjectModel
      val endpointsView = EndpointsView(project, model, toolWindow)

      val contentManager = toolWindow.contentManager
      val content = contentManager.factory.createContent(endpointsView.component, null, false)

      content.isCloseable = false
      contentManager.addContent(content)
      contentManager.setSelectedContent(content, true)

      DumbService.getInstance(project).runWhenSmart {
        endpointsView.setup()
      }
    }
  }

  init {
    val app = ApplicationManager.getApplication()
    // Throwing `ExtensionNotApplicableException` during construction makes the platform skip this
    // activity, so `execute` never runs in tests or headless runs.
    if (app.isUnitTestMode || app.isHeadlessEnvironment) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    val toolWindowSettings = EndpointsViewSettings.getInstance(project)
    // Whether any provider exists is decided before the hop to the UI thread, and the result is
    // captured for `checkAndRegisterToolwindow`.
    val hasProviders = EndpointsProvider.hasAnyProviders()
    ToolWindowManager.getInstance(project).invokeLater {
      checkAndRegisterToolwindow(project, toolWindowSettings, hasProviders)
    }
  }

  private fun checkAndRegisterToolwindow(project: Project, toolWindowSettings: EndpointsViewSettings, hasProviders: Boolean) {
    // EDT
    if (hasProviders) {
      val toolWindowManager = ToolWindowManager.getInstance(project) as ToolWindowManagerEx
      val toolWindow = registerToolWindow(toolWindowManager)
      // In the old UI, when no layout for the window has been persisted, the stripe button starts
      // hidden. The status check then shows it only if some provider reports endpoints.
      if (!ExperimentalUI.isNewUI()) {
        val layoutInfo = toolWindowManager.layout.getInfo("Endpoints")
        if (layoutInfo == null || !layoutInfo.isFromPersistentSettings) {
          toolWindow.setShowStripeButton(false)
          checkToolWindowStatus(project)
        }
      }
    }
    val messageBusConnection = project.messageBus.connect()
    // Any change of project roots triggers a new status check, without a data refresh.
    messageBusConnection.subscribe(ProjectTopics.PROJECT_ROOTS, object : ModuleRootListener {
      override fun rootsChanged(event: ModuleRootEvent) {
        checkToolWindowStatus(project)
      }
    })
    // When the provider extension point changes, a FLUSH event is published at once, followed by a
    // status check with refresh on the EDT. That check is skipped if the project has been disposed
    // by then. The listener is tied to `toolWindowSettings` as its disposable.
    EndpointsProvider.EP_NAME.addChangeListener({
                                                  ApplicationManager.getApplication().messageBus
                                                    .syncPublisher(EndpointsViewListener.TOPIC)
                                                    .endpointsChanged(ChangeEvent(project, ChangeType.FLUSH))
                                                  ApplicationManager.getApplication().invokeLater(
                                                    {
                                                      checkToolWindowStatus(project, true)
                                                    }, ModalityState.NON_MODAL, project.disposed)
                                                }, toolWindowSettings)
    messageBusConnection.subscribe(EndpointsViewListener.TOPIC, object : EndpointsViewListener {
      override fun endpointsChanged(e: ChangeEvent) {
        // Only PROVIDERS events recheck the window; the other change types are ignored here.
        if (e.type == ChangeType.PROVIDERS) {
          checkToolWindowStatus(project, true)
        }
      }
    })
  }

  private fun checkToolWindowStatus(project: Project, refreshStructure: Boolean = false) {
    // `coalesceBy(this, project)` merges pending checks for the same project, so a burst of root
    // changes runs one computation. A null state, from a disposed project, is ignored.
    ReadAction
      .nonBlocking(Callable { getToolWindowState(project) })
      .finishOnUiThread(ModalityState.NON_MODAL) {
        if (it != null) {
          updateToolWindowState(project, it, refreshStructure)
        }
      }.coalesceBy(this, project).inSmartMode(project).submit(NonUrgentExecutor.getInstance())
  }

  /**
   * An available state makes sure the window exists. In the old UI its stripe button follows
   * `hasEndpoints` unless the layout came from persisted settings. `refreshData` also publishes an
   * ITEMS change so the view reloads.
   */
  private fun updateToolWindowState(project: Project, state: ToolWindowState, refreshData: Boolean) {
    val toolWindowManager = ToolWindowManager.getInstance(project)
    var toolWindow = toolWindowManager.getToolWindow("Endpoints")
    if (state.available) {
      if (toolWindow == null) {
        toolWindow = registerToolWindow(toolWindowManager)
      }
      if (!ExperimentalUI.isNewUI()) {
        val layoutInfo = (toolWindowManager as ToolWindowManagerEx).layout.getInfo("Endpoints")
        if (layoutInfo == null || !layoutInfo.isFromPersistentSettings) {
          toolWindow.setShowStripeButton(state.hasEndpoints)
        }
      }
      if (refreshData) {
        ApplicationManager.getApplication().messageBus
          .syncPublisher(EndpointsViewListener.TOPIC)
          .endpointsChanged(ChangeEvent(project, ChangeType.ITEMS))
      }
    }
    else {
      // With no provider available, the window is removed entirely.
      toolWindow?.remove()
    }
  }

  private fun registerToolWindow(toolWindowManager: ToolWindowManager): ToolWindow {
    val factory = EndpointsToolWindowFactory()
    // The window sits on the right and is registered with `canWorkInDumbMode = false`.
    return toolWindowManager.registerToolWindow(RegisterToolWindowTask(
      "Endpoints",
      ToolWindowAnchor.RIGHT,
      canWorkInDumbMode = false,
      contentFactory = factory,
      icon = MicroservicesUIIcons.ToolWindowEndpoints,
      stripeTitle = MicroservicesUiBundle.messagePointer("endpoints.tool.window.title")
    ))
  }

  private data class ToolWindowState(val available: Boolean, val hasEndpoints: Boolean)

  @Suppress("DEPRECATION")
  private fun getToolWindowState(project: Project): ToolWindowState? {
    if (project.isDisposed) return null

    /**
     * Collected only to test for emptiness at the end.
     */
    val available = mutableListOf<EndpointsProvider<*, *>>()
    val allProviders = EndpointsProvider.getAllProviders().sortedBy { it.presentation.title }
    for (provider in allProviders) {
      val status = provider.getStatus(project)
      if (status == Status.HAS_ENDPOINTS) {
        return ToolWindowState(true, true)
      }
      else if (status == Status.AVAILABLE) {
        available.add(provider)
      }
    }

    /**
     * With no provider reporting endpoints, the window stays available whenever any provider is
     * available, but it is marked as having no endpoints.
     */
    return ToolWindowState(available.isNotEmpty(), false)
  }
}
