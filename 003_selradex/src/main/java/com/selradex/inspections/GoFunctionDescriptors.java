package com.selradex.inspections;

import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptRegularComponent;
import com.intellij.codeInspection.options.OptionController;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * A table of functions, each written {@code importPath.Name} (such as {@code fmt.Println}), that starts with its
 * defaults and is kept in the inspection's settings.
 */
public final class GoFunctionDescriptors {
  private final Set<String> myDescriptors = new TreeSet<>();

  public GoFunctionDescriptors(@NotNull Set<String> defaults) {
    myDescriptors.addAll(defaults);
  }

  public boolean contains(@Nullable String importPath, @Nullable String name) {
    return importPath != null && name != null && myDescriptors.contains(importPath + "." + name);
  }

  public void add(@NotNull String importPath, @NotNull String name) {
    add(importPath + "." + name);
  }

  public void add(@NotNull String descriptor) {
    myDescriptors.add(descriptor);
  }

  /** Replaces the table with the one the settings hold; settings without one keep the table as it is. */
  public static void readList(@NotNull Element node, @NotNull GoFunctionDescriptors descriptors) {
    read(node, "functions", descriptors.myDescriptors);
  }

  public void writeList(@NotNull Element node) {
    write(node, "functions", myDescriptors);
  }

  @NotNull
  public OptRegularComponent getTable(@NotNull String label) {
    return OptPane.stringList("descriptors", label);
  }

  @NotNull
  public OptionController getController() {
    return controller(myDescriptors);
  }

  static void read(@NotNull Element node, @NotNull String name, @NotNull Set<String> descriptors) {
    Element list = node.getChild(name);
    if (list == null) return;
    descriptors.clear();
    for (Object item : list.getChildren("item")) descriptors.add(((Element)item).getAttributeValue("value"));
  }

  static void write(@NotNull Element node, @NotNull String name, @NotNull Set<String> descriptors) {
    Element list = new Element(name);
    for (String descriptor : descriptors) list.addContent(new Element("item").setAttribute("value", descriptor));
    node.addContent(list);
  }

  /** The pane's list reads the table as strings and writes it back whole. */
  @SuppressWarnings("unchecked")
  @NotNull
  static OptionController controller(@NotNull Set<String> descriptors) {
    return OptionController.of(id -> new ArrayList<>(descriptors), (id, value) -> {
      descriptors.clear();
      descriptors.addAll((Collection<String>)value);
    });
  }
}
