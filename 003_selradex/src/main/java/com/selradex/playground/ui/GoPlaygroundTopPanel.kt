/*
 * Builds the playground editor's horizontal action toolbar once, in `init`, and `getToolbar` hands
 * out that instance. Every action receives the same `GoPlaygroundEditorManager`, so running,
 * formatting, sharing and version selection all act on the same editor state. Separators split the
 * actions into groups: run, run location, load/format/share, version selection, and an optional
 * scratch-file notification.
 */
package com.selradex.playground.ui

import com.selradex.playground.actions.GoFormatPlaygroundAction
import com.selradex.playground.actions.GoLoadToPlaygroundAction
import com.selradex.playground.actions.GoPlaygroundRunContextAction
import com.selradex.playground.actions.GoRunLocationAction
import com.selradex.playground.actions.GoRunPlaygroundAction
import com.selradex.playground.actions.GoScratchFileNotificationAction
import com.selradex.playground.actions.GoShareInPlaygroundToolbarAction
import com.selradex.playground.actions.GoVersionComboBoxAction
import com.selradex.playground.managers.GoPlaygroundEditorManager
import com.selradex.vgo.configuration.VgoProjectSettings
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup

class GoPlaygroundTopPanel(private val playgroundManager: GoPlaygroundEditorManager) {
    /**
     * Always assigned at the end of `init`, so `getToolbar` never reads it before it is set.
     */
    private lateinit var playgroundToolbar: ActionToolbar

    init {
        val actionGroup = DefaultActionGroup()
        actionGroup.add(GoRunPlaygroundAction(playgroundManager))
        // The run-context action gets the standard run executor.
        actionGroup.add(GoPlaygroundRunContextAction(DefaultRunExecutor(), playgroundManager))
        actionGroup.addSeparator()
        actionGroup.add(GoRunLocationAction(playgroundManager))
        actionGroup.addSeparator()
        actionGroup.add(GoLoadToPlaygroundAction(playgroundManager))
        actionGroup.add(GoFormatPlaygroundAction(playgroundManager))
        actionGroup.add(GoShareInPlaygroundToolbarAction(playgroundManager))
        actionGroup.addSeparator()
        actionGroup.add(GoVersionComboBoxAction(playgroundManager))
        actionGroup.addSeparator()
        // The editor may have no project, and then the notification action is left out.
        val project = playgroundManager.editor.project
        // The setting is checked once at construction, so later changes to it do not add or remove
        // this action.
        if (project != null && VgoProjectSettings.getInstance(project).isIntegrationEnabled) {
            actionGroup.add(GoScratchFileNotificationAction(playgroundManager))
        }
        val toolbarManager = ActionManager.getInstance()
        // `true` makes the toolbar horizontal.
        this.playgroundToolbar = toolbarManager.createActionToolbar("EditorToolbar", actionGroup, true)
    }

    fun getToolbar(): ActionToolbar {
        return playgroundToolbar
    }
}
