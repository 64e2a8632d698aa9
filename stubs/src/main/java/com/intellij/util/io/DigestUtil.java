// Stand-in for the IDE platform: message digests as hex strings.
package com.intellij.util.io;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class DigestUtil {
  public static MessageDigest md5() {
    try {
      return MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static String digestToHash(MessageDigest digest) {
    return HexFormat.of().formatHex(digest.digest());
  }
}
