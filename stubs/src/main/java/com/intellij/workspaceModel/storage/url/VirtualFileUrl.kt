// Stand-in for the IDE platform: the file URLs of the workspace model and their manager.
package com.intellij.workspaceModel.storage.url

import com.intellij.util.io.URLUtil
import java.io.Serializable

data class VirtualFileUrl(val url: String) : Serializable {
  val presentableUrl: String
    get() = URLUtil.extractPath(url)
}

class VirtualFileUrlManager {
  fun fromUrl(url: String) = VirtualFileUrl(url)

  companion object
}
