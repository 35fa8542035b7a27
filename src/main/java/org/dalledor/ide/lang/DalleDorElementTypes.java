/*
 * Declares the element types of the language's tree as interface constants, which are implicitly
 * public static final and created once when the interface initialises. Every type except FILE
 * comes from the private type helper, which tags it with the language. Two token sets group the
 * keyword instructions and the expressions, so code can test a node's type against a whole group
 * in one call.
 */
package org.dalledor.ide.lang;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The nodes of the tree; each prints its own name.
 */
public interface DalleDorElementTypes {
  /**
   * FILE is built by its own class rather than by type, so the root carries the parse method that
   * starts the parser; its debug name is DALLEDOR_FILE.
   */
  IFileElementType FILE = new DalleDorFileElementType();

  /** "::" followed by one of the specific directives below. */
  IElementType DIRECTIVE = type("DIRECTIVE");
  /**
   * Constructing an IElementType registers a new type with the platform, so each of these
   * constants must be created once, which interface fields ensure.
   */
  IElementType CLASS_DIRECTIVE = type("CLASS_DIRECTIVE");
  /** A method, routine or attribute directive also holds the clauses up to the next directive. */
  IElementType METHOD_DIRECTIVE = type("METHOD_DIRECTIVE");
  IElementType ROUTINE_DIRECTIVE = type("ROUTINE_DIRECTIVE");
  IElementType ATTRIBUTE_DIRECTIVE = type("ATTRIBUTE_DIRECTIVE");
  IElementType REQUIRES_DIRECTIVE = type("REQUIRES_DIRECTIVE");
  IElementType CONSTANT_DIRECTIVE = type("CONSTANT_DIRECTIVE");

  /**
   * Every type from SAY_INSTRUCTION to FORWARD_INSTRUCTION, twenty-nine in all, is listed in
   * KEYWORD_INSTRUCTIONS below.
   */
  IElementType SAY_INSTRUCTION = type("SAY_INSTRUCTION");
  IElementType IF_INSTRUCTION = type("IF_INSTRUCTION");
  IElementType DO_INSTRUCTION = type("DO_INSTRUCTION");
  IElementType SELECT_INSTRUCTION = type("SELECT_INSTRUCTION");
  IElementType CALL_INSTRUCTION = type("CALL_INSTRUCTION");
  IElementType RETURN_INSTRUCTION = type("RETURN_INSTRUCTION");
  IElementType EXIT_INSTRUCTION = type("EXIT_INSTRUCTION");
  IElementType LEAVE_INSTRUCTION = type("LEAVE_INSTRUCTION");
  IElementType ITERATE_INSTRUCTION = type("ITERATE_INSTRUCTION");
  IElementType NOP_INSTRUCTION = type("NOP_INSTRUCTION");
  IElementType PARSE_INSTRUCTION = type("PARSE_INSTRUCTION");
  IElementType SIGNAL_INSTRUCTION = type("SIGNAL_INSTRUCTION");
  IElementType USE_INSTRUCTION = type("USE_INSTRUCTION");
  IElementType EXPOSE_INSTRUCTION = type("EXPOSE_INSTRUCTION");
  IElementType ADDRESS_INSTRUCTION = type("ADDRESS_INSTRUCTION");
  IElementType ARG_INSTRUCTION = type("ARG_INSTRUCTION");
  IElementType DROP_INSTRUCTION = type("DROP_INSTRUCTION");
  IElementType INTERPRET_INSTRUCTION = type("INTERPRET_INSTRUCTION");
  IElementType NUMERIC_INSTRUCTION = type("NUMERIC_INSTRUCTION");
  IElementType PROCEDURE_INSTRUCTION = type("PROCEDURE_INSTRUCTION");
  IElementType PULL_INSTRUCTION = type("PULL_INSTRUCTION");
  IElementType PUSH_INSTRUCTION = type("PUSH_INSTRUCTION");
  IElementType QUEUE_INSTRUCTION = type("QUEUE_INSTRUCTION");
  IElementType TRACE_INSTRUCTION = type("TRACE_INSTRUCTION");
  IElementType LOOP_INSTRUCTION = type("LOOP_INSTRUCTION");
  IElementType GUARD_INSTRUCTION = type("GUARD_INSTRUCTION");
  IElementType RAISE_INSTRUCTION = type("RAISE_INSTRUCTION");
  IElementType REPLY_INSTRUCTION = type("REPLY_INSTRUCTION");
  IElementType FORWARD_INSTRUCTION = type("FORWARD_INSTRUCTION");
  /**
   * None of the types from WHEN_CLAUSE to COMMAND_INSTRUCTION is in KEYWORD_INSTRUCTIONS, so a
   * membership test on that set is false for them.
   */
  IElementType WHEN_CLAUSE = type("WHEN_CLAUSE");
  IElementType OTHERWISE_CLAUSE = type("OTHERWISE_CLAUSE");
  IElementType PARSE_TEMPLATE = type("PARSE_TEMPLATE");
  IElementType ASSIGNMENT = type("ASSIGNMENT");
  IElementType LABEL = type("LABEL");
  /** A clause that is an expression sending a message (obj~run). */
  IElementType MESSAGE_INSTRUCTION = type("MESSAGE_INSTRUCTION");
  /** Any other clause that is an expression: a command for the environment. */
  IElementType COMMAND_INSTRUCTION = type("COMMAND_INSTRUCTION");

