// Stand-in for the IDE platform: an action invocation: the place it comes from, its context data and the action's presentation.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.util.Map;

public final class AnActionEvent implements DataContext {
  private final String myPlace;
  private final Map<DataKey<?>, Object> myData;
  private final Presentation myPresentation = new Presentation();

  public static AnActionEvent createFromAnAction(AnAction action, java.awt.event.InputEvent event, String place, DataContext context) {
    // The context argument is ignored here, unlike the platform, so getData on this event always
    // gives null.
    return new AnActionEvent(place, Map.of());
  }

  public AnActionEvent(String place, Map<DataKey<?>, Object> data) {
    myPlace = place;
    myData = data;
  }

  public String getPlace() {
    return myPlace;
  }

  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public DataContext getDataContext() {
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getData(DataKey<T> key) {
    return (T)myData.get(key);
  }

  public Presentation getPresentation() {
    return myPresentation;
  }
}
