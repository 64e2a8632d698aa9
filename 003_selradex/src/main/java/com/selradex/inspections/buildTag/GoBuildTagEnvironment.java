package com.selradex.inspections.buildTag;

import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.GoBuildMatcher.MatchingReason;
import com.selradex.util.GoBuildMatcher.MatchingResult;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The target of a build: the tags that hold in it, as the go command sets them.
 */
public final class GoBuildTagEnvironment {
  private static final Pattern RELEASE_TAG = Pattern.compile("go1\\.\\d+");
  private static final Set<String> UNIX_OS = Set.of("aix", "android", "darwin", "dragonfly", "freebsd", "hurd", "illumos", "ios",
                                                    "linux", "netbsd", "openbsd", "solaris");

  private final String myOs;
  private final String myArch;
  private final boolean myCgo;
  private final GoSdkVersion mySdkVersion;
  private final Collection<String> myCustomTags;

  /**
   * @param sdkVersion the release line of the SDK, whose release tags go1.1 up to it hold
   * @param customTags the tags given with -tags
   */
  public GoBuildTagEnvironment(@NotNull String os,
                               @NotNull String arch,
                               boolean cgo,
                               @NotNull GoSdkVersion sdkVersion,
                               @NotNull Collection<String> customTags) {
    myOs = os;
    myArch = arch;
    myCgo = cgo;
    mySdkVersion = sdkVersion;
    myCustomTags = customTags;
  }

  @NotNull
  public MatchingResult inferMatchingResult(@NotNull String tag) {
    return holds(tag) ? MatchingResult.MATCH : MatchingResult.mismatch(MatchingReason.TAG);
  }

  private boolean holds(@NotNull String tag) {
    // gc is the compiler of the go command
    if (tag.equals(myOs) || tag.equals(myArch) || tag.equals("gc") || myCustomTags.contains(tag)) return true;
    if (tag.equals("cgo")) return myCgo;
    if (tag.equals("unix")) return UNIX_OS.contains(myOs);
    // GOOS values that imply another one
    if (tag.equals("linux")) return myOs.equals("android");
    if (tag.equals("solaris")) return myOs.equals("illumos");
    if (tag.equals("darwin")) return myOs.equals("ios");
    GoSdkVersion release = RELEASE_TAG.matcher(tag).matches() ? GoSdkVersion.fromText(tag) : null;
    return release != null && mySdkVersion.isAtLeast(release);
  }
}
