// Stand-in for the IDE platform: how a project is opened; beforeOpen may stop it.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

data class OpenProjectTask(val beforeOpen: ((Project) -> Boolean)? = null)
