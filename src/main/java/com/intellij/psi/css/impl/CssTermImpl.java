/*
 * PSI node for one value term; its first child decides its CssTermTypes. The parser builds that
 * child from a number with an adjacent unit, an identifier, a hash, a string, url(...), a function
 * call or a parenthesized group. getTermType inspects the child and any unit or function name, and
 * accept hands CssElementVisitor instances the term-specific callback.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.tree.IElementType;
import com.intellij.xml.util.ColorMap;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class CssTermImpl extends CssElementImpl implements CssTerm {
  /**
   * Keys are lower case; getTermType lowercases the unit before the lookup, so "10PX" is a LENGTH.
   */
  private static final Map<String, CssTermTypes> UNITS = Map.ofEntries(
    Map.entry("px", CssTermTypes.LENGTH), Map.entry("em", CssTermTypes.LENGTH), Map.entry("rem", CssTermTypes.LENGTH),
    Map.entry("ex", CssTermTypes.LENGTH), Map.entry("ch", CssTermTypes.LENGTH), Map.entry("vw", CssTermTypes.LENGTH),
    Map.entry("vh", CssTermTypes.LENGTH), Map.entry("vmin", CssTermTypes.LENGTH), Map.entry("vmax", CssTermTypes.LENGTH),
    Map.entry("cm", CssTermTypes.LENGTH), Map.entry("mm", CssTermTypes.LENGTH), Map.entry("q", CssTermTypes.LENGTH),
    Map.entry("in", CssTermTypes.LENGTH), Map.entry("pt", CssTermTypes.LENGTH), Map.entry("pc", CssTermTypes.LENGTH),
    Map.entry("lh", CssTermTypes.LENGTH), Map.entry("rlh", CssTermTypes.LENGTH), Map.entry("vi", CssTermTypes.LENGTH),
    Map.entry("vb", CssTermTypes.LENGTH), Map.entry("svh", CssTermTypes.LENGTH), Map.entry("lvh", CssTermTypes.LENGTH),
    Map.entry("dvh", CssTermTypes.LENGTH), Map.entry("svw", CssTermTypes.LENGTH), Map.entry("lvw", CssTermTypes.LENGTH),
    Map.entry("dvw", CssTermTypes.LENGTH), Map.entry("cqw", CssTermTypes.LENGTH), Map.entry("cqh", CssTermTypes.LENGTH),
    Map.entry("deg", CssTermTypes.ANGLE), Map.entry("rad", CssTermTypes.ANGLE), Map.entry("grad", CssTermTypes.ANGLE),
    Map.entry("turn", CssTermTypes.ANGLE), Map.entry("s", CssTermTypes.TIME), Map.entry("ms", CssTermTypes.TIME),
    Map.entry("hz", CssTermTypes.FREQUENCY), Map.entry("khz", CssTermTypes.FREQUENCY), Map.entry("dpi", CssTermTypes.RESOLUTION),
    Map.entry("dpcm", CssTermTypes.RESOLUTION), Map.entry("dppx", CssTermTypes.RESOLUTION), Map.entry("x", CssTermTypes.RESOLUTION),
    Map.entry("fr", CssTermTypes.FLEX));
  /**
   * Lower-case names of functions whose invocation counts as a COLOR term.
   */
  private static final Set<String> COLOR_FUNCTIONS =
    Set.of("rgb", "rgba", "hsl", "hsla", "hwb", "lab", "lch", "oklab", "oklch", "gray", "color", "color-mix");

  CssTermImpl() {
    super(CssElementTypes.CSS_TERM);
  }

  /**
   * Numbers by their unit, hash colours, named colours and colour functions as COLOR, identifiers,
   * strings, URIs, and toggle() and var() apart from other functions.
   */
  @NotNull
  @Override
  public CssTermTypes getTermType() {
    PsiElement first = getFirstChild();
    // An empty term has no first child, so type stays null, every check below fails and the result
    // is UNKNOWN.
    IElementType type = first == null ? null : first.getNode().getElementType();
    if (type == CssElementTypes.CSS_NUMBER_TERM) {
      PsiElement unit = first.getLastChild();
      // A number term holds the number token and at most one adjacent unit token; when the last
      // child is also the first, as in "10", there is no unit.
      if (unit == first.getFirstChild()) return CssTermTypes.NUMBER;
      if (unit.getNode().getElementType() == CssElementTypes.CSS_PERCENT) return CssTermTypes.PERCENTAGE;
      // Example: "2em" gives LENGTH, "90DEG" gives ANGLE and "3foo" gives
      // NUMBER_WITH_UNKNOWN_UNIT.
      return UNITS.getOrDefault(unit.getText().toLowerCase(Locale.ROOT), CssTermTypes.NUMBER_WITH_UNKNOWN_UNIT);
    }
    // A hash counts as a colour without any check of its characters, so "#main" is COLOR too.
    if (type == CssElementTypes.CSS_HASH) return CssTermTypes.COLOR;
    // An identifier that ColorMap knows as a colour name, such as "red", is COLOR; any other is
    // IDENT.
    if (type == CssElementTypes.CSS_IDENT) return ColorMap.getColor(first.getText()) != null ? CssTermTypes.COLOR : CssTermTypes.IDENT;
    if (type == CssElementTypes.CSS_STRING) return CssTermTypes.STRING;
    if (type == CssElementTypes.CSS_URI) return CssTermTypes.URI;
    if (first instanceof CssFunction) {
      // The name is lowercased, so "RGB(...)" is still COLOR; String.valueOf turns a null name
      // into "null", which matches no entry and gives FUNCTION.
      String name = String.valueOf(((CssFunction)first).getName()).toLowerCase(Locale.ROOT);
      if (name.equals("toggle")) return CssTermTypes.TOGGLE;
      if (name.equals("var")) return CssTermTypes.VAR;
      return COLOR_FUNCTIONS.contains(name) ? CssTermTypes.COLOR : CssTermTypes.FUNCTION;
    }
    // Also reached by a parenthesized group, whose first child is the '(' token.
    return CssTermTypes.UNKNOWN;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // CSS visitors get visitCssTerm; any other visitor sees the term as a plain element.
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssTerm(this);
    else visitor.visitElement(this);
  }
}
