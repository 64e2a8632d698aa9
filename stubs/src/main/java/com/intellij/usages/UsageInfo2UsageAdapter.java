// Stand-in for the IDE platform: the usage of an element, shown as its file (from the project's folder), line and
// the text of that line.
package com.intellij.usages;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.usageView.UsageInfo;

import java.nio.file.Path;

public class UsageInfo2UsageAdapter implements Usage {
  private final UsageInfo myUsageInfo;

  public UsageInfo2UsageAdapter(UsageInfo usageInfo) {
    myUsageInfo = usageInfo;
  }

  @Override
  public String getPlainText() {
    PsiElement element = myUsageInfo.getElement();
    PsiFile file = element.getContainingFile();
    String text = file.getText();
    int offset = element.getTextRange().getStartOffset();
    int start = text.lastIndexOf('\n', offset - 1) + 1;
    int end = text.indexOf('\n', offset);
    String path = Path.of(element.getProject().getBasePath()).relativize(Path.of(file.getVirtualFile().getPath())).toString();
    return path + ":" + (text.substring(0, start).split("\n", -1).length) + ": " + text.substring(start, end < 0 ? text.length() : end).trim();
  }
}
