// Stand-in for the IDE platform: what a roots change asks to index again; the runner indexes nothing.
package com.intellij.openapi.project;

public final class RootsChangeRescanningInfo {
  public static final RootsChangeRescanningInfo TOTAL_RESCAN = new RootsChangeRescanningInfo();
}
