// Stand-in for the duplicates framework's DuplicateScope: what a language tells the duplicate search.
package com.jetbrains.clones.languagescope

import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptionController
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LighterAstNodeHashCache
import com.jetbrains.clones.core.NodeHash
import com.jetbrains.clones.core.nodeListHash
import com.jetbrains.clones.structures.TextClone

interface DuplicateScope {
  val languageName: String

  val indexConfiguration: Any

  val indexVersion: Int

  fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean

  fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean

  fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean

  fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

  fun weightOf(ast: LighterAST, node: LighterASTNode): Int

  /** The node's type combined with its children's hashes, in order. */
  fun hashOf(cache: LighterAstNodeHashCache, ast: LighterAST, node: LighterASTNode, children: List<NodeHash>): Long =
    31L * node.tokenType.hashCode() + nodeListHash(children)

  fun createOptions(): OptPane

  fun createOptionController(state: DuplicateInspectionConfiguration): OptionController

  fun createIndexConfigurable(): Configurable

  fun createDefaultConfiguration(): DuplicateInspectionConfiguration

  fun processDuplicate(project: Project, textClone: TextClone): TextClone?
}
