// Stand-in for the IDE platform: how an inlay hint looks; here its text.
package com.intellij.codeInsight.hints.presentation;

public interface InlayPresentation {
}
