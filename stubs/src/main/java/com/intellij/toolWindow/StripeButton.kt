// Stand-in for the IDE platform: the button of a tool window on the window's side, named by the tool window's id.
package com.intellij.toolWindow

import javax.swing.JButton

class StripeButton(val id: String) : JButton(id)
