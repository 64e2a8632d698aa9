// Stand-in for the IDE platform: the action that toggles the case of the selection.
package com.intellij.openapi.editor.actions

import com.intellij.openapi.actionSystem.AnAction

class ToggleCaseAction : AnAction()
