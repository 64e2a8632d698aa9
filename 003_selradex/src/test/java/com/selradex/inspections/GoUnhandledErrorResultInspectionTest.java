/*
 * Checks reports of calls whose error result is dropped, the actions offered for them, and how the
 * inspection's exclusion tables are written and read back. The first test builds a small module so
 * that the store calls resolve, then uses inspect and apply. The second test skips inspect and
 * uses the option controller together with writeSettings and readSettings.
 */
package com.selradex.inspections;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoUnhandledErrorResultInspectionTest {
  /**
   * Action lists for a plain call statement and for a deferred call; %s takes the call's qualified
   * name.
   */
  private static final String FIXES = "[Handle the error, Assign the results to blank identifiers, Leave calls to %s unreported]";
  private static final String CLOSURE_FIXES = "[Assign the results to blank identifiers in a closure, Handle the error in a closure, Leave calls to %s unreported]";

  @TempDir
  Path folder;

  @Test
  void droppedErrorsAreReportedExceptExcludedCalls() throws Exception {
    // go.mod declares module shop, so the import path shop/store resolves to the store folder.
    Files.writeString(folder.resolve("go.mod"), "module shop\n");
    Files.createDirectories(folder.resolve("store"));
    Files.writeString(folder.resolve("store/store.go"), """
      package store

      type Cart struct{}

      func Save(name string) (int, error) { return 0, nil }

      func (c *Cart) Add(item string) error { return nil }
      """);
    String file = write(folder, """
      package main

      import (
      \t"bytes"
      \t"fmt"
      \t"shop/store"
      )

      func main() {
      \tstore.Save("a")
      \tdefer store.Save("b")
      \t_, _ = store.Save("c")
      \tfmt.Println("d")
      \tvar b bytes.Buffer
      \tb.WriteString("e")
      }

      func fill(cart *store.Cart) error {
      \tcart.Add("x")
      \treturn nil
      }
      """);
    String problem = "The error this call returns is not handled ";
    // Save as a statement and under defer are reported, the deferred one with closure actions
    // because defer must take a call; the blank assignment, fmt.Println and
    // bytes.Buffer.WriteString are not reported.
    assertEquals("10:2 " + problem + FIXES.formatted("store.Save") + "\n" + "11:8 " + problem + CLOSURE_FIXES.formatted("store.Save") + "\n" +
                 "19:2 " + problem + FIXES.formatted("cart.Add") + "\n", run("inspect", file));
    // main returns nothing, so the handler panics, and Save's int result goes to _.
    assertTrue(run("apply", file, "10:2", "Handle the error").contains("\t_, err := store.Save(\"a\")\n\tif err != nil {\n\t\tpanic(err)\n\t}\n"));
    // fill returns error, so the handler returns the error instead.
    assertTrue(run("apply", file, "19:2", "Handle the error").contains("\terr := cart.Add(\"x\")\n\tif err != nil {\n\t\treturn err\n\t}\n"));
    assertTrue(run("apply", file, "11:8", "Assign the results to blank identifiers in a closure").contains("\tdefer func() {\n\t\t_, _ = store.Save(\"b\")\n\t}()\n"));
    run("apply", file, "10:2", "Leave calls to store.Save unreported");
    run("apply", file, "19:2", "Leave calls to cart.Add unreported");
    // After the two exclusion actions, the next inspect run reports nothing.
    assertEquals("", run("inspect", file));
  }

  @Test
  void exclusionTablesKeepTheirDefaultsAndWriteWhatChanged() {
    GoUnhandledErrorResultInspection inspection = new GoUnhandledErrorResultInspection();
    Element settings = new Element("settings");
    inspection.writeSettings(settings);
    // With untouched settings only the functions table is written, holding its defaults in sorted
    // order; the methods table is left out.
    assertEquals(List.of("fmt.Errorf", "fmt.Print", "fmt.Printf", "fmt.Println", "math/rand.Read"), items(settings.getChild("functions")));
    assertEquals(null, settings.getChild("methods"));

    @SuppressWarnings("unchecked")
    List<String> methods = new ArrayList<>((List<String>)inspection.getOptionController().getOption("methods.descriptors"));
    // The methods table starts with 10 default descriptors; a copy is edited, so the added one
    // reaches the inspection only through setOption.
    assertEquals(10, methods.size());
    // A descriptor names the receiver type, here a pointer to store.Cart, and then the method.
    methods.add("(*store.Cart).Add");
    inspection.getOptionController().setOption("methods.descriptors", methods);
    settings = new Element("settings");
    inspection.writeSettings(settings);
    GoUnhandledErrorResultInspection read = new GoUnhandledErrorResultInspection();
    read.readSettings(settings);
    // A new inspection reading the written element gets the whole table sorted, so both the
    // defaults and the added entry survive the round trip.
    assertEquals(methods.stream().sorted().toList(), read.getOptionController().getOption("methods.descriptors"));
  }

  /**
   * Collects the value attribute of each item child of the given table element, in document order.
   */
  private static List<String> items(Element list) {
    List<String> result = new ArrayList<>();
    for (Object item : list.getChildren("item")) result.add(((Element)item).getAttributeValue("value"));
    return result;
  }
}
