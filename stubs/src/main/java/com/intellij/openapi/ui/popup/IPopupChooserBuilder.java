// Stand-in for the IDE platform: builds a popup that offers a list of items to choose from.
package com.intellij.openapi.ui.popup;

import java.util.function.Consumer;

public interface IPopupChooserBuilder<T> {
  IPopupChooserBuilder<T> setTitle(String title);

  IPopupChooserBuilder<T> setMovable(boolean movable);

  IPopupChooserBuilder<T> setResizable(boolean resizable);

  IPopupChooserBuilder<T> setRequestFocus(boolean requestFocus);

  IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback);

  JBPopup createPopup();
}
