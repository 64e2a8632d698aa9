// Stand-in for the lessons framework: lesson samples and the lesson DSL; a lesson's content records its steps, and each
// task's body runs when the task starts (LessonRun plays them).
package training.dsl

import com.intellij.codeInsight.documentation.DocumentationEditorPane
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.wm.ToolWindowManager
import java.awt.Component
import java.awt.Point
import java.util.concurrent.CompletableFuture
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.JWindow
import javax.swing.KeyStroke
import javax.swing.tree.TreePath
import training.learn.course.KLesson

const val defaultRestoreDelay = 500

class LessonSample(val text: String, private val positions: Map<Int, Int>, val selection: Pair<Int, Int>? = null) {
  val startOffset: Int get() = positions[0] ?: selection?.second ?: 0

  fun insertAtPosition(id: Int, markup: String): LessonSample {
    val at = positions.getValue(id)
    val inserted = parseLessonSample(markup)
    return LessonSample(text.substring(0, at) + inserted.text + text.substring(at), mapOf(0 to at + inserted.startOffset))
  }
}

/** Reads `<caret>`, `<caret id=N/>` and `<select>...</select>` out of a sample's text. */
fun parseLessonSample(markup: String): LessonSample {
  val text = StringBuilder()
  val positions = HashMap<Int, Int>()
  var selectionStart = 0
  var selection: Pair<Int, Int>? = null
  var last = 0
  for (marker in Regex("<caret(?: id=(\\d+)/)?>|<select>|</select>").findAll(markup)) {
    text.append(markup, last, marker.range.first)
    last = marker.range.last + 1
    when (marker.value) {
      "<select>" -> selectionStart = text.length
      "</select>" -> selection = selectionStart to text.length
      else -> positions[marker.groupValues[1].toIntOrNull() ?: 0] = text.length
    }
  }
  return LessonSample(text.append(markup, last, markup.length).toString(), positions, selection)
}

class LearningBalloonConfig(val side: Balloon.Position, val width: Int, val duplicateMessage: Boolean = false,
                            val cornerToPointerDistance: Int = -1)

class TaskTestContext {
  fun actions(vararg actionIds: String) {}

  fun invokeActionViaShortcut(shortcut: String) {}

  class TestScriptProperties(val skipTesting: Boolean = false)
}

interface LearningDslBase {
  fun code(sourceSample: String) = "`$sourceSample`"

  fun strong(text: String) = "*$text*"

  fun action(actionId: String) = "[$actionId]"

  /**
   * The icon is ignored and the text is fixed, unlike the framework, which puts the given icon
   * into the lesson text.
   */
  fun icon(icon: Icon) = "[icon]"
}

class LessonContext internal constructor(internal val run: LessonRun) : LearningDslBase {
  internal val steps = ArrayList<Any>()
  val project: Project get() = run.project

  fun prepareRuntimeTask(prepare: TaskRuntimeContext.() -> Unit) {
    steps.add(Prepare(prepare))
  }

  fun prepareSample(sample: LessonSample) = prepareRuntimeTask { setSample(sample) }

  fun caret(offset: Int) = prepareRuntimeTask { run.select(offset, offset) }

  fun caret(line: Int, column: Int) = prepareRuntimeTask { run.select(run.offset(line, column), run.offset(line, column)) }

  fun caret(text: String, select: Boolean = false) = prepareRuntimeTask { run.selectText(text, select) }

  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) =
    prepareRuntimeTask { run.select(run.offset(startLine, startColumn), run.offset(endLine, endColumn)) }

  fun text(text: String) = task { text(text) }

  fun task(taskContent: TaskContext.() -> Unit) {
    steps.add(taskContent)
  }

  fun task(taskId: String, taskContent: TaskContext.(id: String) -> Unit) = task { taskContent(taskId) }

  fun actionTask(actionId: String, getText: TaskContext.(actionId: String) -> String) = task {
    text(getText(actionId))
    trigger(actionId)
  }

  /**
   * Adds no step, unlike the framework, which makes the lesson pause for the given delay.
   */
  fun waitBeforeContinue(delayMillis: Int) {}

  internal class Prepare(val prepare: TaskRuntimeContext.() -> Unit)
}

class PreviousTaskInfo(val ui: Component?, val sample: LessonSample)

open class TaskRuntimeContext internal constructor(internal val run: LessonRun) {
  val project: Project get() = run.project
  val editor get() = run.editor
  val virtualFile get() = (editor.document as DocumentImpl).file
  val focusOwner: Component? get() = run.focusOwner ?: editor.contentComponent
  val previous: PreviousTaskInfo get() = run.previous

