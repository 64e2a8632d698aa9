// Stand-in for the IDE platform: how a usage is shown.
package com.intellij.usages

interface UsagePresentation {
  val plainText: String?
}
