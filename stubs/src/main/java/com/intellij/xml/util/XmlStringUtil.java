// Stand-in for the IDE platform: XML text helpers.
package com.intellij.xml.util;

import com.intellij.openapi.util.text.StringUtil;

public final class XmlStringUtil {
  public static String escapeString(String text) {
    return StringUtil.escapeXmlEntities(text);
  }
}