  fun setSample(sample: LessonSample) = run.setSample(sample)
}

class TaskContext internal constructor(internal val run: LessonRun, val taskId: TaskId) : LearningDslBase {
  class TaskId(internal val index: Int)

  /** A condition of the task: an action (in order after the earlier ones), a UI element shown, or a check. */
  internal class Condition(val action: ((String) -> Boolean)?, val ui: ((Any) -> Boolean)?, val check: () -> Boolean) {
    var seen = action == null && ui == null
    var found: Component? = null
  }

  internal class Restore(val id: TaskId?, val delayMillis: Int, val check: () -> Boolean)

  internal val texts = ArrayList<String>()
  internal val befores = ArrayList<TaskRuntimeContext.() -> Unit>()
  internal val conditions = ArrayList<Condition>()
  internal val restores = ArrayList<Restore>()
  val project: Project get() = run.project
  var rehighlightPreviousUi: Boolean? = null

  /**
   * The balloon config is ignored here, while the framework shows the text in a balloon when one
   * is given.
   */
  fun text(text: String, useBalloon: LearningBalloonConfig? = null) {
    texts.add(text)
  }

  fun before(preparation: TaskRuntimeContext.() -> Unit) {
    befores.add(preparation)
  }

  fun caret(line: Int, column: Int) = before { run.select(run.offset(line, column), run.offset(line, column)) }

  fun trigger(actionId: String) = trigger(actionId) { true }

  fun trigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    conditions.add(Condition({ it == actionId }, null) { run.context.checkState() })
  }

  fun trigger(checkId: (String) -> Boolean) {
    conditions.add(Condition(checkId, null) { true })
  }

  fun triggers(vararg actionIds: String) = actionIds.forEach { trigger(it) }

  fun stateCheck(checkState: TaskRuntimeContext.() -> Boolean) {
    conditions.add(Condition(null, null) { run.context.checkState() })
  }

  /**
   * The delay is ignored, so this is a plain state check, unlike the framework, which rechecks the
   * state on a timer.
   */
  fun timerCheck(delayMillis: Int = 200, checkState: TaskRuntimeContext.() -> Boolean) = stateCheck(checkState)

  fun addStep(step: CompletableFuture<Boolean>) = stateCheck { step.isDone }

  internal fun uiCondition(matches: (Any) -> Boolean) {
    conditions.add(Condition(null, matches) { true })
  }

  /**
   * The highlight parameters are ignored and nothing is highlighted, unlike the framework, which
   * highlights the found component.
   */
  fun triggerUI(parameters: HighlightTriggerParametersContext.() -> Unit = {}) = HighlightingTriggerMethods(this)

  fun triggerAndBorderHighlight(parameters: HighlightTriggerParametersContext.() -> Unit = {}) = triggerUI(parameters)

  fun triggerAndFullHighlight(parameters: HighlightTriggerParametersContext.() -> Unit = {}) = triggerUI(parameters)

  fun restoreState(restoreId: TaskId? = null, delayMillis: Int = 0, restoreRequired: TaskRuntimeContext.() -> Boolean) {
    restores.add(Restore(restoreId, delayMillis) { run.context.restoreRequired() })
  }

  fun restoreByUi(restoreId: TaskId? = null, delayMillis: Int = 0) =
    restoreState(restoreId, delayMillis) { !run.isShowing(previous.ui) }

  fun restoreByTimer(delayMillis: Int = defaultRestoreDelay, restoreId: TaskId? = null) = restoreState(restoreId, delayMillis) { true }

  /** The check gives the reason to restore, or null; the run takes the proposal at once. */
  fun proposeRestore(restoreCheck: TaskRuntimeContext.() -> String?) = restoreState { restoreCheck() != null }

  /**
   * The test script is dropped, unlike the framework, which keeps it for automated lesson runs.
   */
  fun test(waitEditorToBeReady: Boolean = true, action: TaskTestContext.() -> Unit) {}
}

class HighlightTriggerParametersContext {
  var usePulsation = false
  var highlightBorder = true
  var highlightInside = true
}

class HighlightingTriggerMethods internal constructor(private val task: TaskContext) {
  fun listItem(checkList: (item: Any) -> Boolean) = task.uiCondition { it is LessonRun.ShownItem && it.value !is Component && checkList(it.value) }

