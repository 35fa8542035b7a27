/*
 * Tunes generic duplicate detection for style sheets: whitespace and comments are skipped, token
 * anonymization follows the index settings, only declarations carry weight, and declaration blocks
 * hash the same whatever the order of their declarations. When values are not anonymized, a term
 * is hashed by its lowercased text. Found clones then pass through processDuplicate, which drops
 * duplicates in other file types and may stretch every fragment to the semicolon ending its last
 * declaration. The only inspection option is minSize, allowed from the index window size up to
 * 10000.
 */
package com.intellij.psi.css.inspections.clones

import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptPane.number
import com.intellij.codeInspection.options.OptPane.pane
import com.intellij.codeInspection.options.OptionController
import com.intellij.codeInspection.options.OptionController.empty
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiManager
import com.intellij.psi.TokenType
import com.intellij.psi.css.CssBundle
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.impl.CssElementTypes.CSS_DECLARATION
import com.intellij.psi.css.impl.CssElementTypes.CSS_DECLARATION_BLOCK
import com.intellij.psi.css.impl.CssElementTypes.CSS_IDENT
import com.intellij.psi.impl.source.tree.LightTreeUtil
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LighterAstNodeHashCache
import com.jetbrains.clones.core.NodeHash
import com.jetbrains.clones.core.hashOf
import com.jetbrains.clones.core.nodeListHash
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment
import java.util.Locale

class CssDuplicateScope : DuplicateScope {
  override val languageName: String = "Style Sheets"

  override val indexConfiguration: CssDuplicatesIndexConfiguration =
    CssDuplicatesIndexConfiguration(languageName)

  private val noiseTokens: TokenSet by lazy {
    TokenSet.create(TokenType.WHITE_SPACE, CssElementTypes.CSS_COMMENT)
  }

  private val valueTokens: TokenSet by lazy {
    TokenSet.create(CssElementTypes.CSS_TERM)
  }

  override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
    return node.tokenType in noiseTokens
  }

  override val indexVersion: Int
    get() = 3

  /**
   * Tokens whose parent is a term follow anonymizeValues; identifiers not directly under a
   * declaration block follow anonymizeNames; every other token is always anonymized.
   */
  override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
    val parent = ast.getParent(node)
    return when {
      parent?.tokenType in valueTokens -> indexConfiguration.anonymizeValues
      node.tokenType == CSS_IDENT && parent?.tokenType != CSS_DECLARATION_BLOCK -> indexConfiguration.anonymizeNames
      else -> true
    }
  }

  /**
   * Only the declarations of a block are split into runs of children, so a clone can be part of a
   * rule rather than a whole rule.
   */
  override fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean {
    return parent.tokenType == CSS_DECLARATION_BLOCK
  }

  override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
    return false
  }

  /**
   * Each declaration counts 1 and every other node 0, so clone size is measured in declarations.
   */
  override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
    return if (node.tokenType == CSS_DECLARATION) 1 else 0
  }

  override fun hashOf(cache: LighterAstNodeHashCache, ast: LighterAST, node: LighterASTNode, children: List<NodeHash>): Long {
    if (node is LighterASTTokenNode) {
      return hashOf(node, isAnonymized(ast, node))
    }
    // With values kept, a term whose first child is a token hashes its lowercased text, so "RED"
    // and "red" give the same hash.
    if (!indexConfiguration.anonymizeValues && node.tokenType in valueTokens) {
      val hash = children.firstOrNull()
      if (hash?.node is LighterASTTokenNode) {
        return LightTreeUtil.toFilteredString(ast, node, null).lowercase(Locale.getDefault()).hashCode().toLong()
      }
    }
    if (node.tokenType == CSS_DECLARATION_BLOCK) {
      // declarations are hashed in sorted order so their order inside the block does not matter
      val declarationNodes = children.filter { it.node.tokenType == CSS_DECLARATION }.sortedBy { it.hash }
      val otherNodes = children.filterNot { it.node.tokenType == CSS_DECLARATION }
      // The factor 37 keeps the declaration part and the part from the other children from simply
      // adding up.
      return 37 * nodeListHash(declarationNodes) + nodeListHash(otherNodes)
    }
    return super<DuplicateScope>.hashOf(cache, ast, node, children)
  }

  override fun createOptions(): OptPane = pane(
    number("minSize", CssBundle.message("duplicate.settings.inspection.css.length"), indexConfiguration.windowSize, 10000)
  )

  override fun createOptionController(state: DuplicateInspectionConfiguration): OptionController {
    return empty()
      .onValue("minSize", state::minSize)
  }

  override fun createIndexConfigurable(): Configurable =
    CssDuplicatesConfigurable(indexConfiguration)

  override fun createDefaultConfiguration(): DuplicateInspectionConfiguration {
    return CommonDuplicateInspectionConfiguration(10, true)
  }

  override fun processDuplicate(project: Project, textClone: TextClone): TextClone? {
    val main = textClone.main
    val sameTypeDuplicates = textClone.duplicates.filter {
      FileTypeRegistry.getInstance().isFileOfType(it.file, textClone.main.file.fileType)
    }
    val filteredTextClone = TextClone(main, sameTypeDuplicates)
    // A clone whose duplicates all sit in other file types is dropped by returning null.
    return if (filteredTextClone.duplicates.isEmpty()) null else addSemicolonIfPossible(project, filteredTextClone)
  }

  private fun addSemicolonIfPossible(project: Project, textClone: TextClone): TextClone {
    val main = addSemicolonIfPossible(project, textClone.main)
    // Duplicates are extended only when the main fragment was, so all fragments change together or
    // not at all.
    if (main == textClone.main) return textClone
    val duplicates = textClone.duplicates.map { addSemicolonIfPossible(project, it) }
    return TextClone(main, duplicates)
  }

  private fun addSemicolonIfPossible(project: Project, fragment: TextFragment): TextFragment {
    val file = PsiManager.getInstance(project).findFile(fragment.file)
    // endOffset - 1 is the last character inside the range; if the file or element is missing, the
    // sequence below starts from null, stays empty, and the fragment comes back unchanged.
    val endElement = file?.findElementAt(fragment.range.endOffset - 1)
    val declarationElement = PsiTreeUtil.findFirstParent(endElement) { it.node.elementType == CSS_DECLARATION }
    // The search begins at the enclosing declaration itself and moves through its later siblings
    // to the first semicolon.
    val semicolon = generateSequence(declarationElement) { it.nextSibling }.find { element ->
      element.node.elementType === CssElementTypes.CSS_SEMICOLON
    }
    return if (semicolon != null)
      // The start stays the same; only the end moves to the end of the semicolon.
      TextFragment(fragment.file, TextRange(fragment.range.startOffset, semicolon.textRange.endOffset))
    else
      fragment
  }

}
