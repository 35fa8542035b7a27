/*
 * PSI for a declaration block whose contents are parsed only when first accessed. Lookups scan the
 * block's direct children. To add a declaration, new text is parsed inside a throwaway "a {...}"
 * file by createBlock, and the resulting nodes are copied into this block after an anchor, taking
 * its indentation and closing it with a semicolon.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration block, parsed on first access.
 */
final class CssBlockImpl extends LazyParseablePsiElement implements CssBlock {
  /**
   * Keeps the unparsed text; the children exist only once the block is expanded.
   */
  CssBlockImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  /**
   * The block of "a {text}" parsed on its own.
   */
  @NotNull
  static CssBlock createBlock(@NotNull Project project, @NotNull String text) {
    // Wrapping the text in a rule lets the normal stylesheet parser build the block; the first
    // CssBlock found in the throwaway file is returned.
    return PsiTreeUtil.findChildOfType(PsiFileFactory.getInstance(project).createFileFromText("dummy.css", CssFileType.INSTANCE, "a {" + text + "}"),
                                       CssBlock.class);
  }

  @Nullable
  @Override
  public CssDeclaration findDeclaration(@NotNull String propertyName) {
    // Defaults to a name match that ignores case, so "Color" finds "color".
    return findDeclaration(propertyName, false);
  }

  @Nullable
  @Override
  public CssDeclaration findDeclaration(@NotNull String propertyName, boolean caseSensitive) {
    // The loop does not stop at a match, so when a name occurs twice the last declaration is
    // returned.
    CssDeclaration found = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssDeclaration &&
          (caseSensitive ? propertyName.equals(((CssDeclaration)child).getPropertyName())
                         : propertyName.equalsIgnoreCase(((CssDeclaration)child).getPropertyName()))) {
        found = (CssDeclaration)child;
      }
    }
    return found;
  }

  @NotNull
  @Override
  public CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, @Nullable CssDeclaration anchor) {
    // The new nodes go after the anchor, or after the block's last declaration when no anchor is
    // given.
    PsiElement after = anchor;
    if (after == null) {
      CssDeclaration[] declarations = PsiTreeUtil.getChildrenOfType(this, CssDeclaration.class);
      // getChildrenOfType yields null when there are no declarations; then the new one goes after
      // the first child, the opening brace of a braced block.
      after = declarations != null ? declarations[declarations.length - 1] : getFirstChild();
    }
    // The new declaration is indented like the anchor and ends with a semicolon; the anchor gets one if it has none.
    PsiElement space = after.getPrevSibling();
    // The whitespace before the anchor is reused as the new declaration's prefix so it lines up
    // with it; with no whitespace a bare newline is used. For "color: red" indented by two spaces,
    // adding margin 0 parses "a {\n  margin: 0;}".
    CssBlock created = createBlock(getProject(), (space instanceof PsiWhiteSpace ? space.getText() : "\n") + name + ": " + value + ";");
    // The child just before the closing brace of the parsed block is the semicolon that ends the
    // new text.
    PsiElement semicolon = created.getLastChild().getPrevSibling();
    // One whitespace sibling is skipped so a semicolon on the anchor's own line or the next one is
    // still found.
    PsiElement next = after.getNextSibling() instanceof PsiWhiteSpace ? after.getNextSibling().getNextSibling() : after.getNextSibling();
    if (after instanceof CssDeclaration) {
      // When the anchor declaration has no semicolon, a copy is inserted first and becomes the new
      // insertion point, so the anchor is not run together with the new declaration.
      after = next != null && next.getNode().getElementType() == CssElementTypes.CSS_SEMICOLON ? next : addAfter(semicolon, after);
    }
    CssDeclaration added = null;
    // Copies every node between the parsed braces (whitespace, declaration, semicolon) in order;
    // each addAfter returns the inserted copy, which becomes the next insertion point.
    for (PsiElement child = created.getFirstChild().getNextSibling(); child != created.getLastChild(); child = child.getNextSibling()) {
      after = addAfter(child, after);
      if (after instanceof CssDeclaration) added = (CssDeclaration)after;
    }
    // This is the copy now inside this block, not the node from the throwaway file.
    return added;
  }
}
