// Stand-in for the IDE platform: changes to the project's inspection profile, saved when the change is done.
package com.intellij.codeInspection.ex;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

public final class InspectionProfileModifiableModelKt {
  public static void modifyAndCommitProjectProfile(Project project, Consumer<InspectionProfileModifiableModel> action) {
    InspectionProfileModifiableModel model = new InspectionProfileModifiableModel(project);
    action.accept(model);
    try {
      model.commit();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
