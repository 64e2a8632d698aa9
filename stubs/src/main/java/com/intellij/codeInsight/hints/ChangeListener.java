// Stand-in for the IDE platform: told when inlay settings change.
package com.intellij.codeInsight.hints;

public interface ChangeListener {
}
