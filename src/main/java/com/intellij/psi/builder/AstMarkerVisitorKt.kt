/*
 * Lexes the text, runs the parser into a MarkerPsiBuilder, then turns the marker tree into a Node
 * tree under a root that spans the whole text, and prints such trees for debugging.
 */
@file:JvmName("AstMarkerVisitorKt")

package com.intellij.psi.builder

import com.intellij.psi.ArrayTokenSequence
import com.intellij.psi.FleetPsiParser
import com.intellij.psi.TokenType
import com.intellij.psi.builder.marker.MarkerPsiBuilder

fun Node.toDebugString(): String {
  val stringBuild = StringBuilder()
  toDebugString(0, stringBuild)
  return stringBuild.toString()
}

private fun Node.toDebugString(indent: Int, stringBuild: StringBuilder) {
  // One line per node, indented with one tab per level of depth, shaped as type(start..end).
  stringBuild.append("\t".repeat(indent) + elementType + "(" + startOffset + ".." + endOffset + ")")
  stringBuild.appendLine()
  children.forEach {
    it.toDebugString(indent + 1, stringBuild)
  }
}

fun FleetPsiParser.parse(text: String): Node {
  val tokens = ArrayTokenSequence.Builder(text, lexer).performLexing()
  val rootBuilder = MarkerPsiBuilder(text, tokens, whitespaces, comments, 0, tokens.lexemeCount)
  parse(rootBuilder)

  // The root has no parent, and the visitor's nodes attach to it through Node's constructor.
  val root = Node(TokenType.DUMMY_HOLDER, 0, text.length, null)
  val markerRoot = rootBuilder.getRoot()
  AstMarkerVisitor(markerRoot, whitespaces, comments, tokens, text).visitTree(markerRoot, 0, 0, root)
  return root
}
