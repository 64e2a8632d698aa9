// Stand-in for the IDE platform: data shared by the pattern and provider of one completion or reference lookup.
package com.intellij.util;

public final class ProcessingContext {
}
