// Stand-in for the IDE platform: a console that keeps the text of the attached processes, line by line, and
// asks its message filters for links in each line; its text shows each link as [text -> target].
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every output type, system and stderr included, is appended alike and the project and viewer flag
 * are ignored, whereas the platform console keeps an editor for its project and shows each output
 * type in its own content type.
 */
public class ConsoleViewImpl implements ConsoleView {
  private final List<Filter> myFilters = new CopyOnWriteArrayList<>();
  private final StringBuilder myText = new StringBuilder();
  private int myLength;

  public ConsoleViewImpl(Project project, boolean viewer) {
  }

  @Override
  public void addMessageFilter(Filter filter) {
    myFilters.add(filter);
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText());
      }
    });
  }

  private synchronized void print(String line) {
    myLength += line.length();
    List<Filter.Result> results = new ArrayList<>();
    for (Filter filter : myFilters) {
      Filter.Result result = filter.applyFilter(line, myLength);
      if (result != null) results.add(result);
    }
    results.sort(Comparator.comparingInt(Filter.Result::getHighlightStartOffset).reversed());
    StringBuilder shown = new StringBuilder(line);
    int lineStart = myLength - line.length();
    for (Filter.Result result : results) {
      int start = result.getHighlightStartOffset() - lineStart;
      int end = result.getHighlightEndOffset() - lineStart;
      shown.replace(start, end, "[" + line.substring(start, end) + " -> " + result.getHyperlinkInfo() + "]");
    }
    myText.append(shown);
  }

  public synchronized String getText() {
    return myText.toString();
  }
}
