// Stand-in for the IDE platform: the labels of a tool window's header and content tabs.
package com.intellij.openapi.wm.impl.content

import javax.swing.JLabel

open class BaseLabel(text: String) : JLabel(text)

class ContentLabel(text: String) : BaseLabel(text)
