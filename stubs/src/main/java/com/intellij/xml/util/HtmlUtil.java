// Stand-in for the IDE platform's HtmlUtil: HTML tags and web addresses.
package com.intellij.xml.util;

import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public final class HtmlUtil {
  private HtmlUtil() {
  }

  public static boolean isHtmlTag(@Nullable XmlTag tag) {
    return tag instanceof HtmlTag;
  }

  /**
   * Whether the text starts with a web scheme (http:, https:, ftp:, mailto:, or // for the page's own scheme).
   */
  public static boolean hasHtmlPrefix(@Nullable String url) {
    if (url == null) return false;
    String lower = url.toLowerCase();
    return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("//") || lower.startsWith("ftp:") ||
           lower.startsWith("mailto:");
  }
}
