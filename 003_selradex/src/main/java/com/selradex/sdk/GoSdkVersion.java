/*
 * Holds a Go major.minor pair parsed from version text and compares pairs to decide which features
 * an SDK supports. Besides the constants, fromText is the only way to build one, and the feature
 * checks reduce to isAtLeast against those constants; patch numbers and suffixes are dropped, so
 * 1.19.8 and 1.19 are equal.
 */
package com.selradex.sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The release line of a Go SDK ("1.19" for go1.19.8), the part that decides which language features it supports.
 */
public final class GoSdkVersion {
  /**
   * Matches an optional go prefix then two numbers; since lookingAt is used, the rest, such as .8
   * or rc1, is ignored.
   */
  private static final Pattern VERSION = Pattern.compile("(?:go)?(\\d+)\\.(\\d+)");

  /**
   * 0.0 stands for a version that could not be read and is below every other constant.
   */
  public static final GoSdkVersion UNKNOWN = new GoSdkVersion(0, 0);
  public static final GoSdkVersion GO_1_11 = new GoSdkVersion(1, 11);
  public static final GoSdkVersion GO_1_14 = new GoSdkVersion(1, 14);
  public static final GoSdkVersion GO_1_16 = new GoSdkVersion(1, 16);
  public static final GoSdkVersion GO_1_17 = new GoSdkVersion(1, 17);
  public static final GoSdkVersion GO_1_18 = new GoSdkVersion(1, 18);
  public static final GoSdkVersion GO_1_19 = new GoSdkVersion(1, 19);
  public static final GoSdkVersion GO_1_20 = new GoSdkVersion(1, 20);

  private final int myMajor;
  private final int myMinor;

  private GoSdkVersion(int major, int minor) {
    myMajor = major;
    myMinor = minor;
  }

  /**
   * The release line of a version text such as "go1.19.8", "1.19" or "go1.20rc1"; null when the text has none.
   */
  @Nullable
  public static GoSdkVersion fromText(@Nullable String text) {
    // The text is trimmed first; the match must start at its first character, so v1.19 gives null,
    // and digits too large for an int make parseInt throw.
    Matcher matcher = text == null ? null : VERSION.matcher(text.trim());
    return matcher != null && matcher.lookingAt()
           ? new GoSdkVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)))
           : null;
  }

  public boolean isAtLeast(@NotNull GoSdkVersion version) {
    // Major decides unless equal, then minor: 1.20 against 1.18 compares 20 >= 18 and holds, while
    // 2.0 against 1.18 holds on the major alone.
    return myMajor != version.myMajor ? myMajor > version.myMajor : myMinor >= version.myMinor;
  }

  public boolean isLessThan(@NotNull GoSdkVersion version) {
    return !isAtLeast(version);
  }

  /** go build -overlay, from Go 1.16. */
  public boolean supportsOverlayFiles() {
    return isAtLeast(GO_1_16);
  }

  public boolean supportsGenerics() {
    return isAtLeast(GO_1_18);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoSdkVersion && ((GoSdkVersion)o).myMajor == myMajor && ((GoSdkVersion)o).myMinor == myMinor;
  }

  @Override
  public int hashCode() {
    // Equal versions give equal hashes; minors below 1000 keep distinct pairs apart.
    return myMajor * 1000 + myMinor;
  }

  @Override
  public String toString() {
    return myMajor + "." + myMinor;
  }
}
