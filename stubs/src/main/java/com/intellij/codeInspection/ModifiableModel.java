// Stand-in for the IDE platform's ModifiableModel: an editable copy of an inspection profile.
package com.intellij.codeInspection;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.psi.PsiElement;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModifiableModel {
  private final InspectionProfileImpl myProfile;
  private final Map<String, LocalInspectionToolWrapper> myTools = new LinkedHashMap<>();

  public ModifiableModel(@NotNull InspectionProfileImpl profile) {
    myProfile = profile;
    for (LocalInspectionTool tool : profile.getTools()) {
      myTools.put(tool.getShortName(), new LocalInspectionToolWrapper(copySettings(tool)));
    }
  }

  @Nullable
  public LocalInspectionToolWrapper getInspectionTool(@NotNull String shortName, @Nullable PsiElement element) {
    return myTools.get(shortName);
  }

  public boolean isProperSetting(@Nullable HighlightDisplayKey key) {
    return key != null && myTools.containsKey(key.toString());
  }

  public void commit() throws IOException {
    for (LocalInspectionToolWrapper wrapper : myTools.values()) myProfile.addTool(wrapper.getTool());
  }

  /**
   * A new tool with the public fields (the settings the host stores) copied; lists are copied too.
   */
  @SuppressWarnings("unchecked")
  private static LocalInspectionTool copySettings(@NotNull LocalInspectionTool tool) {
    try {
      LocalInspectionTool copy = tool.getClass().getDeclaredConstructor().newInstance();
      for (Field field : tool.getClass().getFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        Object value = field.get(tool);
        if (value instanceof List) {
          List<Object> list = (List<Object>)value.getClass().getDeclaredConstructor().newInstance();
          list.addAll((List<Object>)value);
          value = list;
        }
        field.set(copy, value);
      }
      return copy;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot copy the settings of " + tool.getShortName(), e);
    }
  }
}
