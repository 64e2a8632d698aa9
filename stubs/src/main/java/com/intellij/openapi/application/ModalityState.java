// Stand-in for the IDE platform: which modal dialogs a queued UI task may run under.
package com.intellij.openapi.application;

public final class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState defaultModalityState() {
    return NON_MODAL;
  }
}
