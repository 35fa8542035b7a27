/*
 * Finds the colour term at an offset and works out how it is declared. It then runs CssColorUtil's
 * picker path against a ColorChooserService registered on the application. That service's dialog
 * and popup hand back the colour parsed from the third argument, with no user involved. The picked
 * colour is computed once, before registration, and both overrides close over it. The whole file
 * text is printed last, so the rewritten term shows in context.
 */
package examples;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssColorUtil;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.ui.ColorChooserService;
import com.intellij.ui.ColorListener;
import com.intellij.ui.ColorPickerListener;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.List;

/**
 * Changes the colour at an offset with the colour picker, playing the user who picks the given CSS colour; prints the text.
 * Usage: CssChangeColor &lt;file.css&gt; &lt;offset&gt; &lt;new colour&gt;
 */
public class CssChangeColor {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    int offset = Integer.parseInt(args[1]);
    // The argument text is parsed as a property value and its colour is read. If the text is not a
    // colour, picked is null.
    Color picked = CssPsiColorUtil.getColor(CssElementFactory.getInstance(project).createPropertyValue(args[2], null));
    // Both the dialog and the popup entry points are stubbed, so each of them yields the same
    // colour.
    ApplicationManager.getApplication().registerService(ColorChooserService.class, new ColorChooserService() {
      @Override
      public Color showDialog(Project p, Component parent, String caption, Color preselected, boolean enableOpacity,
                              List<ColorPickerListener> listeners, boolean opacityInPercent) {
        // With a null picked colour, the dialog answers null.
        return picked;
      }

      @Override
      public void showPopup(Project p, Color current, Editor editor, ColorListener listener, boolean showAlpha, boolean alphaAsPercent) {
        // A null colour leaves the listener uncalled, so nothing is written to the term.
        if (picked != null) listener.colorChanged(picked, this);
      }
    });
    CssTerm term = null;
    // Starts at the leaf under the offset and climbs through the parents until getColorTerm gives
    // a term. If no ancestor is a colour term, the loop ends above the file root with term still
    // null.
    for (PsiElement e = cssFile.findElementAt(offset); e != null && term == null; e = e.getParent()) {
      term = CssPsiColorUtil.getColorTerm(e);
    }
    if (term == null) {
      System.out.println("no colour at " + offset);
      return;
    }
    Color color = CssPsiColorUtil.getColor(term);
    PsiElement function = CssPsiColorUtil.getColorFunctionElement(term);
    // A term without a colour function element counts as HEX. Otherwise the function's name
    // element selects the declaration type.
    ColorDeclarationType type = function == null ? ColorDeclarationType.HEX
                                : ColorDeclarationType.fromColorTerm(((CssFunction)function).getFunctionNameElement());
    System.out.println("colour " + term.getText() + " (" + type + ") -> " + args[2]);
    // The editor is built on the same PSI file and offset, so the change lands in cssFile and
    // shows in the text printed next.
    CssColorUtil.changeColorWithPicker(new EditorImpl(cssFile, offset), color, type, term);
    System.out.print(cssFile.getText());
  }
}
