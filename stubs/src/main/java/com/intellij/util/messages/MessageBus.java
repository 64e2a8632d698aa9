// Stand-in for the IDE platform: delivers messages, synchronously, to every handler subscribed to a topic.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBus {
  private final Map<Topic<?>, List<Object>> myHandlers = new ConcurrentHashMap<>();

  public MessageBusConnection connect() {
    return connect(() -> {
    });
  }

  public MessageBusConnection connect(Disposable parentDisposable) {
    List<Runnable> unsubscribe = new ArrayList<>();
    MessageBusConnection connection = new MessageBusConnection() {
      @Override
      public <L> void subscribe(Topic<L> topic, L handler) {
        List<Object> handlers = myHandlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
        handlers.add(handler);
        unsubscribe.add(() -> handlers.remove(handler));
      }

      @Override
      public void dispose() {
        unsubscribe.forEach(Runnable::run);
      }
    };
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object handler : myHandlers.getOrDefault(topic, List.of())) {
        try {
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          // The first exception a handler throws ends the loop and reaches the publisher, so later
          // handlers miss the message; the platform still delivers to them.
          throw e.getCause();
        }
      }
      return null;
    }));
  }
}
