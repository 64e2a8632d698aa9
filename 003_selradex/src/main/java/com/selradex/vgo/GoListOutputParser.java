/*
 * Parses a stream of JSON objects, one per module, into a BuildList that separates modules flagged
 * as main from all other modules. readDependencies walks the top-level tokens and hands each
 * object to readDependency, which collects the known fields, recursing once per nested Replace
 * object, and builds the result through createDependency. Every directory value goes through the
 * injected mapper before it is stored. The parser keeps no state between calls apart from that
 * mapper, so one instance can parse several texts.
 */
package com.selradex.vgo;

import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;
import com.intellij.openapi.util.Pair;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.JsonReaderEx;

public class GoListOutputParser {

  /**
   * Applied to every Dir value, including those inside Replace objects, before separators are
   * normalized; the no-argument constructor uses the identity function, which keeps directories
   * unchanged.
   */
  @NotNull private final Function<@Nullable String, @Nullable String> myDirMapper;

  public GoListOutputParser() {
    this(Function.identity());
  }

  public GoListOutputParser(@NotNull Function<@Nullable String, @Nullable String> dirMapper) {
    myDirMapper = dirMapper;
  }

  /**
   * Reads objects until the end of the document, sorting each into the main or dependency list by
   * its Main flag. For example, {"Path":"a","Main":true}{"Path":"b"} gives main modules [a] and
   * dependencies [b]. Input order is kept within each list.
   */
  @NotNull
  public BuildList readDependencies(@NotNull String jsonText) throws JsonParseException {
    List<VgoDependency> mainModules = new ArrayList<>();
    List<VgoDependency> dependencies = new ArrayList<>();
    try (JsonReaderEx reader = new JsonReaderEx(jsonText)) {
      // Lenient mode lets the reader accept several top-level values in one text instead of
      // stopping after the first.
      reader.setLenient(true);
      while (reader.peek() != JsonToken.END_DOCUMENT) {
        // Any top-level token that is not an object is consumed as a string, so the loop keeps
        // advancing and such tokens are ignored.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
          reader.nextString();
          continue;
        }
        Pair<@NotNull VgoDependencyImpl, @NotNull Boolean> module = readDependency(reader);
        // A null result means the object had no Path; it has already been consumed and simply adds
        // nothing.
        if (module != null) {
          VgoDependency dependency = module.first;
          boolean main = module.second;
          (main ? mainModules : dependencies).add(dependency);
        }
      }
    }
    return new BuildList(mainModules, dependencies);
  }

  @Nullable
  private Pair<@NotNull VgoDependencyImpl, @NotNull Boolean> readDependency(@NotNull JsonReaderEx reader) {
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      return null;
    }
    reader.beginObject();
    String path = null;
    String version = null;
    String goVersion = null;
    String dir = null;
    boolean isMain = false;
    boolean isIndirect = false;
    VgoDependencyImpl replaceDependency = null;

    while (reader.hasNext()) {
      String name = reader.nextNameOrNull();
      if ("Path".equals(name)) {
        path = reader.nextString();
      }
      else if ("Version".equals(name)) {
        version = reader.nextString();
      }
      else if ("Dir".equals(name)) {
        dir = reader.nextString();
      }
      else if ("Replace".equals(name)) {
        // The replacement is parsed with the same method, so it is a full dependency with its own
        // directory mapping. Its Main flag is dropped, and a replacement without a Path leaves
        // replaceDependency null.
        Pair<@NotNull VgoDependencyImpl, @NotNull Boolean> replace = readDependency(reader);
        replaceDependency = replace != null ? replace.first : null;
      }
      else if ("Main".equals(name)) {
        isMain = reader.nextBoolean();
      }
      else if ("Indirect".equals(name)) {
        isIndirect = reader.nextBoolean();
      }
      else if ("GoVersion".equals(name)) {
        goVersion = reader.nextString();
      }
      else {
        reader.skipValue();
      }
    }
    // skip any leftover tokens up to the end of the current object
    while (reader.peek() != JsonToken.END_DOCUMENT) {
      if (reader.peek() == JsonToken.END_OBJECT) {
        reader.endObject();
        break;
      }
      reader.nextString();
    }
    // Objects without a Path are discarded only after they are fully consumed, so parsing stays
    // aligned with the token stream.
    if (path == null) return null;

    return Pair.create(createDependency(path, version, goVersion, dir, replaceDependency, isIndirect), isMain);
  }

  @NotNull
  private VgoDependencyImpl createDependency(@NotNull String path,
                                             String version,
                                             @Nullable String goVersion,
                                             String dir,
                                             VgoDependencyImpl replaceDependency,
                                             boolean isIndirect) {
    // The mapper runs before separator normalization, so it sees the directory exactly as written
    // in the JSON.
    dir = myDirMapper.apply(dir);
    return new VgoDependencyImpl(path, version, goVersion, PathUtil.toSystemIndependentName(dir), replaceDependency, isIndirect);
  }

  /**
   * Holds the two lists by reference, as passed in by readDependencies.
   */
  public static class BuildList {
    @NotNull private final List<VgoDependency> myMainModules;
    @NotNull private final List<VgoDependency> myDependencies;

    public BuildList(@NotNull List<VgoDependency> mainModules,
                     @NotNull List<VgoDependency> dependencies) {
      myMainModules = mainModules;
      myDependencies = dependencies;
    }

    @NotNull
    public List<VgoDependency> getMainModules() {
      return myMainModules;
    }

    @NotNull
    public List<VgoDependency> getDependencies() {
      return myDependencies;
    }

    /**
     * Main modules come first, followed by dependencies, each in parse order.
     */
    @NotNull
    public List<VgoDependency> getAllModules() {
      return ContainerUtil.concat(myMainModules, myDependencies);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      BuildList buildList = (BuildList)o;
      // The comparison is order-sensitive, because list equality checks the elements position by
      // position.
      return myMainModules.equals(buildList.myMainModules) &&
             myDependencies.equals(buildList.myDependencies);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myMainModules, myDependencies);
    }
  }
}
