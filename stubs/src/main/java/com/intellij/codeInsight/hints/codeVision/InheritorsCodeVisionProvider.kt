// Stand-in for the IDE platform: the base of "N implementations" lenses.
package com.intellij.codeInsight.hints.codeVision

abstract class InheritorsCodeVisionProvider : CodeVisionProviderBase()
