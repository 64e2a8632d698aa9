// Stand-in for the lessons framework: plays a lesson on the learning project. Each task's text is shown, and the task
// passes when its actions were invoked in order, its UI elements were shown and its checks hold, checked again after
// each user event of a script; a restore goes back to an earlier task and its editor state.
package training.dsl

import com.intellij.codeInsight.TargetElementUtil
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.util.gotoByName.GotoActionModel
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import java.awt.Container
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.refactoring.RefactoringActionHandlerFactory
import com.intellij.codeInsight.documentation.DocumentationEditorPane
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.idea.Main
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.RegisterToolWindowTask
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiDocumentManager
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebuggerManager
import java.awt.Component
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import javax.swing.JLabel
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.notification.Notifications
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.DialogBuilder
import java.nio.file.Files
import training.learn.CourseManager
import training.learn.course.KLesson
import training.project.ProjectUtils
import training.util.LessonEndInfo

class LessonRun(private val lesson: KLesson, val project: Project, private val out: PrintStream) {
  /** A list item or popup the run shows; it is showing until it is closed. */
  inner class ShownItem(val value: Any) : JLabel(value.toString()) {
    /**
     * Swing treats a component as showing only when it sits in a displayed window. A ShownItem
     * counts as showing while it is in the run's shown list, so show with an empty list hides it
     * without any window.
     */
    override fun isShowing() = shown.contains(this)

    override fun toString() = value.toString()
  }

  val editor: Editor get() = FileEditorManager.getInstance(project).selectedTextEditor!!
  internal var focusOwner: Component? = null
  internal var previous = PreviousTaskInfo(null, LessonSample("", emptyMap()))
  internal val context = TaskRuntimeContext(this)
  private val steps = LessonContext(this).apply(lesson.lessonContent).steps
  private val numbers = steps.indices.filter { steps[it] !is LessonContext.Prepare }
  private val starts = HashMap<Int, PreviousTaskInfo>()
  private val shown = ArrayList<Any>()
  private var index = 0
  private var task: TaskContext? = null
  private var lookup = emptyList<Any>()
  /** Whose list is open: main's completion (true), another action's (false), none after an edit (null). */
  private var completion: Boolean? = null
  private var documentationPane: DocumentationEditorPane? = null

  fun play(script: List<String>) {
    advance()
    for (line in script.map { it.trimStart() }.filter { it.isNotBlank() && !it.startsWith("#") }) {
      if (task == null) break
      out.println("> $line")
      event(line.substringBefore(' '), line.substringAfter(' ', ""))
      PsiDocumentManager.getInstance(project).commitDocument(editor.document)
      if (passed()) advance().also { restore(false) } else restore(line.startsWith("wait"))
    }
    val stopped = task
    out.println(if (stopped == null) "passed" else "stopped at task ${number()}: ${stopped.texts.joinToString(" ")}")
    lesson.onLessonEnd(project, LessonEndInfo(stopped == null))
  }

  private fun number() = numbers.indexOf(index) + 1

  private fun advance() {
    while (index < steps.size) {
      val step = steps[index]
      if (step is LessonContext.Prepare) {
        step.prepare(context)
        index++
        continue
      }
      @Suppress("UNCHECKED_CAST")
      val started = TaskContext(this, TaskContext.TaskId(index)).apply(step as TaskContext.() -> Unit)
      task = started
      started.befores.forEach { it(context) }
      previous = PreviousTaskInfo(previous.ui, sample())
      starts[index] = previous
      started.texts.forEach { out.println("task ${number()}: $it") }
      if (!passed()) return
      advance()
      return
    }
  }

  private fun passed(): Boolean {
    val current = task ?: return false
    for (condition in current.conditions.filter { it.ui != null && !it.seen }) {
      // UI conditions are matched only against what the script put in the shown list through show,
      // link or a popup list, never against the IDE's real component tree.
      val element = shown.firstOrNull { condition.ui!!(it) || it is ShownItem && condition.ui.invoke(it.value) } ?: continue
      condition.seen = true
      condition.found = element as? Component
    }
    if (!current.conditions.all { it.seen && it.check() }) return false
    out.println("task ${number()} passed")
    previous = PreviousTaskInfo(current.conditions.firstNotNullOfOrNull { it.found } ?: previous.ui, sample())
    task = null
    index++
    return true
  }

