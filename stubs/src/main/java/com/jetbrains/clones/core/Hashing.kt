// Stand-in for the duplicates framework's node hashing: NodeHash, the hash cache, hashOf and nodeListHash.
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode

data class NodeHash(val node: LighterASTNode, val hash: Long)

class LighterAstNodeHashCache

/** An anonymized token hashes by its type only, any other by its type and text. */
fun hashOf(node: LighterASTTokenNode, anonymized: Boolean): Long {
  val typeHash = node.tokenType.hashCode().toLong()
  return if (anonymized) typeHash else 31 * typeHash + node.text.toString().hashCode()
}

fun nodeListHash(nodes: List<NodeHash>): Long = nodes.fold(0L) { hash, node -> 31 * hash + node.hash }
