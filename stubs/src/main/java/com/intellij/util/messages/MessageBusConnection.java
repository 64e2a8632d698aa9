// Stand-in for the IDE platform: the subscriptions of one subscriber, dropped when it is disposed.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public interface MessageBusConnection extends Disposable {
  <L> void subscribe(Topic<L> topic, L handler);

  default void disconnect() {
    dispose();
  }
}
