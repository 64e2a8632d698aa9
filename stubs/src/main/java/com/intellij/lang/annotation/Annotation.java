// Stand-in for the IDE platform: an annotation on a range of a file, with its fixes.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.util.TextRange;

import java.util.List;

public record Annotation(TextRange range, HighlightSeverity severity, String message, List<IntentionAction> fixes) {
}
