// Stand-in for the IDE platform's URLUtil: data: URIs (RFC 2397).
package com.intellij.util.io;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class URLUtil {
  public static boolean isDataUri(@NotNull String value) {
    return value.regionMatches(true, 0, "data:", 0, 5);
  }

  /**
   * The bytes after the comma, decoded from base64 or from %-escapes; null when they cannot be decoded.
   */
  public static byte @Nullable [] getBytesFromDataUri(@NotNull String dataUrl) {
    int comma = dataUrl.indexOf(',');
    if (!isDataUri(dataUrl) || comma < 0) return null;
    String data = dataUrl.substring(comma + 1);
    try {
      return dataUrl.substring(0, comma).endsWith(";base64") ? Base64.getDecoder().decode(data)
                                                             : URLDecoder.decode(data, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
