package com.selradex.project

import com.intellij.openapi.project.Project

/**
 * The GOPATH settings of a project: whether every package under the GOPATH roots is indexed, or only those the
 * project uses.
 */
class GoProjectLibrariesService {
  var indexEntireGopath: Boolean = false

  override fun toString(): String = "indexEntireGopath=$indexEntireGopath\n"

  companion object {
    @JvmStatic
    fun getInstance(project: Project): GoProjectLibrariesService = project.getService(GoProjectLibrariesService::class.java)
  }
}
