// Stand-in for the IDE platform: a text field with extensions (icons) in it.
package com.intellij.ui.components.fields

import javax.swing.JTextField

class ExtendableTextField(text: String) : JTextField(text)
