/*
 * Runs a Go onboarding tour as a chain of lesson task groups in a fixed order. The tour first
 * clears demo run configurations and breakpoints and checks the UI layout. It then covers the
 * project view, the Learn tool window, indexing, running, debugging, completion, intention fixes
 * and Search Everywhere. The original tool-stripe and navigation-bar settings and the Search
 * Everywhere popup location are held in fields while the lesson runs. onLessonEnd writes them
 * back, prepares feedback data and then either shows a feedback notification or offers to close
 * the project.
 */
package com.selradex.training.learn.lesson.onboarding

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.combobox.GoSdkList
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.ui.UIExperiment
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.IdeBundle
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ide.projectView.impl.ProjectViewTree
import com.intellij.ide.ui.UISettings
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ide.util.gotoByName.GotoActionModel
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.actions.ToggleCaseAction
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.WindowStateService
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.ui.UIBundle
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.dsl.builder.Panel
import com.intellij.util.ui.UIUtil
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import java.awt.Point
import java.util.concurrent.CompletableFuture
import javax.swing.JTree
import javax.swing.JWindow
import javax.swing.tree.TreePath
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import training.dsl.LearningBalloonConfig
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModified
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskRuntimeContext
import training.dsl.TaskTestContext
import training.dsl.dropMnemonic
import training.dsl.gotItStep
import training.dsl.highlightButtonById
import training.dsl.highlightDebugActionsToolbar
import training.dsl.highlightRunToolbar
import training.dsl.parseLessonSample
import training.dsl.showBalloonOnHighlightingComponent
import training.dsl.showInvalidDebugLayoutWarning
import training.dsl.waitSmartModeStep
import training.learn.LearnBundle
import training.learn.course.LessonProperties
import training.learn.lesson.general.run.clearBreakpoints
import training.learn.lesson.general.run.toggleBreakpointTask
import training.ui.LearningUiHighlightingManager
import training.ui.LearningUiManager
import training.ui.getFeedbackProposedPropertyName
import training.util.LessonEndInfo
import training.util.OnboardingFeedbackData
import training.util.getActionById
import training.util.invokeActionForFocusContext
import training.util.isToStringContains

/**
 * Builds its lesson content from private LessonContext extension functions, each adding tasks that
 * must be completed in the order lessonContent calls them.
 */
