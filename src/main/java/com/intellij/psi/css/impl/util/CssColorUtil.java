/*
 * Applies the CSS code style to hex color text, and rewrites a CSS color in the editor after the
 * user picks one. formatHexColorAccordingToCodeStyle reads the CSS custom code style of the
 * context's stylesheet language to choose the length and letter case. changeColorWithPicker opens
 * either the popup picker or the modal dialog, turns the chosen Color into text for the
 * declaration type, and passes it to changeColor. changeColor swaps the PSI element inside a write
 * command.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.application.options.CodeStyle;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.Language;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.index.CssSupportedFileTypesProvider;
import com.intellij.ui.ColorChooserService;
import com.intellij.ui.ColorPickerListener;
import com.intellij.ui.ColorPickerListenerFactory;

import java.awt.Color;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssColorUtil {
  @NotNull
  public static String formatHexColorAccordingToCodeStyle(@NotNull String colorString, @NotNull PsiElement context) {
    Language language = CssPsiUtilCore.getStylesheetLanguage(context);
    // With no stylesheet language or no provider, there are no settings to read, so the text comes
    // back unchanged, case included.
    CssSupportedFileTypesProvider provider = language == null ? null : CssSupportedFileTypesProvider.findProvider(language);

    if (provider == null) {
      return colorString;
    }

    CssCodeStyleSettings cssCodeStyleSettings =
      CodeStyle.getCustomSettings(context.getContainingFile(), provider.getCustomCodeStyleSettingsClass());

    String newColorText = colorString;
    // Long format is tested first, so with both flags set a 4-character string is expanded. Any
    // length other than 4 or 7 keeps its form and only gets the case rule below.
    if (cssCodeStyleSettings.HEX_COLOR_LONG_FORMAT && colorString.length() == 4) {
      newColorText = CssPsiColorUtilsCommon.Companion.normalizeHexColor(colorString);
    }
    else if (cssCodeStyleSettings.HEX_COLOR_SHORT_FORMAT && colorString.length() == 7) {
      newColorText = CssPsiColorUtilsCommon.Companion.toShortHexColor(colorString);
    }

    // Upper case wins if both case flags are set; with neither, the input case is kept.
    if (cssCodeStyleSettings.HEX_COLOR_UPPER_CASE) {
      newColorText = StringUtil.toUpperCase(newColorText);
    }
    else if (cssCodeStyleSettings.HEX_COLOR_LOWER_CASE) {
      newColorText = StringUtil.toLowerCase(newColorText);
    }

    return newColorText;
  }

  public static void changeColorWithPicker(@Nullable Editor editor,
                                           @NotNull Color color,
                                           @NotNull ColorDeclarationType type,
                                           @Nullable PsiElement element) {
    if (editor == null || element == null || !element.isValid()) {
      return;
    }

    List<ColorPickerListener> listeners = ColorPickerListenerFactory.createListenersFor(element);
    Project project = editor.getProject();
    if (Registry.is("ide.new.color.picker")) {
      // The popup may call back many times, and each call replaces the element. The Ref keeps the
      // replacement returned by changeColor so that the next pick edits it, not the invalidated
      // original.
      Ref<PsiElement> psi = Ref.create(element);
      ColorChooserService.getInstance().showPopup(
        project, color, editor, (c, l) -> psi.set(changeColor(editor, CssPsiColorUtil.convertTo(type, c), psi.get())), true, true);
    }
    else {
      // A null result from the dialog means nothing is changed.
      Color newColor = ColorChooserService.getInstance()
        .showDialog(project,
                    editor.getComponent(),
                    CssBundle.message("css.choose.color.dialog.title"),
                    color, true, listeners, true);
      if (newColor != null) {
        changeColor(editor, CssPsiColorUtil.convertTo(type, newColor), element);
      }
    }
  }

  private static PsiElement changeColor(@NotNull Editor editor, @NotNull String colorText, @Nullable PsiElement element) {
    if (element == null || !element.isValid()) {
      return element;
    }

    Project project = element.getProject();

    // The pointer is made before the edit so that whatever ends up at this place can be returned.
    // It may resolve to null, which the next call stops at the guard.
    SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.createPointer(element);

    WriteCommandAction.runWriteCommandAction(project, CssBundle.message("command.name.update.css.color"), null, () -> {
      if (project.isDisposed() || editor.isDisposed()) {
        return;
      }

      // Committing first syncs the PSI with pending text edits, and that can invalidate the
      // element, hence the check below.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      //noinspection ConstantConditions
      if (!element.isValid()) {
        return;
      }

      CssElementFactory elementFactory = CssElementFactory.getInstance(project);
      // The text is parsed as a property value in the element's own language. A term list is
      // replaced whole, a term is replaced by the list's first child, and anything else by that
      // child's first child.
      CssTermList termList = elementFactory.createPropertyValue(colorText, CssPsiUtilCore.getStylesheetLanguage(element));

      if (element instanceof CssTermList) {
        //noinspection ConstantConditions
        element.replace(termList);
      }
      else if (element instanceof CssTerm) {
        PsiElement newTerm = termList.getFirstChild();
        //noinspection ConstantConditions
        element.replace(newTerm);
      }
      else {
        PsiElement newTerm = termList.getFirstChild();
        //noinspection ConstantConditions
        element.replace(newTerm.getFirstChild());
      }
    }, element.getContainingFile());

    return pointer.getElement();
  }
}
