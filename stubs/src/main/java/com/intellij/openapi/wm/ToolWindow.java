// Stand-in for the IDE platform: a registered tool window; its factory fills it when it is first shown.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;

public final class ToolWindow {
  private final Project myProject;
  private final RegisterToolWindowTask myTask;
  private final Runnable myRemove;
  private final ContentManager myContentManager = new ContentManager();
  private String myHelpId;
  private boolean myShowStripeButton = true;
  private boolean myContentCreated;
  private boolean myVisible;

  ToolWindow(Project project, RegisterToolWindowTask task, Runnable remove) {
    myProject = project;
    myTask = task;
    myRemove = remove;
  }

  public String getId() {
    return myTask.getId();
  }

  public ToolWindowAnchor getAnchor() {
    return myTask.getAnchor();
  }

  public String getStripeTitle() {
    return myTask.getStripeTitle() == null ? getId() : myTask.getStripeTitle().get();
  }

  public String getHelpId() {
    return myHelpId;
  }

  public void setHelpId(String helpId) {
    myHelpId = helpId;
  }

  public boolean isShowStripeButton() {
    return myShowStripeButton;
  }

  public void setShowStripeButton(boolean show) {
    myShowStripeButton = show;
  }

  public ContentManager getContentManager() {
    return myContentManager;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void hide() {
    myVisible = false;
  }

  /**
   * Only sets a flag and, on the first show, calls the content factory directly; the platform's
   * tool window also displays its component.
   */
  public void show() {
    myVisible = true;
    if (!myContentCreated && myTask.getContentFactory() != null) {
      myContentCreated = true;
      myTask.getContentFactory().createToolWindowContent(myProject, this);
    }
  }

  public void remove() {
    myRemove.run();
  }
}
