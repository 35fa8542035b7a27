package org.dalledor.ide.lang;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Locale;
import java.util.Set;

import static org.dalledor.ide.lang.DalleDorElementTypes.*;
import static org.dalledor.ide.lang.DalleDorTokenTypes.*;

/**
 * Object-oriented REXX. A program is a sequence of clauses, each ended by a newline or ';', then its
 * directives; a method, routine or attribute directive holds the clauses up to the next directive.
 * Keywords are not reserved: a symbol followed by "=" starts an assignment, one followed by ":" is a
 * label, a known word starts its keyword instruction, and any other clause is an expression.
 * An error is reported where it is found, and the rest of the clause is skipped; a directive at the start
 * of a clause ends the clause before it.
 */
public class DalleDorParser implements PsiParser, LightPsiParser {
  private static final Set<String> NONE = Set.of();
  private static final Set<String> THEN = Set.of("then");
  private static final Set<String> END = Set.of("end");
  private static final Set<String> LOOP_WORDS = Set.of("to", "by", "for", "while", "until");
  private static final Set<String> MISPLACED = Set.of("then", "else", "end", "when", "otherwise");
  private static final TokenSet[] OPERATORS = {
    TokenSet.create(OR, XOR), TokenSet.create(AND), TokenSet.create(EQ, COMPARISON_OP), TokenSet.create(CONCAT),
    TokenSet.create(PLUS, MINUS), TokenSet.create(MUL, DIV, INT_DIV, REMAINDER), TokenSet.create(POWER)};
  private static final IElementType[] BINARY_TYPES =
    {OR_EXPR, AND_EXPR, COMPARISON_EXPR, CONCAT_EXPR, ADDITIVE_EXPR, MULTIPLICATIVE_EXPR, POWER_EXPR};
  private static final int CONCAT_LEVEL = 3;
  private static final TokenSet TEMPLATE_TOKENS = TokenSet.create(SYMBOL, NUMBER, PLUS, MINUS, EQ, COMMA, LPAREN, RPAREN);