  fun treeItem(checkTree: (tree: JTree, path: TreePath) -> Boolean) =
    task.uiCondition { it is JTree && (0 until it.rowCount).any { row -> checkTree(it, it.getPathForRow(row)) } }

  inline fun <reified T : Component> component(noinline finderFunction: (T) -> Boolean) =
    explicitComponentDetection(T::class.java, null) { finderFunction(it) }

  fun <T : Component> explicitComponentDetection(componentClass: Class<T>, selector: ((Collection<T>) -> T?)?,
                                                 finderFunction: TaskRuntimeContext.(T) -> Boolean) =
    task.uiCondition { componentClass.isInstance(it) && task.run.context.finderFunction(componentClass.cast(it)) }
}

fun TaskContext.checkToolWindowState(toolWindowId: String, isShowing: Boolean) =
  stateCheck { (ToolWindowManager.getInstance(project).getToolWindow(toolWindowId)?.isVisible ?: false) == isShowing }

fun TaskContext.triggerOnQuickDocumentationPopup() = uiCondition { it is LessonRun.ShownItem && it.value is DocumentationEditorPane }

fun TaskContext.waitSmartModeStep() = stateCheck { !DumbService.isDumb(project) }

/** A link to go on: the script's `next` event follows it. */
fun TaskContext.proceedLink() {
  text("[next]")
  trigger("next")
}

fun TaskContext.gotItStep(position: Balloon.Position, width: Int, text: String, duplicateMessage: Boolean = true) {
  text(text)
  trigger("next")
}

/**
 * Shows nothing, unlike the framework, which shows a balloon at the highlighted component.
 */
fun TaskContext.showBalloonOnHighlightingComponent(text: String, position: Balloon.Position = Balloon.Position.below,
                                                   chooser: (List<JComponent>) -> JComponent? = { it.firstOrNull() }) {}

fun String.dropMnemonic() = replace("_", "").replace("&", "")

/**
 * Highlights nothing, unlike the framework, which highlights the toolbar button of the action.
 */
fun LessonContext.highlightButtonById(actionId: String, clearHighlights: Boolean = true, highlightInside: Boolean = true) {}

fun <T : Component> LessonContext.highlightAllFoundUiWithClass(componentClass: Class<T>, usePulsation: Boolean, clearPreviousHighlights: Boolean,
                                                                highlightInside: Boolean, checkComponent: (T) -> Boolean) {}

fun LessonContext.highlightDebugActionsToolbar() {}

fun LessonContext.highlightRunToolbar(highlightInside: Boolean = true, usePulsation: Boolean = true) {}

fun LessonContext.showInvalidDebugLayoutWarning() {}

object LessonUtil {
  /**
   * A fixed name, unlike the framework, which gives the running IDE's product name.
   */
  val productName = "the IDE"

  fun rawEnter() = "Enter"

  fun rawKeyStroke(keyStroke: KeyStroke) = keyStroke.toString().replace("pressed ", "")

  fun actionName(actionId: String) = ActionManager.getInstance().getAction(actionId)?.templatePresentation?.text ?: actionId

  /** Null when the editor holds the sample (and its caret, with checkPosition), or only text that checkModification takes inserted at its caret. */
  fun checkExpectedStateOfEditor(context: TaskRuntimeContext, sample: LessonSample, checkPosition: Boolean = true,
                                 checkModification: (String) -> Boolean = { it.isEmpty() }): String? {
    val text = context.editor.document.text
    val at = sample.startOffset
    val inserted = text.length - sample.text.length
    val modificationOk = inserted >= 0 && text.startsWith(sample.text.substring(0, at)) && text.endsWith(sample.text.substring(at))
                         && checkModification(text.substring(at, at + inserted))
    if (!modificationOk) return "the text changed"
    return if (checkPosition && context.editor.caretModel.offset != at + inserted) "the caret moved" else null
  }

  fun TaskContext.restoreIfModifiedOrMoved(sample: LessonSample? = null) =
    proposeRestore { checkExpectedStateOfEditor(this, sample ?: previous.sample) }

  fun TaskContext.restoreIfModified(sample: LessonSample? = null) =
    proposeRestore { checkExpectedStateOfEditor(this, sample ?: previous.sample, false) }

  /**
   * Does nothing, unlike the framework, which hides the project's standard tool windows.
   */
  fun hideStandardToolwindows(project: Project) {}

  fun restorePopupPosition(project: Project, key: String, location: Point?) {}

  fun adjustPopupPosition(project: Project, popupWindow: JWindow) = false

  fun showFeedbackNotification(lesson: KLesson, project: Project) {}
}
