// Stand-in for the IDE platform's HtmlTagImpl: an HTML tag held in memory (name, attributes, project); it has no tree node.
package com.intellij.psi.impl.source.html;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.PsiElementProcessor;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlTagImpl extends UserDataHolderBase implements HtmlTag {
  private final Project myProject;
  private final String myName;
  private final Map<String, String> myAttributes;

  public HtmlTagImpl(@NotNull Project project, @NotNull String name, @NotNull Map<String, String> attributes) {
    myProject = project;
    myName = name;
    myAttributes = attributes;
  }

  @Override
  public ASTNode getNode() {
    // Having no node, the inherited tree defaults such as getText or getParent throw
    // NullPointerException here, while the platform's tag is a tree element.
    return null;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getLocalName() {
    return myName.substring(myName.indexOf(':') + 1);
  }

  @Nullable
  @Override
  public String getAttributeValue(@NotNull String qualifiedName) {
    return myAttributes.get(qualifiedName);
  }

  @Override
  public boolean processElements(PsiElementProcessor processor, PsiElement place) {
    // Visits nothing and returns true, while the platform's tag passes its children to the
    // processor.
    return true;
  }
}
