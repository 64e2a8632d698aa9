// Stand-in for the IDE platform: what a tool window is registered with.
package com.intellij.openapi.wm

import java.util.function.Supplier
import javax.swing.Icon

data class RegisterToolWindowTask(val id: String, val anchor: ToolWindowAnchor = ToolWindowAnchor.LEFT,
                                  val canWorkInDumbMode: Boolean = true, val contentFactory: ToolWindowFactory? = null,
                                  val icon: Icon? = null, val stripeTitle: Supplier<String>? = null)
