// Stand-in for the IDE platform: makes popups. A chooser popup has no user to ask: on showing it takes
// the item that the system property popup.choice names, or none (as if it were closed).
package com.intellij.openapi.ui.popup;

import java.util.List;
import java.util.function.Consumer;

public final class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public <T> IPopupChooserBuilder<T> createPopupChooserBuilder(List<? extends T> items) {
    return new IPopupChooserBuilder<>() {
      private Consumer<? super T> myCallback;

      @Override
      public IPopupChooserBuilder<T> setTitle(String title) {
        return this;
      }

      @Override
      public IPopupChooserBuilder<T> setMovable(boolean movable) {
        return this;
      }

      @Override
      public IPopupChooserBuilder<T> setResizable(boolean resizable) {
        return this;
      }

      @Override
      public IPopupChooserBuilder<T> setRequestFocus(boolean requestFocus) {
        return this;
      }

      @Override
      public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
        myCallback = callback;
        return this;
      }

      @Override
      public JBPopup createPopup() {
        return editor -> {
          for (T item : items) {
            if (String.valueOf(item).equals(System.getProperty("popup.choice")) && myCallback != null) myCallback.accept(item);
          }
        };
      }
    };
  }
}