  private PsiBuilder myBuilder;
  /** Words that end the expression being parsed, such as "then". */
  private Set<String> myStopWords = NONE;

  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
    myBuilder = builder;
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      if (at(DOUBLE_COLON)) parseDirective();
      else parseClauses(NONE);
    }
    file.done(root);
  }

  /**
   * Clauses up to the end of the text, a directive, or a clause that starts with one of the words.
   */
  private void parseClauses(Set<String> endWords) {
    while (!myBuilder.eof() && !at(DOUBLE_COLON) && !atWord(endWords)) {
      if (atTerminator()) advance();
      else parseClause();
    }
  }

  private void parseClause() {
    if (at(SYMBOL) && myBuilder.lookAhead(1) == COLON) {
      PsiBuilder.Marker label = myBuilder.mark();
      advance();
      advance();
      label.done(LABEL);
      return;
    }
    parseInstruction();
    expectClauseEnd();
  }

  private void expectClauseEnd() {
    if (!atClauseEnd()) errorToClauseEnd("Unexpected '" + myBuilder.getTokenText() + "'");
  }

  private void parseInstruction() {
    String word = wordAt();
    PsiBuilder.Marker instruction = myBuilder.mark();
    if (word != null && myBuilder.lookAhead(1) == EQ) {
      advance();
      advance();
      parseExpression(NONE);
      instruction.done(ASSIGNMENT);
      return;
    }
    if (atWord(MISPLACED)) {
      instruction.drop();
      errorToClauseEnd("Unexpected '" + word + "'");
      return;
    }
    IElementType type = word == null ? null : switch (word) {
      case "say" -> optionalExpression(SAY_INSTRUCTION);
      case "return" -> optionalExpression(RETURN_INSTRUCTION);
      case "exit" -> optionalExpression(EXIT_INSTRUCTION);
      case "leave" -> optionalName(LEAVE_INSTRUCTION);
      case "iterate" -> optionalName(ITERATE_INSTRUCTION);
      case "nop" -> {
        keyword();
        yield NOP_INSTRUCTION;
      }
      case "interpret" -> optionalExpression(INTERPRET_INSTRUCTION);
      case "push" -> optionalExpression(PUSH_INSTRUCTION);
      case "queue" -> optionalExpression(QUEUE_INSTRUCTION);
      case "trace" -> optionalExpression(TRACE_INSTRUCTION);
      case "reply" -> optionalExpression(REPLY_INSTRUCTION);
      case "raise" -> optionalExpression(RAISE_INSTRUCTION);
      case "forward" -> optionalExpression(FORWARD_INSTRUCTION);
      case "arg" -> optionalTemplate(ARG_INSTRUCTION);
      case "pull" -> optionalTemplate(PULL_INSTRUCTION);
      case "drop" -> parseNames(DROP_INSTRUCTION);
      case "expose" -> parseNames(EXPOSE_INSTRUCTION);
      case "address" -> parseAddress();
      case "numeric" -> parseNumeric();
      case "procedure" -> parseProcedure();
      case "guard" -> parseGuard();
      case "if" -> parseIf();
      case "do" -> parseDo(DO_INSTRUCTION);
      case "loop" -> parseDo(LOOP_INSTRUCTION);
      case "select" -> parseSelect();
      case "call" -> parseCall();
      case "signal" -> parseSignal();
      case "parse" -> parseParse();
      case "use" -> parseUse();
      default -> null;
    };
    if (type == null) {
      type = parseExpression(NONE) == MESSAGE_EXPR ? MESSAGE_INSTRUCTION : COMMAND_INSTRUCTION;
    }
    instruction.done(type);
  }

  private IElementType optionalExpression(IElementType type) {
    keyword();
    if (!atClauseEnd()) parseExpression(NONE);
    return type;
  }

  private IElementType optionalName(IElementType type) {
    keyword();
    if (at(SYMBOL)) advance();
    return type;
  }

  private IElementType optionalTemplate(IElementType type) {
    keyword();
    parseTemplate();
    return type;
  }

  /**
   * "address" [environment [command] | "value" expression].
   */
  private IElementType parseAddress() {
    keyword();
    if ("value".equals(wordAt())) keyword();
    else if (at(SYMBOL)) advance();
    if (!atClauseEnd()) parseExpression(NONE);
    return ADDRESS_INSTRUCTION;
  }

  /**
   * "numeric" "digits" [expression] | "form" [setting] | "fuzz" [expression].
   */
  private IElementType parseNumeric() {
    keyword();
    if (atWord(Set.of("digits", "form", "fuzz"))) optionalExpression(NUMERIC_INSTRUCTION);
    else errorToClauseEnd("'digits', 'form' or 'fuzz' expected");
    return NUMERIC_INSTRUCTION;
  }

  /**
   * "procedure" ["expose" names].
   */
  private IElementType parseProcedure() {
    keyword();
    if ("expose".equals(wordAt())) parseNames(EXPOSE_INSTRUCTION);
    return PROCEDURE_INSTRUCTION;
  }

  /**
   * "guard" "on" | "off" ["when" expression].
   */
  private IElementType parseGuard() {
    keyword();
    if (atWord(Set.of("on", "off"))) keyword();
    else myBuilder.error("'on' or 'off' expected");
    if ("when".equals(wordAt())) optionalExpression(GUARD_INSTRUCTION);
    return GUARD_INSTRUCTION;
  }

  private IElementType parseIf() {
    keyword();
    parseExpression(THEN);
    if (expectAfterTerminators("then")) parseNestedInstruction();
    PsiBuilder.Marker beforeElse = myBuilder.mark();
    skipTerminators();
    if ("else".equals(wordAt())) {
      beforeElse.drop();
      keyword();
      parseNestedInstruction();
    }
    else {
      beforeElse.rollbackTo();
    }
    return IF_INSTRUCTION;
  }

  /**
   * The instruction after "then", "else" or "when ... then", which may start on a later line.
   */
  private void parseNestedInstruction() {
    skipTerminators();
    if (myBuilder.eof() || at(DOUBLE_COLON) || atWord(MISPLACED)) {
      myBuilder.error("Instruction expected");
    }
    else {
      parseInstruction();
    }
  }

  /**
   * "do" or "loop" [name = start [to limit] [by step] [for count] | name over collection | forever | count]
   * [while condition | until condition], then the clauses up to "end".
   */
  private IElementType parseDo(IElementType type) {
    keyword();
    if ("forever".equals(wordAt())) {
      keyword();
    }
    else if (at(SYMBOL) && myBuilder.lookAhead(1) == EQ) {
      advance();
      advance();
      parseExpression(LOOP_WORDS);
      while (atWord(Set.of("to", "by", "for"))) {
        keyword();
        parseExpression(LOOP_WORDS);
      }
    }
    else if (!atClauseEnd() && !atWord(Set.of("while", "until"))) {
      PsiBuilder.Marker control = myBuilder.mark();
      advance();
      if ("over".equals(wordAt())) {
        control.drop();
        keyword();
        parseExpression(LOOP_WORDS);
      }
      else {
        control.rollbackTo();
        parseExpression(LOOP_WORDS);
      }
    }
    if (atWord(Set.of("while", "until"))) {
      keyword();
      parseExpression(LOOP_WORDS);
    }
    expectClauseEnd();
    parseClauses(END);
    expectEnd();
    return type;
  }

  private void expectEnd() {
    if ("end".equals(wordAt())) {
      keyword();
      if (at(SYMBOL)) advance();
    }
    else {
      myBuilder.error("'end' expected");
    }
  }

  private IElementType parseSelect() {
    keyword();
    expectClauseEnd();
    while (!myBuilder.eof() && !at(DOUBLE_COLON) && !"end".equals(wordAt())) {
      String word = wordAt();
      PsiBuilder.Marker clause = myBuilder.mark();
      if (atTerminator()) {
        clause.drop();
        advance();
      }
      else if ("when".equals(word)) {
        keyword();
        parseExpression(THEN);
        if (expectAfterTerminators("then")) parseNestedInstruction();
        clause.done(WHEN_CLAUSE);
        expectClauseEnd();
      }
      else if ("otherwise".equals(word)) {
        keyword();
        parseClauses(END);
        clause.done(OTHERWISE_CLAUSE);
      }
      else {
        clause.drop();
        errorToClauseEnd("'when', 'otherwise' or 'end' expected");
      }
    }
    expectEnd();
    return SELECT_INSTRUCTION;
  }

  /**
   * "call" name [argument] [, [argument]]..., or "call on|off" condition ["name" label].
   */
  private IElementType parseCall() {
    keyword();
    if (atWord(Set.of("on", "off"))) {
      parseConditionTrap();
    }
    else if (at(SYMBOL) || at(STRING)) {
      advance();
      while (!atClauseEnd()) {
        if (!at(COMMA)) parseExpression(NONE);
        if (!at(COMMA)) break;
        advance();
      }
    }
    else {
      myBuilder.error("Routine name expected");
    }
    return CALL_INSTRUCTION;
  }

  /**
   * "signal" label, "signal value" expression, or "signal on|off" condition ["name" label].
   */
  private IElementType parseSignal() {
    keyword();
    if (atWord(Set.of("on", "off"))) {
      parseConditionTrap();
    }
    else if ("value".equals(wordAt())) {
      keyword();
      parseExpression(NONE);
    }
    else {
      expect(SYMBOL, "Label expected");
    }
    return SIGNAL_INSTRUCTION;
  }

  private void parseConditionTrap() {
    keyword();
    if (expect(SYMBOL, "Condition expected") && "name".equals(wordAt())) {
      keyword();
      expect(SYMBOL, "Label expected");
    }
  }

  /**
   * "parse" ["upper"|"lower"|"caseless"]... source template; the source is "arg", "pull", "linein",
   * "source", "version", "var" name or "value" [expression] "with".
   */
  private IElementType parseParse() {
    keyword();
    while (atWord(Set.of("upper", "lower", "caseless"))) keyword();
    String source = wordAt();
    if (atWord(Set.of("arg", "pull", "linein", "source", "version"))) {
      keyword();
    }
    else if ("var".equals(source)) {
      keyword();
      expect(SYMBOL, "Variable expected");
    }
    else if ("value".equals(source)) {
      keyword();
      if (!"with".equals(wordAt())) parseExpression(Set.of("with"));
      if ("with".equals(wordAt())) keyword();
      else myBuilder.error("'with' expected");
    }
    else {
      errorToClauseEnd("'arg', 'pull', 'var', 'value', 'linein', 'source' or 'version' expected");
      return PARSE_INSTRUCTION;
    }
    parseTemplate();
    return PARSE_INSTRUCTION;
  }

  private void parseTemplate() {
    if (atClauseEnd()) return;
    PsiBuilder.Marker template = myBuilder.mark();
    while (!atClauseEnd()) {
      if (at(STRING) || at(UNCLOSED_STRING)) parseStringLiteral();
      else if (TEMPLATE_TOKENS.contains(myBuilder.getTokenType())) advance();
      else break;
    }
    template.done(PARSE_TEMPLATE);
  }

  /**
   * "use" ["strict"] "arg" [name ["=" default]] [, ...].
   */
  private IElementType parseUse() {
    keyword();
    if ("strict".equals(wordAt())) keyword();
    if (!"arg".equals(wordAt())) {
      errorToClauseEnd("'arg' expected");
      return USE_INSTRUCTION;
    }
    keyword();
    while (!atClauseEnd()) {
      if (at(SYMBOL)) {
        advance();
        if (at(EQ)) {
          advance();
          parseExpression(NONE);
        }
      }
      if (!at(COMMA)) break;
      advance();
    }
    return USE_INSTRUCTION;
  }

  /**
   * The keyword ("expose", "drop"), then names, a name in parentheses standing for the names in that variable.
   */
  private IElementType parseNames(IElementType type) {
    keyword();
    while (at(SYMBOL) || at(LPAREN)) {
      if (at(LPAREN)) {
        advance();
        expect(SYMBOL, "Variable expected");
        expect(RPAREN, "')' expected");
      }
      else {
        advance();
      }
    }
    return type;
  }

  /**
   * "::" then the specific directive: its keyword, its name, its options; a method, routine or attribute
   * also holds the clauses up to the next directive.
   */
  private void parseDirective() {
    PsiBuilder.Marker directive = myBuilder.mark();
    advance();
    String word = wordAt();
    IElementType type = word == null ? null : switch (word) {
      case "class" -> CLASS_DIRECTIVE;
      case "method" -> METHOD_DIRECTIVE;
      case "routine" -> ROUTINE_DIRECTIVE;
      case "attribute" -> ATTRIBUTE_DIRECTIVE;
      case "requires" -> REQUIRES_DIRECTIVE;
      case "constant" -> CONSTANT_DIRECTIVE;
      default -> null;
    };
    if (type == null) {
      errorToClauseEnd("Unknown directive");
      directive.done(DIRECTIVE);
      return;
    }
    PsiBuilder.Marker specific = myBuilder.mark();
    keyword();
    if (at(STRING)) parseStringLiteral();
    else expect(SYMBOL, "Name expected");
    if (type == CONSTANT_DIRECTIVE) {
      if (at(PLUS) || at(MINUS)) advance();
      if (at(STRING)) parseStringLiteral();
      else if (!at(SYMBOL)) expect(NUMBER, "Value expected");
    }
    while (at(SYMBOL) || at(STRING)) {
      if (at(STRING)) parseStringLiteral();
      else advance();
    }
    boolean hasBody = type == METHOD_DIRECTIVE || type == ROUTINE_DIRECTIVE || type == ATTRIBUTE_DIRECTIVE;
    if (hasBody) {
      expectClauseEnd();
      parseClauses(NONE);
    }
    specific.done(type);
    directive.done(DIRECTIVE);
    if (!hasBody) expectClauseEnd();
  }

  /**
   * Parses an expression ending before the clause end, before a token no term can start with, or before
   * one of the words; returns the type of its outermost node.
   */
  private IElementType parseExpression(Set<String> stopWords) {
    Set<String> outer = myStopWords;
    myStopWords = stopWords;
    IElementType type = parseBinary(0);
    myStopWords = outer;
    return type;
  }

  /**
   * Operators of one level and above, left to right. On the concatenation level, two terms side by side
   * are concatenated without an operator.
   */
  private IElementType parseBinary(int level) {
    if (level == OPERATORS.length) return parsePrefix();
    PsiBuilder.Marker left = myBuilder.mark();
    IElementType type = parseBinary(level + 1);
    boolean operator;
    while ((operator = OPERATORS[level].contains(myBuilder.getTokenType())) || level == CONCAT_LEVEL && atTermStart()) {
      if (operator) advance();
      parseBinary(level + 1);
      type = BINARY_TYPES[level];
      left.done(type);
      left = left.precede();
    }
    left.drop();
    return type;
  }

  private IElementType parsePrefix() {
    if (at(PLUS) || at(MINUS) || at(NOT)) {
      PsiBuilder.Marker prefix = myBuilder.mark();
      advance();
      parsePrefix();
      prefix.done(PREFIX_EXPR);
      return PREFIX_EXPR;
    }
    return parsePostfix();
  }

  /**
   * A term followed by message sends (~name, ~~name, each with arguments when "(" follows the name at
   * once) and indexes ([arguments]).
   */
  private IElementType parsePostfix() {
    PsiBuilder.Marker term = myBuilder.mark();
    IElementType type = parseTerm();
    while (type != null && (at(TILDE) || at(DOUBLE_TILDE) || at(LBRACKET))) {
      if (at(LBRACKET)) {
        advance();
        parseArguments(RBRACKET, "']' expected");
        type = INDEX_EXPR;
      }
      else {
        advance();
        if (at(SYMBOL) || at(STRING)) {
          boolean withArguments = myBuilder.rawLookup(1) == LPAREN;
          advance();
          if (withArguments) {
            advance();
            parseArguments(RPAREN, "')' expected");
          }
        }
        else {
          myBuilder.error("Message name expected");
        }
        type = MESSAGE_EXPR;
      }
      term.done(type);
      term = term.precede();
    }
    term.drop();
    return type;
  }

  /**
   * A literal, a symbol, a function call (a name with "(" right after it) or an expression in parentheses;
   * null after reporting that none is here.
   */
  private IElementType parseTerm() {
    IElementType token = myBuilder.getTokenType();
    PsiBuilder.Marker term = myBuilder.mark();
    IElementType type;
    if (token == LPAREN) {
      advance();
      parseExpression(NONE);
      expect(RPAREN, "')' expected");
      type = PAREN_EXPR;
    }
    else if ((token == SYMBOL || token == STRING) && myBuilder.rawLookup(1) == LPAREN) {
      advance();
      advance();
      parseArguments(RPAREN, "')' expected");
      type = FUNCTION_CALL;
    }
    else if (token == STRING || token == UNCLOSED_STRING) {
      term.drop();
      parseStringLiteral();
      return STRING_LITERAL;
    }
    else if (token == NUMBER || token == SYMBOL && !myStopWords.contains(wordAt())) {
      advance();
      type = token == NUMBER ? NUMBER_LITERAL : SYMBOL_EXPR;
    }
    else {
      term.drop();
      myBuilder.error("Expression expected");
      return null;
    }
    term.done(type);
    return type;
  }

  /**
   * Arguments separated by commas, each of which may be left out, then the closing bracket.
   */
  private void parseArguments(IElementType closing, String message) {
    while (!at(closing) && !atClauseEnd()) {
      if (!at(COMMA)) parseExpression(NONE);
      if (!at(COMMA)) break;
      advance();
    }
    expect(closing, message);
  }

  private void parseStringLiteral() {
    PsiBuilder.Marker literal = myBuilder.mark();
    boolean closed = at(STRING);
    advance();
    if (!closed) myBuilder.error("Unclosed string literal");
    literal.done(STRING_LITERAL);
  }

  private boolean atTermStart() {
    IElementType token = myBuilder.getTokenType();
    return token == STRING || token == UNCLOSED_STRING || token == NUMBER || token == LPAREN || token == NOT
           || token == SYMBOL && !myStopWords.contains(wordAt());
  }

  /**
   * Takes the word, possibly on a later line; else reports it missing and leaves the terminators.
   */
  private boolean expectAfterTerminators(String word) {
    PsiBuilder.Marker start = myBuilder.mark();
    skipTerminators();
    if (word.equals(wordAt())) {
      start.drop();
      keyword();
      return true;
    }
    start.rollbackTo();
    myBuilder.error("'" + word + "' expected");
    return false;
  }

  private boolean expect(IElementType type, String message) {
    if (at(type)) {
      advance();
      return true;
    }
    myBuilder.error(message);
    return false;
  }

  private void errorToClauseEnd(String message) {
    PsiBuilder.Marker error = myBuilder.mark();
    while (!atClauseEnd()) advance();
    error.error(message);
  }

  private void skipTerminators() {
    while (atTerminator()) advance();
  }

  private boolean atTerminator() {
    return at(NEWLINE) || at(SEMICOLON);
  }

  private boolean atClauseEnd() {
    return myBuilder.eof() || atTerminator() || at(DOUBLE_COLON) && atClauseStart();
  }

  /**
   * Whether only blanks and comments stand between the last clause end and the current token.
   */
  private boolean atClauseStart() {
    int step = -1;
    while (myBuilder.rawLookup(step) != null && myBuilder.isWhitespaceOrComment(myBuilder.rawLookup(step))) step--;
    IElementType previous = myBuilder.rawLookup(step);
    return previous == null || previous == NEWLINE || previous == SEMICOLON;
  }

  private boolean at(IElementType type) {
    return myBuilder.getTokenType() == type;
  }

  /**
   * The current symbol in lower case, or null when the token is no symbol.
   */
  private String wordAt() {
    return at(SYMBOL) ? myBuilder.getTokenText().toLowerCase(Locale.ROOT) : null;
  }

  private boolean atWord(Set<String> words) {
    String word = wordAt();
    return word != null && words.contains(word);
  }

  private void keyword() {
    myBuilder.remapCurrentToken(KEYWORD);
    advance();
  }

  private void advance() {
    myBuilder.advanceLexer();
  }
}