@Suppress("SpellCheckingInspection")
class GoOnboardingTourLesson
: GoLesson("go.onboarding",
           GoLessonsBundle.message("go.onboarding.lesson.name", LessonUtil.productName)) {

  // Serves as the base of the demo file name and as the substring that configurations() filters
  // on, so changing it affects both file matching and run-configuration detection.
  private val demoConfigurationName = "main"

  // With the current values this is "main.go"; it is matched in the project tree path, in the
  // opened editor's file name and in the expected Run menu item text.
  private val demoFileName = "$demoConfigurationName.go"

  private val demoDirectoryName = "img"

  private val featureTrainerVersion = "feature-trainer-version.txt"

  override val sampleFilePath = demoFileName
  // Starting in dumb mode is allowed because waitIndexingTasks later blocks until smart mode, and
  // the file is not opened at start because projectTasks asks the user to open it from the project
  // view.
  override val properties = LessonProperties(canStartInDumbMode = true,
                                             openFileAtStart = false,
  )
  override val testScriptProperties = TaskTestContext.TestScriptProperties(skipTesting = true)
  // Read through a getter, so each access fetches the current application-wide UISettings
  // instance.
  private val uiSettings: UISettings get() = UISettings.getInstance()

  /** Location of the Search Everywhere popup before the lesson moved it, restored when the lesson ends */
  private var backupPopupLocation: Point? = null

  // Captured by checkUiSettings before it may change the layout, and written back in onLessonEnd;
  // the defaults match the values that checkUiSettings forces.
  private var hideToolStripesPreference: Boolean = false
  private var showNavigationBarPreference: Boolean = true

  // The unnamed caret marks the sample's start offset, which debugTasks uses for the breakpoint
  // line; caret id 2 is the insertion point for completionSteps, so inserting " /
  // float64(<caret>)" there gives "return float64(sum) / float64(<caret>)".
  val sample: LessonSample = parseLessonSample("""package main

import "fmt"

func findAverage(a []int) float64<caret id=3/> {
	count := 4
	sum := 0
	for i := 0; i < count; i++ {
		sum += (a[i])
	}

	<caret>return float64(sum)<caret id=2/>
}

func main() {
	i := []int{5, 6, 7, 8}
	fmt.Println("AVERAGE", findAverage(i))
}""")

  // Removing demo configurations first matters: the run step completes only when a configuration
  // containing "main" exists, which would be true immediately if one was left over from an earlier
  // attempt.
  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      configurations().forEach { runManager().removeConfiguration(it) }
    }

    clearBreakpoints()

    checkUiSettings()

    projectTasks()

    prepareSample(sample)

    openLearnToolwindow()

    waitIndexingTasks()

    runTasks()

    debugTasks()

    completionSteps()

    contextActions()

    waitBeforeContinue(500)

    searchEverywhereTasks()

    task {
      // The epilog embeds a callback id that runs CloseProject, the optional welcome-screen remark
      // and a callback that resets the modules view.
      text(GoLessonsBundle.message("go.onboarding.epilog",
                                  getCallBackActionId("CloseProject"),
                                  returnToWelcomeScreenRemark(),
                                  LearningUiManager.addCallback { LearningUiManager.resetModulesView() }))
    }
  }

  // With exactly one open project this returns the welcome-screen remark; with two or more
  // projects it returns an empty string, so the epilog omits it.
  private fun returnToWelcomeScreenRemark(): String {
    val isSingleProject = ProjectManager.getInstance().openProjects.size == 1
    return if (isSingleProject) GoLessonsBundle.message("go.onboarding.return.to.welcome") else ""
  }

  // Restores state before deciding how to finish, so settings and popup position come back whether
  // or not the lesson passed.
  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    prepareFeedbackData(project, lessonEndInfo)
    LessonUtil.restorePopupPosition(project, "search.everywhere.popup", backupPopupLocation)
    // Cleared so that a later run of the lesson captures a fresh location, because the
    // popup-moving step in searchEverywhereTasks skips its backup while this is non-null.
    backupPopupLocation = null

    uiSettings.hideToolStripes = hideToolStripesPreference
    uiSettings.showNavigationBar = showNavigationBarPreference
    uiSettings.fireUISettingsChanged()

    // A lesson that was not passed ends with the feedback notification and no close-project
    // prompt.
    if (!lessonEndInfo.lessonPassed) {
      LessonUtil.showFeedbackNotification(this, project)
      return
    }
    // The data context is requested before the yes/no dialog is shown, and the close action later
    // runs with whatever context this promise resolves to.
    val dataContextPromise = DataManager.getInstance().dataContextFromFocusAsync
    invokeLater {
      val closeProject = MessageDialogBuilder.yesNo(GoLessonsBundle.message("go.onboarding.finish.title"),
                                                    GoLessonsBundle.message("go.onboarding.finish.text", LessonUtil.productName))
        .ask(project)
      if (closeProject) {
        val closeAction = getActionById("CloseProject")
        dataContextPromise.onSuccess { context ->
          invokeLater {
            // The event uses the Learn tool window place and the focus context captured above, and
            // it is performed on the UI thread after the promise succeeds.
            val event = AnActionEvent.createFromAnAction(closeAction, null, ActionPlaces.LEARN_TOOLWINDOW, context)
            ActionUtil.performActionDumbAwareWithCallbacks(closeAction, event)
          }
        }
      }
      else {
        // Declining the close prompt leads to the same feedback notification as a failed lesson.
        LessonUtil.showFeedbackNotification(this, project)
      }
    }
  }

  // Returns early when the module has no primary language or when feedback for that language was
  // already proposed; otherwise it attaches feedback data that reports the used and configured Go
  // SDKs.
  private fun prepareFeedbackData(project: Project, lessonEndInfo: LessonEndInfo) {
    val languageSupport = module.primaryLanguage
    if (languageSupport == null) {
      Logger.getInstance(GoOnboardingTourLesson::class.java).error("Onboarding lesson has no language support for some magical reason")
      return
    }
    val proposePropertyName = getFeedbackProposedPropertyName(languageSupport)
    val propertiesComponent = PropertiesComponent.getInstance()
    if (propertiesComponent.getBoolean(proposePropertyName, false)) return

    // Completed from the reloadSdks callback on a pooled thread; readers use getNow(emptyList()),
    // so if reloading has not finished, the report and dialog show no configured SDKs instead of
    // blocking.
    val sdks = CompletableFuture<List<String>>()
    ApplicationManager.getApplication().executeOnPooledThread {
      val goSdkList = GoSdkList.getInstance()
      goSdkList.reloadSdks { sdkList -> sdks.complete(sdkList.map { it.name }) }
    }

    // Falls back to "none" when the SDK returned for a null module has no name.
    val usedSdkVersion = GoSdkService.getInstance(project).getSdk(null).name ?: "none"
    languageSupport.onboardingFeedbackData = object : OnboardingFeedbackData("GoLand Onboarding Tour Feedback", lessonEndInfo) {
      override val feedbackReportId = "go_onboarding"

      override val addAdditionalSystemData: JsonObjectBuilder.() -> Unit = {
        put("current_sdk", usedSdkVersion)
        put("configured_sdks", buildJsonArray {
          for (sdk in sdks.getNow(emptyList())) add(JsonPrimitive(sdk))
        })
      }

      override val addRowsForUserAgreement: Panel.() -> Unit = {
        row(GoLessonsBundle.message("go.onboarding.feedback.system.found.sdks")) {
          // Shows the SDK names joined by ", ", for example "go1.a, go1.b", or an empty label if
          // the future is not complete yet.
          label(sdks.getNow(emptyList()).joinToString(", "))
        }
        row(GoLessonsBundle.message("go.onboarding.feedback.system.used.sdk")) {
          label(usedSdkVersion)
        }
      }

      // Storing true makes the check on the property at the start of prepareFeedbackData return
      // early next time, so feedback is proposed once per language.
      override fun feedbackHasBeenProposed() {
        PropertiesComponent.getInstance().setValue(proposePropertyName, true, false)
      }
    }
  }

  // Registers a callback that invokes the action in the current focus context and returns the
  // integer id that the lesson message uses to link to it.
  private fun getCallBackActionId(actionId: String): Int {
    val action = getActionById(actionId)
    return LearningUiManager.addCallback { invokeActionForFocusContext(action) }
  }

  // Sets a breakpoint on the sample's start line, starts the debugger, explains the debug panel,
  // stops the session, then hides the Debug window and refocuses the editor.
  private fun LessonContext.debugTasks() {
    clearBreakpoints()

    var logicalPosition = LogicalPosition(0, 0)
    prepareRuntimeTask {
      logicalPosition = editor.offsetToLogicalPosition(sample.startOffset)
    }
    caret(sample.startOffset)

    toggleBreakpointTask(sample, { logicalPosition }, false) {
      text(GoLessonsBundle.message("go.onboarding.toggle.breakpoint"))
    }

    highlightButtonById("Debug", false, false)

    actionTask("Debug") {
      val macNote = if (SystemInfo.isMac) " " + GoLessonsBundle.message("go.debug.function.calls.mac.note") else ""
      showBalloonOnHighlightingComponent(GoLessonsBundle.message("go.onboarding.balloon.start.debugging"))
      restoreState {
        // Rolls back to the breakpoint step when no line breakpoint remains on the expected line.
        XDebuggerManager.getInstance(project).breakpointManager.allBreakpoints.none {
          (it as? XLineBreakpoint<*>)?.line == logicalPosition.line
        }
      }
      restoreIfModified(sample)
      GoLessonsBundle.message("go.onboarding.start.debugging", icon(AllIcons.Actions.StartDebugger)) + macNote
    }

    highlightDebugActionsToolbar()

    task {
      rehighlightPreviousUi = true
      gotItStep(Balloon.Position.above, 0,
                GoLessonsBundle.message("go.onboarding.balloon.about.debug.panel",
                                        strong(UIBundle.message("tool.window.name.debug")),
                                        strong(GoLessonsBundle.message("go.debug.function.calls.lesson.name"))))
      restoreIfModified(sample)
    }

    highlightButtonById("Stop", false, false)

    task {
      // The balloon goes above the Stop button in the new debugger UI and to its right otherwise.
      val position = if (UIExperiment.isNewDebuggerUIEnabled()) Balloon.Position.above else Balloon.Position.atRight
      // When several Stop buttons are highlighted, the one with the smallest screen y, the
      // topmost, gets the balloon.
      showBalloonOnHighlightingComponent(GoLessonsBundle.message("go.onboarding.balloon.stop.debugging"), position) { list ->
        list.minByOrNull { it.locationOnScreen.y }
      }
      text(GoLessonsBundle.message("go.onboarding.stop.debugging", icon(AllIcons.Actions.Suspend)))
      restoreIfModified(sample)
      // Completes once no debug session is current, whether the user stopped it with the
      // highlighted button or by another route.
      stateCheck {
        XDebuggerManager.getInstance(project).currentSession == null
      }
    }

    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }

    // Hiding the Debug window in a before block and then requesting editor focus leaves the editor
    // ready for the completion steps that follow.
    task {
      before {
        ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.DEBUG)?.hide()
      }
    }

    prepareRuntimeTask {
      FocusManagerImpl.getInstance(project).requestFocusInProject(editor.contentComponent, project)
    }
  }

  // Highlights the inline progress panel, found by class-name substring, and then waits for smart
  // mode; the short pause gives the user time before highlights are cleared.
  private fun LessonContext.waitIndexingTasks() {
    task {
      triggerAndBorderHighlight().component { progress: com.intellij.ui.components.panels.NonOpaquePanel ->
        progress.javaClass.name.contains("InlineProgressPanel")
      }
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.wait.for.indexing"))
      waitSmartModeStep()
    }
    waitBeforeContinue(300)
    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }

  // Leads the user from the gutter run icon through the context menu to a run, then introduces the
  // run widget.
  private fun LessonContext.runTasks() {
    // With a run text of "Run", runItem would read "Run 'go build main.go'"; the menu item is
    // matched by the shorter prefix runItemPart, so the rest of the label does not affect
    // matching.
    val runText = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic()
    val runItem = "$runText 'go build $demoFileName'"
    val runItemPart = "$runText 'go build"

    task {
      triggerAndBorderHighlight().component { ui: EditorGutterComponentEx -> ui.isShowing }
    }

    task {
      text(GoLessonsBundle.message("go.onboarding.context.menu", icon(AllIcons.Actions.Execute), code("main")))
      text(GoLessonsBundle.message("go.onboarding.click.run.button", icon(AllIcons.Actions.Execute)))
      text(GoLessonsBundle.message("go.onboarding.click.run.button.balloon"),
           LearningBalloonConfig(Balloon.Position.above, 0, cornerToPointerDistance = 20))
      triggerAndBorderHighlight().component { ui: ActionMenuItem ->
        ui.text.startsWith(runItemPart)
      }
      restoreIfModified(sample)
    }

    task {
      text(GoLessonsBundle.message("go.onboarding.run.sample", strong(runItem)))
      // Passes once any run configuration whose name contains "main" exists, which the initial
      // cleanup guarantees happens only after this run.
      stateCheck {
        configurations().isNotEmpty()
      }
      // Returns to the menu step if the highlighted menu item is no longer shown.
      restoreByUi()
    }

    highlightRunToolbar(false, false)

    task {
      text(GoLessonsBundle.message("go.onboarding.temporary.configuration.description",
                                  strong(ActionsBundle.actionText("NewUiRunWidget")),
                                  icon(AllIcons.Actions.Execute),
                                  icon(AllIcons.Actions.StartDebugger),
                                  icon(AllIcons.Actions.Profile),
                                  icon(AllIcons.General.RunWithCoverage),
                                  icon(AllIcons.Actions.More)))
      gotItStep(Balloon.Position.below, 0, GoLessonsBundle.message("go.onboarding.run.widget.balloon"), duplicateMessage = false)
      restoreIfModified(sample)
    }
  }

  // Points at the Learn stripe button and completes when the Learn tool window becomes visible.
  private fun LessonContext.openLearnToolwindow() {
    task {
      triggerAndBorderHighlight().component { stripe: ActionButton ->
        stripe.action.templateText == LearnBundle.message("toolwindow.stripe.Learn")
      }
    }

    task {
      text(GoLessonsBundle.message("go.onboarding.balloon.open.learn.toolbar",
                                  strong(LearnBundle.message("toolwindow.stripe.Learn"))),
           LearningBalloonConfig(Balloon.Position.atRight, 0, true))
      stateCheck {
        ToolWindowManager.getInstance(project).getToolWindow("Learn")?.isVisible == true
      }
      restoreIfModified(sample)
    }

    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }

  // Reads the settings while the lesson content is being built, not in a runtime task.
  private fun LessonContext.checkUiSettings() {
    hideToolStripesPreference = uiSettings.hideToolStripes
    showNavigationBarPreference = uiSettings.showNavigationBar
    showInvalidDebugLayoutWarning()
    // Example: with stripes visible and either the navigation bar or main toolbar shown, the user
    // is asked to hide panels; with stripes hidden, the else branch forces stripes visible and the
    // navigation bar on at run time.
    if (!hideToolStripesPreference && (showNavigationBarPreference || uiSettings.showMainToolbar)) {
      task {
        text(GoLessonsBundle.message("go.onboarding.hide.panels", action("HideSideWindows")))
      }
      task {
        text(GoLessonsBundle.message("go.onboarding.been.warned", strong(GoBundle.message("go.project.title"))))
      }
    }
    else {
      task {
        text(GoLessonsBundle.message("go.onboarding.change.ui.settings"))
      }
      prepareRuntimeTask {
        uiSettings.hideToolStripes = false
        uiSettings.showNavigationBar = true
        uiSettings.fireUISettingsChanged()
      }
    }
  }

  // Hides standard tool windows, guides the user to open the Project view, expand it to the demo
  // file and open that file.
  private fun LessonContext.projectTasks() {
    // A path matches when it has at least three components and the one at index 2 has a string
    // form containing the demo file name.
    fun isDemoFilePath(path: TreePath) =
      path.pathCount >= 3 && path.getPathComponent(2).isToStringContains(demoFileName)

    prepareRuntimeTask {
      LessonUtil.hideStandardToolwindows(project)
    }
    task {
      triggerAndBorderHighlight().component { stripe: ActionButton ->
        stripe.action.templateText == IdeBundle.message("toolwindow.stripe.Project")
      }
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.project.view.description", action("ActivateProjectToolWindow")))
      triggerUI().component { _: ProjectViewTree -> true }
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.balloon.project.directory"),
           LearningBalloonConfig(Balloon.Position.atRight, 0, true))
      triggerAndBorderHighlight().treeItem { _: JTree, path: TreePath ->
        isDemoFilePath(path)
      }
      restoreByUi()
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.balloon.open.file",
                                  strong(demoFileName)),
           LearningBalloonConfig(Balloon.Position.atRight, 0, true))
      // Completes once a text editor is selected and the lesson's virtual file is named like the
      // demo file.
      stateCheck {
        val selectedEditor = com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).selectedTextEditor
        selectedEditor != null && virtualFile.name == demoFileName
      }
      // Goes back when the previous tree is gone or hidden, or when none of its visible rows shows
      // the demo file, for example after the user collapses the directory.
      restoreState {
        val tree = previous.ui as? JTree
        tree == null || !tree.isShowing || (0 until tree.rowCount).none { row ->
          val path = tree.getPathForRow(row)
          path != null && isDemoFilePath(path)
        }
      }
    }
  }

  // Inserts a division at caret position 2 and waits for the user to complete "count" inside it.
  private fun LessonContext.completionSteps() {
    val completionPosition = 2
    prepareRuntimeTask {
      setSample(sample.insertAtPosition(completionPosition, " / float64(<caret>)"))
      FocusManagerImpl.getInstance(project).requestFocusInProject(editor.contentComponent, project)
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.invoke.completion"))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains("count") }
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.select.item", code("count"), action("EditorChooseLookupItem")))
      text(GoLessonsBundle.message("go.onboarding.invoke.completion.tip", action("CodeCompletion")))
      stateCheck {
        // Compares the whole document with the expected sample text, so any extra edit keeps this
        // task from completing.
        editor.document.text == sample.insertAtPosition(completionPosition, " / float64(count)").text
      }
    }
  }

  // Applies two intention actions, unwrapping the parentheses in "(a[i])" and then exporting
  // findAverage.
  private fun LessonContext.contextActions() {
    fun exportNameMessage() = GoBundle.message("go.fix.export.name")

    val unwrapParensMessage = GoBundle.message("go.fix.unwrap.parens.name")
    caret("a[i])")
    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.onboarding.invoke.intention.for.warning", action(it)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(unwrapParensMessage) }
      restoreIfModifiedOrMoved()
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.select.fix", strong(unwrapParensMessage)))
      stateCheck {
        // Completes when the parentheses around a[i] are gone.
        editor.document.text.contains("sum += a[i]")
      }
      restoreByUi()
    }

    caret("findAverage")
    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.onboarding.invoke.intention.for.code", action(it)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(exportNameMessage()) }
      restoreIfModifiedOrMoved()
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.apply.intention", strong(exportNameMessage()), LessonUtil.rawEnter()))
      stateCheck {
        // Exporting renames findAverage to FindAverage, which is what the check looks for.
        checkStringExists("func FindAverage")
      }
    }
  }

  // Opens Search Everywhere, finds the Toggle Case action and applies it to the "AVERAGE" string
  // literal.
  private fun LessonContext.searchEverywhereTasks() {
    val toggleCase = ActionsBundle.message("action.EditorToggleCase.text")
    caret("AVERAGE", true)
    task("SearchEverywhere") {
      text(GoLessonsBundle.message("go.onboarding.open.search.everywhere", action(it), strong(toggleCase)))
      triggerAndBorderHighlight().component { ui: ExtendableTextField ->
        UIUtil.getParentOfType(SearchEverywhereUI::class.java, ui) != null
      }
      restoreIfModifiedOrMoved()
    }
    task {
      before {
        // Backs up the old location only once and only if adjustPopupPosition reports that it
        // moved the popup, so onLessonEnd restores the user's own position and not an adjusted
        // one.
        if (backupPopupLocation != null) return@before
        val ui = previous.ui ?: return@before
        val popupWindow = UIUtil.getParentOfType(JWindow::class.java, ui) ?: return@before
        val oldPopupLocation = WindowStateService.getInstance(project).getLocation("search.everywhere.popup")
        if (LessonUtil.adjustPopupPosition(project, popupWindow)) {
          backupPopupLocation = oldPopupLocation
        }
      }
      text(GoLessonsBundle.message("go.onboarding.search.everywhere.description",
                                  code("AVERAGE"), code(GoLessonsBundle.message("toggle.case.part"))))
      // Matches a list item only when it wraps an action that is a ToggleCaseAction, independent
      // of the localized text shown.
      triggerAndBorderHighlight().listItem { item ->
        val value = (item as? GotoActionModel.MatchedValue)?.value
        (value as? GotoActionModel.ActionWrapper)?.action is ToggleCaseAction
      }
      restoreByUi()
      restoreIfModifiedOrMoved()
    }
    task {
      text(GoLessonsBundle.message("go.onboarding.apply.action", strong(toggleCase), LessonUtil.rawEnter()))
      stateCheck {
        // Completes when the literal reads "average" in lowercase with its quotes, which toggling
        // the case of the "AVERAGE" literal produces.
        editor.document.text.contains("\"average\"")
      }
      restoreByUi()
    }
    text(GoLessonsBundle.message("go.onboarding.case.changed"))
  }

  private fun TaskRuntimeContext.runManager(): RunManager = RunManager.getInstance(project)

  // Returns every run configuration whose name contains demoConfigurationName, used both for the
  // initial cleanup and for detecting the user's run.
  private fun TaskRuntimeContext.configurations(): List<RunnerAndConfigurationSettings> {
    return runManager().allSettings.filter { it.name.contains(demoConfigurationName) }
  }

  // Plain substring test on the whole editor text, with no check of where the string appears.
  fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    return editor.document.text.contains(string)
  }
}
