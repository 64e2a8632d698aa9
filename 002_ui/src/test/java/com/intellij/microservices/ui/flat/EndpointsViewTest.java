/*
 * Checks the printed text of the Endpoints tool window for a Go server written into a temporary
 * folder. server writes one main.go with an http.HandleFunc line per route and returns the folder.
 * toolWindow starts the runner's toolwindow command in a separate JVM, under xvfb-run -a when
 * DISPLAY is unset, and returns its standard output. The tests compare that output with the rows,
 * paging, empty text and search history the view shows.
 */
package com.intellij.microservices.ui.flat;

import com.intellij.idea.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The Endpoints tool window on Go servers, opened by the runner with a window system (under xvfb-run where there is
 * no display), as the user sees it.
 */
class EndpointsViewTest {
  /**
   * Each test gets its own empty folder.
   */
  @TempDir
  Path folder;

  private String server(String... routes) throws Exception {
    // One handler line per route, in the given order; with no routes, main stays empty.
    String calls = Arrays.stream(routes).map(route -> "\thttp.HandleFunc(\"" + route + "\", nil)\n").collect(Collectors.joining());
    // Each call overwrites main.go, so the last server call in a test decides the routes.
    Files.writeString(folder.resolve("main.go"), "package main\n\nimport \"net/http\"\n\nfunc main() {\n" + calls + "}\n");
    return folder.toString();
  }

  /** Runs the runner with a display; without the Go plug-in on the class path no endpoints provider is registered. */
  private static String toolWindow(boolean withGo, String... args) throws Exception {
    // With withGo false, every class-path entry containing 003_selradex is dropped, so the child
    // JVM lacks those classes.
    String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
      .filter(entry -> withGo || !entry.contains("003_selradex")).collect(Collectors.joining(File.pathSeparator));
    // xvfb-run -a picks a free display number, so parallel runs do not clash.
    List<String> command = new ArrayList<>(System.getenv("DISPLAY") == null ? List.of("xvfb-run", "-a") : List.of());
    // Uses the java binary of the running JDK and turns headless mode off so the window system is
    // set up.
    command.addAll(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.awt.headless=false", "-cp", classPath,
                           Main.class.getName(), "toolwindow"));
    command.addAll(List.of(args));
    // The child's errors go to the test's own stderr; only stdout is compared.
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // stdout is read to its end before waitFor, so the child cannot block on a full pipe; the exit
    // code is not checked.
    String output = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return output;
  }

  @Test
  void registeredWithProviderOnlyAndNotHeadless() throws Exception {
    String project = server("/users", "/health");
    assertEquals("""
                   Endpoints (RIGHT, stripe button hidden)
                   []
                   Go HTTP server
                     * /users (main.go)
                     * /health (main.go)
                   No more endpoints
                   """, toolWindow(true, project, "Endpoints"));
    // Without the Go classes, the runner reports that the window does not exist.
    assertEquals("No tool window Endpoints\n", toolWindow(false, project, "Endpoints"));
    ByteArrayOutputStream headless = new ByteArrayOutputStream();
    // An in-process run without the display flags gives the same report.
    Main.run(List.of("toolwindow", project, "Endpoints"), new PrintStream(headless, true));
    assertEquals("No tool window Endpoints\n", headless.toString());
  }

  @Test
  void firstPageOfThirtyThenEmptyText() throws Exception {
    // Routes /r01 to /r31; %02d keeps them at two digits, so their text order matches their number
    // order.
    String[] routes = IntStream.rangeClosed(1, 31).mapToObj(i -> String.format("/r%02d", i)).toArray(String[]::new);
    // Only the first 30 rows are expected; the 31st is held back behind "Scroll for more".
    String rows = Arrays.stream(routes).limit(30).map(route -> "  * " + route + " (main.go)\n").collect(Collectors.joining());
    long start = System.nanoTime();
    assertEquals("Endpoints (RIGHT, stripe button hidden)\n[]\nGo HTTP server\n" + rows + "  Scroll for more\nScroll down to load more endpoints\n",
                 toolWindow(true, server(routes), "Endpoints"));
    // each item of the page walks the page again: the providers' and references' values must be kept between the walks
    assertTrue(System.nanoTime() - start < 20_000_000_000L, "a page of 30 took " + (System.nanoTime() - start) / 1_000_000 + " ms");
    // server() with no routes gives an empty list with "No results" and the empty-state text.
    assertEquals("""
                   Endpoints (RIGHT, stripe button hidden)
                   []
                     No results
                   No endpoints match the search
                   <The list follows changes to the code | Suspend search>
                   No more endpoints
                   """, toolWindow(true, server(), "Endpoints"));
  }

  @Test
  void filterWithEnterThenEscape() throws Exception {
    // The argument after the window name is typed as a search: Enter filters to /health and
    // records the query in the history, and Escape shows every row again while the history keeps
    // the query.
    assertEquals("""
                   Endpoints (RIGHT, stripe button hidden)
                   []
                   Go HTTP server
                     * /users (main.go)
                     * /health (main.go)
                   No more endpoints
                   -- Enter, search history [health]:
                   [health]
                   Go HTTP server
                     * /health (main.go)
                   No more endpoints
                   -- Escape, search history [health]:
                   []
                   Go HTTP server
                     * /users (main.go)
                     * /health (main.go)
                   No more endpoints
                   """, toolWindow(true, server("/users", "/health"), "Endpoints", "health"));
    // after a search that matched nothing, Escape brings the overview back with the rows
    assertTrue(toolWindow(true, server("/users", "/health"), "Endpoints", "nothing")
                 .endsWith("-- Escape, search history [nothing]:\n[]\nGo HTTP server\n  * /users (main.go)\n  * /health (main.go)\nNo more endpoints\n"));
  }
}
