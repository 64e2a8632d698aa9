// Stand-in for the IDE platform: a progress indicator that shows nothing.
package com.intellij.openapi.progress;

import com.intellij.openapi.progress.util.ProgressIndicatorBase;

public class EmptyProgressIndicator extends ProgressIndicatorBase {
}
