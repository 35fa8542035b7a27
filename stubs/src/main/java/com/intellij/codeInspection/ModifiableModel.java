// Stand-in for the IDE platform's ModifiableModel: an editable copy of an inspection profile.
package com.intellij.codeInspection;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.psi.PsiElement;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ModifiableModel {
  private final InspectionProfileImpl myProfile;
  private final InspectionProfileImpl myCopy = new InspectionProfileImpl();

  /**
   * Copies each tool: a new instance with the public fields (the settings the host stores), lists copied too.
   */
  public ModifiableModel(@NotNull InspectionProfileImpl profile) {
    myProfile = profile;
    try {
      for (LocalInspectionTool tool : profile.getTools()) {
        LocalInspectionTool copy = tool.getClass().getConstructor().newInstance();
        for (Field field : tool.getClass().getFields()) {
          if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) continue;
          Object value = field.get(tool);
          field.set(copy, value instanceof List<?> list ? copyList(list) : value);
        }
        myCopy.addTool(copy);
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static List<Object> copyList(List<?> list) throws ReflectiveOperationException {
    List<Object> copy = (List<Object>)list.getClass().getConstructor().newInstance();
    copy.addAll(list);
    return copy;
  }

  public LocalInspectionToolWrapper getInspectionTool(@NotNull String shortName, PsiElement element) {
    return myCopy.getInspectionTool(shortName, element);
  }

  public boolean isProperSetting(HighlightDisplayKey key) {
    return key != null && getInspectionTool(key.toString(), null) != null;
  }

  public void commit() throws IOException {
    for (LocalInspectionTool tool : myCopy.getTools()) myProfile.addTool(tool);
  }
}