  /** A restore whose check holds goes back to its task (by default the one before); one with a delay only when time passed. */
  private fun restore(timePassed: Boolean) {
    // The lessons framework checks a delayed restore after its delay in real time. Here a delay
    // counts as passed only after a wait line of the script, and a restore without a delay is
    // checked after every event.
    val restore = task?.restores?.firstOrNull { (it.delayMillis == 0 || timePassed) && it.check() } ?: return
    index = restore.id?.index ?: numbers.lastOrNull { it < index } ?: index
    out.println("restored to task ${number()}")
    shown.clear()
    lookup = emptyList()
    completion = null
    setSample(starts.getValue(index).sample)
    advance()
  }

  private fun sample(): LessonSample {
    val selection = editor.selectionModel
    return LessonSample(editor.document.text, mapOf(0 to editor.caretModel.offset),
                        if (selection.hasSelection()) selection.selectionStart to selection.selectionEnd else null)
  }

  fun setSample(sample: LessonSample) {
    editor.document.setText(sample.text)
    PsiDocumentManager.getInstance(project).commitDocument(editor.document)
    val selection = sample.selection ?: (sample.startOffset to sample.startOffset)
    select(selection.first, selection.second)
    editor.caretModel.moveToOffset(sample.startOffset)
  }

  internal fun select(start: Int, end: Int) {
    editor.selectionModel.setSelection(start, end)
    editor.caretModel.moveToOffset(end)
  }

  internal fun selectText(text: String, select: Boolean) {
    val start = editor.document.text.indexOf(text)
    select(start, if (select) start + text.length else start)
    editor.caretModel.moveToOffset(start)
  }

  /** The offset of a 1-based line and column, a tab taking the columns up to the next multiple of 4. */
  internal fun offset(line: Int, column: Int): Int {
    val text = editor.document.text
    var offset = editor.document.getLineStartOffset(line - 1)
    var visual = 1
    while (visual < column && offset < text.length && text[offset] != '\n') {
      visual = if (text[offset++] == '\t') (visual - 1) / 4 * 4 + 5 else visual + 1
    }
    return offset
  }

  /** A component shown, with the components in it. */
  private fun showComponent(component: Component) {
    shown.add(component)
    (component as? Container)?.components?.forEach { showComponent(it) }
  }

  internal fun isShowing(component: Component?) = component != null && (component in shown || component.isShowing)

  private fun show(items: List<Any>) {
    shown.removeIf { it is ShownItem }
    lookup = items
    items.forEach { shown.add(ShownItem((it as? IntentionAction)?.text ?: it)) }
    if (items.isNotEmpty()) out.println("  shown: ${shown.filterIsInstance<ShownItem>().joinToString(" | ", limit = 8)}")
  }

