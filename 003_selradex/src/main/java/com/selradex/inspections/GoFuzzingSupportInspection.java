/*
 * Reports fuzz tests only when the SDK check for the file answers NO for Go 1.18 or later. For any
 * other answer it returns an empty visitor that reports nothing.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoVisitor;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.codeInspection.LocalInspectionToolSession;

import org.jetbrains.annotations.NotNull;

/**
 * Reports fuzz tests when the SDK is older than Go 1.18, which brought fuzzing.
 */
public class GoFuzzingSupportInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // The predicate asks whether the file's SDK version is at least 1.18; every answer other than
    // NO leaves the file unreported.
    GoSdkUtil.FeatureSupported supported =
      GoSdkUtil.featureSupported(session.getFile(), true, version -> version.isAtLeast(GoSdkVersion.GO_1_18));
    return supported == GoSdkUtil.FeatureSupported.NO ? new FuzzingSupportVisitor(holder) : new GoVisitor();
  }
}
