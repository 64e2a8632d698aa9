// Stand-in for the IDE platform: a menu item of an action.
package com.intellij.openapi.actionSystem.impl

import javax.swing.JMenuItem

class ActionMenuItem(text: String) : JMenuItem(text)
