package com.intellij.psi.css.inspections;

import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CssInvalidCustomPropertyAtRuleDeclarationUtils {
  private static final Map<String, String> INITIAL_VALUES =
    Map.of("<length>", "0px", "<length-percentage>", "0px", "<percentage>", "0%", "<number>", "0", "<integer>", "0",
           "<angle>", "0deg", "<time>", "0s", "<color>", "transparent");

  /**
   * The descriptors an @property block lacks, each with the value its fix inserts: syntax (the universal '*' in the
   * given quote), inherits, and initial-value unless the syntax is universal (a value of the syntax's first choice:
   * the keyword itself, a zero of the type, or empty for a type without one).
   */
  @NotNull
  public static Map<String, String> getAbsentDeclarations(@NotNull ASTNode block, char quote) {
    Map<String, String> present = new HashMap<>();
    for (ASTNode child = block.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == CssElementTypes.CSS_DECLARATION) {
        ASTNode value = child.findChildByType(CssElementTypes.CSS_TERM_LIST);
        present.put(CssDescriptorsUtil.getCannonicalPropertyName((CssDeclaration)child.getPsi()), value != null ? value.getText().trim() : "");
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