  /**
   * All of the types from OR_EXPR to NUMBER_LITERAL are in EXPRESSIONS below.
   */
  IElementType OR_EXPR = type("OR_EXPR");
  IElementType AND_EXPR = type("AND_EXPR");
  IElementType COMPARISON_EXPR = type("COMPARISON_EXPR");
  /** "||", or two terms side by side, with or without a blank between them. */
  IElementType CONCAT_EXPR = type("CONCAT_EXPR");
  IElementType ADDITIVE_EXPR = type("ADDITIVE_EXPR");
  IElementType MULTIPLICATIVE_EXPR = type("MULTIPLICATIVE_EXPR");
  IElementType POWER_EXPR = type("POWER_EXPR");
  IElementType PREFIX_EXPR = type("PREFIX_EXPR");
  IElementType PAREN_EXPR = type("PAREN_EXPR");
  IElementType FUNCTION_CALL = type("FUNCTION_CALL");
  IElementType MESSAGE_EXPR = type("MESSAGE_EXPR");
  IElementType INDEX_EXPR = type("INDEX_EXPR");
  IElementType SYMBOL_EXPR = type("SYMBOL_EXPR");
  IElementType NUMBER_LITERAL = type("NUMBER_LITERAL");
  IElementType STRING_LITERAL = type("STRING_LITERAL");

  /**
   * TokenSet membership is a lookup by the type's index, so contains on a node's type answers the
   * group question without a chain of comparisons.
   */
  TokenSet KEYWORD_INSTRUCTIONS = TokenSet.create(
    SAY_INSTRUCTION, IF_INSTRUCTION, DO_INSTRUCTION, SELECT_INSTRUCTION, CALL_INSTRUCTION, RETURN_INSTRUCTION, EXIT_INSTRUCTION,
    LEAVE_INSTRUCTION, ITERATE_INSTRUCTION, NOP_INSTRUCTION, PARSE_INSTRUCTION, SIGNAL_INSTRUCTION, USE_INSTRUCTION, EXPOSE_INSTRUCTION,
    ADDRESS_INSTRUCTION, ARG_INSTRUCTION, DROP_INSTRUCTION, INTERPRET_INSTRUCTION, NUMERIC_INSTRUCTION, PROCEDURE_INSTRUCTION, PULL_INSTRUCTION,
    PUSH_INSTRUCTION, QUEUE_INSTRUCTION, TRACE_INSTRUCTION, LOOP_INSTRUCTION, GUARD_INSTRUCTION, RAISE_INSTRUCTION, REPLY_INSTRUCTION,
    FORWARD_INSTRUCTION);

  /**
   * STRING_LITERAL is not in this set, so contains gives false for a string literal node while it
   * gives true for NUMBER_LITERAL.
   */
  TokenSet EXPRESSIONS = TokenSet.create(
    OR_EXPR, AND_EXPR, COMPARISON_EXPR, CONCAT_EXPR, ADDITIVE_EXPR, MULTIPLICATIVE_EXPR, POWER_EXPR, PREFIX_EXPR, PAREN_EXPR,
    FUNCTION_CALL, MESSAGE_EXPR, INDEX_EXPR, SYMBOL_EXPR, NUMBER_LITERAL);

  /**
   * Each call creates and registers a new type tied to DalleDorLanguage.INSTANCE, using the name
   * as its debug text; calling it again with the same name would give a distinct type that is not
   * equal to the first.
   */
  private static IElementType type(String name) {
    return new IElementType(name, DalleDorLanguage.INSTANCE);
  }
}
