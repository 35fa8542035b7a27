package com.intellij.psi.css.inspections;

import com.intellij.CommonBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ModifiableModel;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.css.CssBundle;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Adds an unknown property's name to the custom properties of the project's unknown-property inspection.
 */
public class CssUnknownPropertyIntentionAction implements LocalQuickFix {
  private final String myPropertyName;

  public CssUnknownPropertyIntentionAction(@NotNull String propertyName) {
    myPropertyName = propertyName;
  }

  @NotNull
  @Override
  public String getName() {
    return CssBundle.message("css.inspections.unknown.property.add.custom", myPropertyName);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return CssBundle.message("css.inspections.unknown.property.add.custom.family");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    ModifiableModel model = InspectionProjectProfileManager.getInstance(project).getInspectionProfile().getModifiableModel();
    LocalInspectionToolWrapper wrapper = model.getInspectionTool(CssUnknownPropertyInspection.SHORT_NAME, descriptor.getPsiElement());
    ((CssUnknownPropertyInspection)wrapper.getTool()).addCustomPropertyName(myPropertyName);
    try {
      model.commit();
    }
    catch (IOException e) {
      Messages.showErrorDialog(project, e.getMessage(), CommonBundle.getErrorTitle());
    }
  }
}
