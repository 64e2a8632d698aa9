// Stand-in for the IDE platform: the settings of a provider that has none.
package com.intellij.codeInsight.hints;

public final class NoSettings {
}
