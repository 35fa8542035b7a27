// Stand-in for the IDE platform's ColorChooserService: the colour dialog and pop-up; the user's answer comes from the instance put in place.
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares only one showDialog and one showPopup, where the platform class has several showDialog
 * overloads.
 */
public abstract class ColorChooserService {
  @NotNull
  public static ColorChooserService getInstance() {
    return ApplicationManager.getApplication().getService(ColorChooserService.class);
  }

  @Nullable
  public abstract Color showDialog(@Nullable Project project, Component parent, String caption, @Nullable Color preselectedColor,
                                   boolean enableOpacity, @NotNull List<ColorPickerListener> listeners, boolean opacityInPercent);

  public abstract void showPopup(@Nullable Project project, @Nullable Color currentColor, @Nullable Editor editor,
                                 @NotNull ColorListener listener, boolean showAlpha, boolean showAlphaAsPercent);
}
