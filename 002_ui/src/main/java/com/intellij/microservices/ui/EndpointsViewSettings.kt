package com.intellij.microservices.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The Endpoints view's project-level state; it is also the parent of the view's listeners, which go with the
 * project.
 */
class EndpointsViewSettings : Disposable {
  override fun dispose() {
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): EndpointsViewSettings = project.service()
  }
}
