package com.selradex.playground.actions

import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.application.GoApplicationConfiguration
import com.selradex.i18n.GoBundle
import com.selradex.playground.GoPlaygroundRunOption
import com.selradex.playground.managers.GoPlaygroundEditorManager
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoExecutor
import com.selradex.util.GoHistoryProcessListener
import com.selradex.vgo.imports.VgoScratchFileService
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.execution.Executor
import com.intellij.execution.actions.RunContextAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.vcs.changes.committed.LabeledComboBoxAction
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import javax.swing.JComponent

/** A toolbar action of the playground editor on its text; off while a request to the playground is out. */
abstract class GoPlaygroundToolbarAction(@NlsActions.ActionText text: String, protected val manager: GoPlaygroundEditorManager)
  : DumbAwareAction(text, null, null) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = !manager.isWaitingForResponse
  }

  protected fun form(field: String): String = field + "=" + URLEncoder.encode(manager.text, Charsets.UTF_8)
}

/**
 * Runs the text on the playground with the selected version, or with the project's SDK (go run in the folder of the
 * scratch file's module, else the project's); the output, or the compile errors, go into the preview.
 */
class GoRunPlaygroundAction(manager: GoPlaygroundEditorManager)
  : GoPlaygroundToolbarAction(GoBundle.message("go.playground.actions.run.text"), manager) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    if (manager.runLocation == GoPlaygroundRunOption.LocalSDK) {
      FileDocumentManager.getInstance().saveDocument(manager.editor.document)
      val output = GoHistoryProcessListener()
      val module = VgoScratchFileService.getInstance(project).findModule(manager.file)
      GoExecutor.`in`(project, null).withParameters("run", manager.file.path).withWorkDirectory(module?.root?.path ?: project.basePath)
        .showNotifications(false, false)
        .executeWithProgress(true, true, output, "go.playground.run") { result -> manager.showInPreview(output.output.ifEmpty { result.message.orEmpty() }) }
      return
    }
    manager.request("compile", "version=2&" + form("body")) { answer ->
      val json = JsonParser.parseString(answer).asJsonObject
      val events = (json.get("Events") as? JsonArray)?.joinToString("") { it.asJsonObject.get("Message").asString }
      manager.showInPreview(json.get("Errors").asString.ifEmpty { events.orEmpty() })
    }
  }
}

/** Runs the scratch file as a Go application run configuration of the file, through the executor. */
class GoPlaygroundRunContextAction(executor: Executor, private val manager: GoPlaygroundEditorManager) : RunContextAction(executor) {
  init {
    templatePresentation.text = GoBundle.message("go.playground.actions.run.configuration.text", manager.file.name)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    FileDocumentManager.getInstance().saveDocument(manager.editor.document)
    val configuration = GoApplicationConfiguration(project, manager.file.name)
    configuration.kind = GoBuildingRunConfiguration.Kind.FILE
    configuration.filePaths.add(manager.file.path)
    perform(configuration, project)
  }
}

/** Chooses where Run runs the text (and Format formats it): on the playground or with the project's SDK. */
class GoRunLocationAction(private val manager: GoPlaygroundEditorManager)
  : LabeledComboBoxAction(GoBundle.message("go.playground.actions.run.location.label")), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.text = manager.runLocation.text
    e.presentation.isEnabled = !manager.isWaitingForResponse
  }

  override fun createPopupActionGroup(button: JComponent, context: DataContext): DefaultActionGroup =
    DefaultActionGroup(*GoPlaygroundRunOption.values().map { option ->
      object : DumbAwareAction(option.text, null, null) {
        override fun actionPerformed(e: AnActionEvent) {
          manager.runLocation = option
          // the target Go version of a scratch file depends on where it runs
          e.project?.let { DaemonCodeAnalyzer.getInstance(it).restart() }
        }
      }
    }.toTypedArray())
}

/** Loads a shared snippet, asked for by its link or id, into the editor. */
class GoLoadToPlaygroundAction(manager: GoPlaygroundEditorManager)
  : GoPlaygroundToolbarAction(GoBundle.message("go.playground.actions.load.text"), manager) {
  override fun actionPerformed(e: AnActionEvent) {
    val link = Messages.showInputDialog(e.project, GoBundle.message("go.playground.actions.load.message"),
                                        GoBundle.message("go.playground.actions.load.text"), null) ?: return
    manager.request("p/" + URLEncoder.encode(link.trim().substringAfterLast('/').removeSuffix(".go"), Charsets.UTF_8) + ".go") { manager.text = it }
  }
}

/** Formats the text with gofmt: the playground's, or the project SDK's when the code runs locally; errors go into the preview. */
class GoFormatPlaygroundAction(manager: GoPlaygroundEditorManager)
  : GoPlaygroundToolbarAction(GoBundle.message("go.playground.actions.format.text"), manager) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    if (manager.runLocation == GoPlaygroundRunOption.LocalSDK) {
      try {
        val gofmt = ProcessBuilder(File(GoSdkService.getInstance(project).getSdk(null).homePath, "bin/gofmt").path).start()
        gofmt.outputStream.use { it.write(manager.text.toByteArray()) }
        val formatted = String(gofmt.inputStream.readAllBytes())
        val error = String(gofmt.errorStream.readAllBytes())
        if (gofmt.waitFor() == 0) manager.text = formatted else manager.showInPreview(error.replace("<standard input>", manager.file.name))
      }
      catch (ex: IOException) {
        manager.showInPreview(ex.toString())
      }
      return
    }
    manager.request("fmt", form("body")) { answer ->
      val json = JsonParser.parseString(answer).asJsonObject
      val error = json.get("Error").asString
      if (error.isEmpty()) manager.text = json.get("Body").asString else manager.showInPreview(error)
    }
  }
}

/** Shares the text on the playground; the preview shows the snippet's link. */
class GoShareInPlaygroundToolbarAction(manager: GoPlaygroundEditorManager)
  : GoPlaygroundToolbarAction(GoBundle.message("go.playground.actions.share.text"), manager) {
  override fun actionPerformed(e: AnActionEvent) {
    manager.request("share", manager.text, "text/plain") { id -> manager.showInPreview(GoPlaygroundEditorManager.PLAYGROUND_URL + "p/" + id.trim()) }
  }
}
