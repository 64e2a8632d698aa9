// Stand-in for the IDE platform: thrown by an extension's constructor to leave it out of this run.
package com.intellij.openapi.extensions;

public final class ExtensionNotApplicableException extends RuntimeException {
  public static ExtensionNotApplicableException create() {
    return new ExtensionNotApplicableException();
  }
}
