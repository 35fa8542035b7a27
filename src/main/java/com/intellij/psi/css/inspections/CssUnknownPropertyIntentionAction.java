/*
 * Quick fix that adds a property name to the custom names of the unknown-property inspection. It
 * edits the project's inspection profile through a modifiable model and then commits it; an
 * IOException from the commit is shown in an error dialog instead of being thrown.
 */
package com.intellij.psi.css.inspections;

import com.intellij.CommonBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ModifiableModel;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.css.CssBundle;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the name to the custom properties of the unknown-property inspection in the project's profile.
 */
public class CssUnknownPropertyIntentionAction implements LocalQuickFix {
  private final String myPropertyName;

  public CssUnknownPropertyIntentionAction(@NotNull String propertyName) {
    myPropertyName = propertyName;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    // The property name is put into the message, so each name gets its own fix title.
    return CssBundle.message("css.inspections.unknown.property.add.custom", myPropertyName);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The name is added through this modifiable model, so the commit below is needed for the
    // change to be stored.
    ModifiableModel model = InspectionProjectProfileManager.getInstance(project).getInspectionProfile().getModifiableModel();
    ((CssUnknownPropertyInspection)model.getInspectionTool(CssUnknownPropertyInspection.SHORT_NAME, descriptor.getPsiElement()).getTool())
      .addCustomPropertyName(myPropertyName);
    try {
      // If commit throws IOException, the user sees the message and the fix still returns
      // normally.
      model.commit();
    }
    catch (IOException e) {
      Messages.showErrorDialog(project, e.getMessage(), CommonBundle.getErrorTitle());
    }
  }
}
