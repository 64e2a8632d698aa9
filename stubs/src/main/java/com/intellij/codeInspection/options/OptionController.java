// Stand-in for the IDE platform: reads and writes the options of an inspection by id; a prefix hands ids on to
// another controller.
package com.intellij.codeInspection.options;

import java.util.function.BiConsumer;
import java.util.function.Function;

public record OptionController(Function<String, Object> getter, BiConsumer<String, Object> setter) {
  public static OptionController of(Function<String, Object> getter, BiConsumer<String, Object> setter) {
    return new OptionController(getter, setter);
  }

  public Object getOption(String bindId) {
    return getter.apply(bindId);
  }

  public void setOption(String bindId, Object value) {
    setter.accept(bindId, value);
  }

  public OptionController onPrefix(String prefix, OptionController controller) {
    String start = prefix + ".";
    return of(id -> id.startsWith(start) ? controller.getOption(id.substring(start.length())) : getOption(id),
              (id, value) -> {
                if (id.startsWith(start)) controller.setOption(id.substring(start.length()), value);
                else setOption(id, value);
              });
  }
}
