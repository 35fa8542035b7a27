/*
 * Checks how CSS terms become java.awt.Color values and how colors are written back as text. rgba
 * makes a property value through the element factory, takes its first term and prints red, green,
 * blue and alpha as two hex digits each, or null when no color is found, so expected strings read
 * as RRGGBBAA. The other tests cover conversion between color spaces, hex formatting under code
 * style settings, channel parsing rules, color-mix, and replacing a term after a picker returns a
 * color.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.util.color.ColorSpace;
import com.intellij.psi.css.impl.util.color.CssColor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColorChooserService;
import com.intellij.ui.ColorListener;
import com.intellij.ui.ColorPickerListener;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import junit.framework.TestCase;

import static com.intellij.psi.css.impl.util.color.CssColorConversionUtilKt.convertColor;

public class CssColorUtilTest extends TestCase {
  private final Project myProject = ProjectManager.getInstance().loadAndOpenProject(".");

  private CssTerm term(String text) {
    return CssElementFactory.getInstance(myProject).createPropertyValue(text, null).getTerms()[0];
  }

  private String rgba(String text) {
    Color c = CssPsiColorUtil.getColor(term(text));
    return c == null ? null : String.format("%02x%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
  }

  public void testColorsOfTerms() {
    // A lightness of 25% with full saturation puts green at half of 255, which rounds to 0x80,
    // with red and blue at zero.
    assertEquals("008000ff", rgba("hsl(120 100% 25%)"));
    assertEquals("aabbccdd", rgba("#abcd"));
    assertEquals("663399ff", rgba("RebeccaPurple"));
    // Whiteness 10% gives 25.5, which rounds to 0x1a, for the lowest channel; blackness 20% caps
    // the highest channel at 0.8 × 255 = 204, which is 0xcc.
    assertEquals("1a91ccff", rgba("hwb(200 10% 20%)"));
    assertEquals("ff0000ff", rgba("lab(54.29% 80.8 69.89)"));
    assertEquals("ff0000ff", rgba("oklch(62.8% 0.2577 29.23)"));
    assertEquals("80808080", rgba("gray(50%, 0.5)"));
    // Red's lightness of 50% raised by 10 becomes 60%, which gives 51 (0x33) in green and blue,
    // and a(50%) gives an alpha of 0x80.
    assertEquals("ff333380", rgba("color(red a(50%) l(+ 10%))"));
    assertNull(rgba("auto"));
    assertEquals("hsl(120,100%,25%)", CssPsiColorUtil.convertTo(ColorDeclarationType.HSL, new Color(0, 128, 0)));
    // An alpha of 128 makes the HEX type come out in rgba() form, with 128/255 written as 0.5.
    assertEquals("rgba(0,128,0,0.5)", CssPsiColorUtil.convertTo(ColorDeclarationType.HEX, new Color(0, 128, 0, 128)));
  }

  public void testConvertColor() {
    CssColor oklch = convertColor(CssColor.fromJavaAwtColor(Color.RED), ColorSpace.OKLCH);
    // The expected lightness and chroma are one hundredth of the values in the oklch term above,
    // and the hue is a fraction of a full turn.
    assertEquals(0.00628, oklch.get(0), 1e-5);
    assertEquals(0.002577, oklch.get(1), 1e-5);
    assertEquals(29.23 / 360, oklch.get(2), 1e-4);
    // a grey has no hue in HWB
    assertNull(convertColor(CssColor.fromJavaAwtColor(Color.GRAY), ColorSpace.HWB).get(0));
  }

  public void testHexFormat() {
    CssTerm term = term("#aabbcc");
    CssCodeStyleSettings settings = CodeStyle.getCustomSettings(term.getContainingFile(), CssCodeStyleSettings.class);
    settings.HEX_COLOR_SHORT_FORMAT = true;
    settings.HEX_COLOR_UPPER_CASE = true;
    // In aabbcc every pair is doubled, so the short form applies; in aabbcd the last pair differs,
    // so all six digits stay and are only upper-cased.
    assertEquals("#ABC", CssColorUtil.formatHexColorAccordingToCodeStyle("#aabbcc", term));
    assertEquals("#AABBCD", CssColorUtil.formatHexColorAccordingToCodeStyle("#aabbcd", term));
    settings.HEX_COLOR_SHORT_FORMAT = settings.HEX_COLOR_UPPER_CASE = false;
  }

  public void testChangeColorWithPicker() {
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("x.css", CssFileType.INSTANCE, "a { color: hsl(0 0% 0%) }");
    // The stub's dialog always answers blue, whatever color it is given, and its popup does
    // nothing.
    ColorChooserService user = new ColorChooserService() {
      @Override
      public Color showDialog(Project p, Component c, String s, Color old, boolean o, List<ColorPickerListener> l, boolean pc) {
        return Color.BLUE;
      }

      @Override
      public void showPopup(Project p, Color c, Editor e, ColorListener l, boolean a, boolean pc) {
      }
    };
    ApplicationManager.getApplication().registerService(ColorChooserService.class, user);
    CssTerm term = PsiTreeUtil.findChildOfType(file, CssTerm.class);
    CssColorUtil.changeColorWithPicker(new EditorImpl(file, 12), Color.BLACK, ColorDeclarationType.HSL, term);
    // The HSL declaration type keeps the hsl form: blue becomes hue 240, 100% saturation and 50%
    // lightness, written with commas.
    assertEquals("a { color: hsl(240,100%,50%) }", file.getText());
  }

  public void testChannelRules() {
    // Percent channels and 0–255 channels give the same color.
    assertEquals(rgba("rgb(255 0 0)"), rgba("rgb(100% 0% 0%)"));
    assertEquals("00000080", rgba("rgba(0, 0, 0, 0.5)"));
    assertEquals("00000080", rgba("rgb(0 0 0 / 50%)"));
    // -0.5turn is -180°, which wraps to 180° (cyan); the unitless 100 and 50 are read as
    // percentages.
    assertEquals("00ffffff", rgba("hsl(-0.5turn 100 50)"));
    // The classic-CSS reading leaves a none channel as null, while getColor on the next line
    // treats it as zero.
    assertNull(CssPsiColorUtil.getColorInClassicCss(term("rgb(none 255 0)")).get(0));
    assertEquals("00ff00ff", rgba("rgb(none 255 0)"));
    // Two channels are not enough for rgb, so no color results.
    assertNull(rgba("rgb(1 2)"));
  }

  public void testColorMixPercentages() {
    // Blue takes the remaining 70%: red is 0.3 × 255 = 76.5, which rounds to 0x4d, and blue is
    // 178.5, which rounds to 0xb3.
    assertEquals("4d00b3ff", rgba("color-mix(in srgb, red 30%, blue)"));
    // 20% and 30% mix as 40% and 60%, at half the alpha
    assertEquals("66009980", rgba("color-mix(in srgb, red 20%, blue 30%)"));
    assertNull(rgba("color-mix(in srgb, red 120%, blue)"));
    // The hues 0 and 240 meet at 300 (magenta) on the shorter arc; on the longer arc they meet at
    // 120, which gives green.
    assertEquals("ff00ffff", rgba("color-mix(in hsl, red, blue)"));
    assertEquals("00ff00ff", rgba("color-mix(in hsl longer hue, red, blue)"));
    // An unknown hue method gives null, and so does any hue method in srgb.
    assertNull(rgba("color-mix(in hsl sideways hue, red, blue)"));
    assertNull(rgba("color-mix(in srgb longer hue, red, blue)"));
  }
}