  private fun event(kind: String, argument: String) {
    val text = Regex("\\\\(.)").replace(argument) { mapOf("n" to "\n", "t" to "\t")[it.groupValues[1]] ?: it.groupValues[1] }
    val document = editor.document
    when (kind) {
      "caret" -> offset(argument).let { select(it, it) }
      "select" -> select(offset(argument.substringBefore(' ')), offset(argument.substringAfter(' ')))
      "type" -> {
        show(emptyList())
        val selection = editor.selectionModel
        val start = if (selection.hasSelection()) selection.selectionStart else editor.caretModel.offset
        document.replaceString(start, if (selection.hasSelection()) selection.selectionEnd else start, text)
        select(start + text.length, start + text.length)
        completion = null
      }
      "replace" -> {
        val (old, new) = text.split(" => ")
        val start = document.text.indexOf(old)
        require(start >= 0) { "No $old in the editor" }
        val caret = editor.caretModel.offset
        show(emptyList())
        completion = null
        document.replaceString(start, start + old.length, new)
        (if (caret >= start + old.length) caret + new.length - old.length else minOf(caret, start + new.length)).let { select(it, it) }
      }
      "action" -> action(argument.substringBefore(' '), argument.substringAfter(' ', ""))
      "next" -> action("next", "")
      "show" -> if (!argument.startsWith("item ")) showComponent(component(argument.substringBefore(' '), argument.substringAfter(' ', "")) as Component)
                else if (completion == null || completion == true && lookup.isNotEmpty()) out.println("  not shown: ${argument.substringAfter(' ')}")
                else show(lookup + argument.substringAfter(' '))
      "focus" -> focusOwner = component(argument.substringBefore(' '), argument.substringAfter(' ', "")) as Component
      "link" -> {
        val href = Regex("<a href=\"([^\"]+)\">${Regex.escape(argument)}</a>").find(documentationPane?.text.orEmpty())?.groupValues?.get(1)
        documentation(href ?: argument)?.let { focusOwner = it; shown.add(it) }
      }
      "window" -> toolWindow(argument.substringBefore(' ')).let { if (argument.endsWith(" open")) it.show() else it.hide() }
      "open" -> {
        val file = File(project.basePath, argument).apply { parentFile.mkdirs(); createNewFile() }
        FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!, true)
      }
      "debug" -> {
        XDebuggerManager.getInstance(project).startSession()
        project.messageBus.syncPublisher(XDebuggerManager.TOPIC).processStarted(object : XDebugProcess() {})
      }
      "wait" -> {}
      else -> throw IllegalArgumentException("Unknown event: $kind")
    }
  }

  private fun offset(lineColumn: String): Int {
    val (line, column) = lineColumn.split(':').map { it.toInt() }
    return editor.document.getLineStartOffset(line - 1) + column - 1
  }

  /** A UI element of a class (a qualified name, or the simple name of a UI class the lessons look for) with a text. */
  private fun component(className: String, text: String): Any =
    Class.forName(uiClasses.firstOrNull { it.endsWith(".$className") } ?: className).getConstructor(String::class.java).newInstance(text)

  /** The user invokes an action: it fires the task's triggers, and runs where the IDE here has it. */
  private fun action(id: String, argument: String) {
    if (id.startsWith("EditorChooseLookupItem") && lookup.isEmpty()) return
    task?.conditions?.firstOrNull { it.action != null && !it.seen }?.let { if (it.action!!(id)) it.seen = true }
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
    val offset = editor.caretModel.offset
    val completed = completion == true
    completion = false
    when (id) {
      "CodeCompletion", "SmartTypeCompletion" -> show(CompletionService.complete(file, offset).map { it.lookupString }).also { completion = true }
      "ShowIntentionActions" -> show(ShowIntentionActionsHandler.getAvailableActions(project, editor, file))
      "EditorChooseLookupItem", "EditorChooseLookupItemReplace", "EditorEnter", "EditorTab" -> {
        // With no list shown, chosen is null, so EditorEnter or EditorTab change nothing here,
        // whereas in the IDE editor they would insert a line break or indent.
        val chosen = lookup.firstOrNull { argument.isEmpty() || ((it as? IntentionAction)?.text ?: it).toString() == argument }
        show(emptyList())
        if (chosen is IntentionAction) chosen.invoke(project, editor, file)
        ((chosen as? GotoActionModel.MatchedValue)?.value as? GotoActionModel.ActionWrapper)?.let {
          ActionUtil.performActionDumbAwareWithCallbacks(it.action, AnActionEvent(ActionPlaces.KEYBOARD_SHORTCUT, mapOf(CommonDataKeys.EDITOR to editor)))
        }
        if (chosen is String && completed) {
          var start = offset
          while (start > 0 && Character.isJavaIdentifierPart(editor.document.text[start - 1])) start--
          var end = offset
          while (id.endsWith("Replace") && end < editor.document.textLength && Character.isJavaIdentifierPart(editor.document.text[end])) end++
          editor.document.replaceString(start, end, chosen)
          select(start + chosen.length, start + chosen.length)
        }
      }
      "QuickJavaDoc" -> {
        if (shown.any { it is ShownItem && it.value is DocumentationEditorPane }) {
          show(emptyList())
          toolWindow(DOCUMENTATION).show()
        }
        else documentation("${editor.document.getLineNumber(offset) + 1}:${offset - editor.document.getLineStartOffset(editor.document.getLineNumber(offset)) + 1}")?.let { show(listOf(it)) }
      }
      "SearchEverywhere" -> {
        showComponent(SearchEverywhereUI(argument))
        val actions = PluginManagerCore.getDescriptors("action").map { ActionManager.getInstance().getAction(it.getAttribute("id")) }
        // An action matches only when its text contains the query, ignoring case. The IDE's Search
        // Everywhere also matches word starts and abbreviations, so a query that finds an action
        // there may find nothing here.
        show(actions.filter { argument.isNotEmpty() && it.templateText?.contains(argument, true) == true }.map { GotoActionModel.MatchedValue(GotoActionModel.ActionWrapper(it)) })
      }
      "RunClass" -> {
        context.virtualFile.setBinaryContent(editor.document.text.toByteArray())
        Main.run(listOf("run", project.basePath, "GoApplicationRunConfiguration", "FILE", context.virtualFile.path), out)
        toolWindow("Run").show()
      }
      "EditorEscape", "NextTemplateVariable" -> {
        show(emptyList())
        TemplateManagerImpl.getInstance(project).setActiveTemplate(editor, null)
      }
      "RenameElement" -> {
        TemplateManagerImpl.getInstance(project).setActiveTemplate(editor, id)
        val target = TargetElementUtil.findTargetElement(editor)
        if (argument.isNotEmpty() && target != null) {
          RefactoringActionHandlerFactory.answerRenameDialog(argument)
          RefactoringActionHandlerFactory.getInstance().createRenameHandler().invoke(project, arrayOf(target), null)
        }
      }
      "ToggleLineBreakpoint" -> XDebuggerManager.getInstance(project).breakpointManager.toggleLineBreakpoint(editor.document.getLineNumber(offset))
      "Stop" -> XDebuggerManager.getInstance(project).stopSession()
    }
  }

  /**
   * ToolWindowManager.getToolWindow gives null for an ID nothing registered. Here such an ID gets
   * a tool window registered on first use, so every ID yields a tool window.
   */
  private fun toolWindow(id: String) = ToolWindowManager.getInstance(project).let { it.getToolWindow(id) ?: it.registerToolWindow(RegisterToolWindowTask(id)) }

  /** The quick documentation at a LINE:COL of the editor's file, or of a psi_element:// link. */
  private fun documentation(place: String): DocumentationEditorPane? {
    val file = (editor.document as com.intellij.openapi.editor.impl.DocumentImpl).file
    file.setBinaryContent(editor.document.text.toByteArray())
    val html = ByteArrayOutputStream()
    Main.run(listOf("doc", file.path, place), PrintStream(html, true, Charsets.UTF_8))
    return html.toString(Charsets.UTF_8).takeIf { it.isNotBlank() && it.trim() != "no documentation" }?.let { DocumentationEditorPane(it) }
      ?.also { documentationPane = it }
  }

  companion object {
    fun learn(out: PrintStream) {
      for (module in CourseManager.instance.courses.flatMap { it.modules() }) {
        val folder = module.javaClass.methods.firstOrNull { it.name == "getLessonsPath" }?.invoke(module)
        out.println("${module.id}: ${module.name} (${module.sampleFilePath}${folder?.let { " in $it" }.orEmpty()}) - ${module.description}")
        module.lessons.forEach { out.println("  ${it.id}: ${it.name}") }
      }
    }

    /** Opens the learning project of the lesson's course on a scratch folder, the lesson's file in the editor, and plays the lesson. */
    fun play(lessonId: String, script: List<String>, out: PrintStream) {
      val course = CourseManager.instance.courses.first { course -> course.modules().any { module -> module.lessons.any { it.id == lessonId } } }
      val lesson = course.modules().flatMap { it.lessons }.first { it.id == lessonId }
      val support = course.langSupport
      val scratch = Files.createTempDirectory("learning").toFile()
      val root = File(scratch, support.contentRootDirectoryName).apply { mkdirs() }
      ProjectUtils.learningProjectRoot = LocalFileSystem.getInstance().findFileByIoFile(root)!!
      val project = support.openOrImportLearningProject(ProjectUtils.learningProjectRoot, OpenProjectTask())
      ProjectManager.getInstance().openProjects = arrayOf(project)
      support.applyToProjectAfterConfigure()(project)
      Notifications.Bus.takeShown().forEach { out.println("notification: $it") }
      DialogBuilder.shownTitles.forEach { out.println("dialog: $it") }
      out.println("SDK configured: ${support.isSdkConfigured(project)}")
      val file = File(root, lesson.sampleFilePath ?: lesson.module.sampleFilePath ?: support.scratchFileName).apply { createNewFile() }
      FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!, true)
      try {
        LessonRun(lesson, project, out).play(script)
      }
      finally {
        scratch.deleteRecursively()
      }
    }

    private const val DOCUMENTATION = "documentation.v2"
    private val uiClasses = listOf("javax.swing.JButton", "javax.swing.JTextField", "com.intellij.codeInsight.documentation.DocumentationEditorPane",
                                   "com.intellij.openapi.wm.impl.content.ContentLabel", "com.intellij.openapi.actionSystem.impl.ActionMenuItem",
                                   "com.intellij.ui.tabs.impl.TabLabel", "com.intellij.toolWindow.StripeButton",
                                   "com.intellij.openapi.actionSystem.impl.ActionButton", "com.intellij.ide.projectView.impl.ProjectViewTree",
                                   "com.intellij.execution.ui.layout.impl.JBRunnerTabs", "com.intellij.openapi.editor.ex.EditorGutterComponentEx",
                                   "com.intellij.openapi.wm.impl.status.InlineProgressPanel")
  }
}
