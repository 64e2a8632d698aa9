// Stand-in for the IDE platform: the live templates running in editors (an in-place rename is one until it ends).
package com.intellij.codeInsight.template.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

class TemplateManagerImpl {
  private val active = HashMap<Editor, String>()

  fun getActiveTemplate(editor: Editor): String? = active[editor]

  fun setActiveTemplate(editor: Editor, name: String?) {
    if (name == null) active.remove(editor) else active[editor] = name
  }

  companion object {
    fun getInstance(project: Project): TemplateManagerImpl = project.getService(TemplateManagerImpl::class.java)
  }
}
