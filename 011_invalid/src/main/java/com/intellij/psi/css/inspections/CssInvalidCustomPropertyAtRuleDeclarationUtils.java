package com.intellij.psi.css.inspections;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.CssElementTypes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CssInvalidCustomPropertyAtRuleDeclarationUtils {
  private static final Map<String, String> INITIAL_VALUES = Map.ofEntries(
    Map.entry("<length>", "0px"), Map.entry("<length-percentage>", "0px"), Map.entry("<percentage>", "0%"),
    Map.entry("<number>", "0"), Map.entry("<integer>", "0"), Map.entry("<angle>", "0deg"), Map.entry("<time>", "0s"),
    Map.entry("<resolution>", "1dppx"), Map.entry("<color>", "transparent"), Map.entry("<transform-function>", "scale(1)"),
    Map.entry("<transform-list>", "scale(1)"));

  /**
   * The descriptors an @property block must have and lacks, in the order its fix inserts them, each with the value
   * it inserts: syntax (the universal '*', in the given quote), inherits, and initial-value unless the syntax is
   * the universal one (a value of the syntax's first choice; empty where the type has no plain value).
   */
  @NotNull
  public static Map<String, String> getAbsentDeclarations(@NotNull ASTNode block, char quote) {
    Map<String, String> present = new HashMap<>();
    for (ASTNode child = block.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == CssElementTypes.CSS_DECLARATION) {
        ASTNode value = child.findChildByType(CssElementTypes.CSS_TERM_LIST);
        present.put(StringUtil.toLowerCase(((CssDeclaration)child.getPsi()).getPropertyName()), value != null ? value.getText().trim() : "");
      }
    }
    Map<String, String> absent = new LinkedHashMap<>();
    if (!present.containsKey("syntax")) absent.put("syntax", quote + "*" + quote);
    if (!present.containsKey("inherits")) absent.put("inherits", "false");
    String syntax = unquote(present.getOrDefault("syntax", "*"));
    if (!present.containsKey("initial-value") && !syntax.equals("*")) {
      String first = syntax.split("\\|")[0].trim().replaceAll("[+#]$", "");
      absent.put("initial-value", first.startsWith("<") ? INITIAL_VALUES.getOrDefault(first, "") : first);
    }
    return absent;
  }

  private static String unquote(String text) {
    boolean quoted = text.length() > 1 && (text.charAt(0) == '\'' || text.charAt(0) == '"') && text.endsWith(text.substring(0, 1));
    return quoted ? text.substring(1, text.length() - 1).trim() : text;
  }
}
