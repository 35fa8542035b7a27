/*
 * PSI element for an instruction that starts with a keyword; it only wraps the AST node it is
 * built from and adds no behaviour.
 */
package org.dalledor.ide.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.dalledor.ide.lang.psi.DalleDorKeywordInstruction;
import org.jetbrains.annotations.NotNull;

public class DalleDorKeywordInstructionImpl extends ASTWrapperPsiElement implements DalleDorKeywordInstruction {
  public DalleDorKeywordInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
