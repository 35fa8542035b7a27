/*
 * Recursive-descent parser over PsiBuilder: most parse methods open a marker, consume tokens and
 * close it as a CSS element type, so the tree nests the way these methods call each other. A
 * stylesheet is an optional charset, an import list, a namespace list and then a ruleset list of
 * rulesets and at-rules; selectors, values, media queries and @supports conditions have their own
 * methods. Braced declaration blocks are consumed whole here and parsed only when parse runs with
 * the block type as root. Unexpected tokens become error elements, mostly one at a time through
 * errorToken so that loops keep moving.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.css.impl.CssDeclarationBlockElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Locale;
import java.util.Set;

import static com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * Parses a stylesheet, or the inside of a declaration block, through myBuilder. Declaration blocks
 * met in a stylesheet are collapsed as CSS_DECLARATION_BLOCK and parsed when expanded. Errors
 * recover at the next ';' or '}'.
 */
public class CssParser2 implements PsiParser {
  private static final TokenSet COMBINATORS = TokenSet.create(CSS_GREATER, CSS_PLUS, CSS_TILDA);
  /**
   * Tokens that open a class, id, attribute or pseudo suffix of a simple selector.
   */
  private static final TokenSet SUFFIX_STARTS = TokenSet.create(CSS_PERIOD, CSS_HASH, CSS_LBRACKET, CSS_COLON);
  private static final TokenSet SELECTOR_STOPS = TokenSet.create(CSS_LBRACE, CSS_COMMA, CSS_SEMICOLON, CSS_RBRACE, CSS_RPAREN);
  /**
   * A value ends before these; '!important' is consumed by parseDeclaration and ')' by the
   * enclosing function or group.
   */
  private static final TokenSet TERM_LIST_STOPS = TokenSet.create(CSS_SEMICOLON, CSS_RBRACE, CSS_RPAREN, CSS_IMPORTANT, CSS_LBRACE);
  /**
   * Separators consumed between terms with no element of their own, so "1px/2" gives two terms.
   */
  private static final TokenSet TERM_OPERATORS = TokenSet.create(CSS_COMMA, CSS_SLASH, CSS_EQ, CSS_ASTERISK, CSS_PLUS, CSS_MINUS);
  private static final Set<String> SELECTOR_FUNCTIONS =
    Set.of("not", "is", "where", "has", "matches", "-moz-any", "-webkit-any", "host", "host-context", "slotted", "current", "past",
           "future", "global", "local", "selector");

  protected PsiBuilder myBuilder;

  public void parse(IElementType root) {
    PsiBuilder.Marker rootMarker = myBuilder.mark();
    // Reparsing a collapsed block: its text, braces included, is parsed as block content.
    if (root instanceof CssDeclarationBlockElementType) {
      parseDeclarationBlockContent();
    }
    else if (root instanceof IFileElementType) {
      PsiBuilder.Marker stylesheet = myBuilder.mark();
      parseStylesheetContent();
      stylesheet.done(CSS_STYLESHEET);
    }
    else {
      parseStylesheetContent();
    }
    // The root marker has to cover every token, and it does because both content parsers run until
    // end of input.
    rootMarker.done(root);
  }

  private void parseStylesheetContent() {
    if (atKeyword("@charset")) {
      parseAtRule();
    }
    // Only imports and namespaces placed before everything else form these lists; a later
    // "@import" is still parsed by parseAtRule but lands in the ruleset list.
    parseList(CSS_IMPORT_LIST, "@import");
    parseList(CSS_NAMESPACE_LIST, "@namespace");
    PsiBuilder.Marker rulesets = myBuilder.mark();
    while (!myBuilder.eof()) {
      parseRulesetListItem(false);
    }
    rulesets.done(CSS_RULESET_LIST);
  }

  private void parseList(IElementType listType, String keyword) {
    if (!atKeyword(keyword)) return;
    PsiBuilder.Marker list = myBuilder.mark();
    while (atKeyword(keyword)) {
      parseAtRule();
    }
    list.done(listType);
  }

  /**
   * A ruleset or an at-rule; stray ';' and, outside a block, stray '}' become errors.
   */
  private void parseRulesetListItem(boolean nested) {
    IElementType type = myBuilder.getTokenType();
    // Inside a block the caller stops at '}' to close the block; at top level a stray ';' or '}'
    // must be consumed here, because parseRuleset would stop on it without advancing.
    if (type == CSS_SEMICOLON || type == CSS_RBRACE && !nested) {
      errorToken("Unexpected '" + myBuilder.getTokenText() + "'");
    }
    else if (type == CSS_ATKEYWORD) {
      parseAtRule();
    }
    else {
      parseRuleset();
    }
  }

  private void parseAtRule() {
    // Lowercased so "@MEDIA" is handled like "@media"; the marker starts before the keyword, so
    // the rule element includes it.
    String name = myBuilder.getTokenText().toLowerCase(Locale.ROOT);
    PsiBuilder.Marker rule = myBuilder.mark();
    myBuilder.advanceLexer();
    IElementType type;
    switch (name) {
      case "@charset" -> {
        expectString();
        expect(CSS_SEMICOLON, "';' expected");
        type = CSS_CHARSET;
      }
      case "@import" -> {
        expectUriOrString();
        if (!at(CSS_SEMICOLON)) parseMediaQueryList();
        expect(CSS_SEMICOLON, "';' expected");
        type = CSS_IMPORT;
      }
      case "@namespace" -> {
        if (at(CSS_IDENT)) myBuilder.advanceLexer();
        expectUriOrString();
        expect(CSS_SEMICOLON, "';' expected");
        type = CSS_NAMESPACE;
      }
      case "@media" -> {
        if (!at(CSS_LBRACE)) parseMediaQueryList();
        parseRulesetBlock();
        type = CSS_MEDIA;
      }
      case "@supports" -> {
        PsiBuilder.Marker condition = myBuilder.mark();
        parseSupportsCondition();
        condition.done(CSS_SUPPORTS_CONDITION);
        parseRulesetBlock();
        type = CSS_SUPPORTS;
      }
      case "@font-face" -> {
        parseDeclarationBlock();
        type = CSS_FONTFACE;
      }
      case "@page" -> {
        skipPrelude();
        parseDeclarationBlock();
        type = CSS_PAGE;
      }
      case "@property" -> {
        if (at(CSS_IDENT)) {
          myBuilder.advanceLexer();
        }
        else {
          myBuilder.error("Custom property name expected");
        }
        parseDeclarationBlock();
        type = CSS_CUSTOM_PROPERTY_AT_RULE;
      }
      default -> {
        // Any name ending in "keyframes", so prefixed forms such as "@-webkit-keyframes" are
        // included.
        if (name.endsWith("keyframes")) {
          if (at(CSS_IDENT)) myBuilder.advanceLexer();
          else if (at(CSS_STRING_TOKEN)) parseString();
          else myBuilder.error("Keyframes name expected");
          parseKeyframesBlock();
          type = CSS_KEYFRAMES;
        }
        else {
          // Unknown at-rules pass over their prelude and then take either a block, parsed as
          // declarations, or a ';'.
          skipPrelude();
          if (at(CSS_LBRACE)) parseDeclarationBlock();
          else expect(CSS_SEMICOLON, "';' expected");
          type = CSS_AT_RULE;
        }
      }
    }
    rule.done(type);
  }

  /**
   * The tokens of an at-rule's prelude or a ruleset's selectors, up to its block or ';'.
   */
  private void skipPrelude() {
    // Stops before '{', ';' or '}' without consuming it, leaving the caller to decide what
    // follows.
    while (!myBuilder.eof() && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
      myBuilder.advanceLexer();
    }
  }

  private void parseRulesetBlock() {
    if (!at(CSS_LBRACE)) {
      myBuilder.error("'{' expected");
      return;
    }
    myBuilder.advanceLexer();
    PsiBuilder.Marker rulesets = myBuilder.mark();
    while (!myBuilder.eof() && !at(CSS_RBRACE)) {
      parseRulesetListItem(true);
    }
    rulesets.done(CSS_RULESET_LIST);
    expect(CSS_RBRACE, "'}' expected");
  }

  private void parseKeyframesBlock() {
    if (!at(CSS_LBRACE)) {
      myBuilder.error("'{' expected");
      return;
    }
    myBuilder.advanceLexer();
    while (!myBuilder.eof() && !at(CSS_RBRACE)) {
      PsiBuilder.Marker rule = myBuilder.mark();
      PsiBuilder.Marker selector = myBuilder.mark();
      // A keyframe selector is a run of names, numbers, '%' and commas, such as "from, 50%", where
      // "50%" is two tokens.
      while (at(CSS_IDENT) || at(CSS_NUMBER) || at(CSS_PERCENT) || at(CSS_COMMA)) {
        myBuilder.advanceLexer();
      }
      selector.done(CSS_KEYFRAME_SELECTOR);
      if (at(CSS_LBRACE)) {
        parseDeclarationBlock();
        rule.done(CSS_KEYFRAME_RULE);
      }
      else {
        // Without '{' the rule is dropped and one token is consumed as an error, so "50% ;" cannot
        // stall the loop.
        rule.drop();
        errorToken("Keyframe selector expected");
      }
    }
    expect(CSS_RBRACE, "'}' expected");
  }

  private void parseRuleset() {
    PsiBuilder.Marker ruleset = myBuilder.mark();
    if (at(CSS_LBRACE)) {
      myBuilder.error("Selector expected");
    }
    else {
      parseSelectorList();
    }
    // Tokens between the selectors and the '{', up to '{', ';' or '}', are wrapped in one error
    // element.
    if (!at(CSS_LBRACE)) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipPrelude();
      error.error("'{' expected");
    }
    if (at(CSS_LBRACE)) {
      parseDeclarationBlock();
    }
    ruleset.done(CSS_RULESET);
  }

  private void parseSelectorList() {
    PsiBuilder.Marker list = myBuilder.mark();
    parseSelector();
    while (at(CSS_COMMA)) {
      myBuilder.advanceLexer();
      parseSelector();
    }
    list.done(CSS_SELECTOR_LIST);
  }

  /**
   * Simple selectors joined by combinators; whitespace alone is the descendant combinator. A
   * selector may start with a combinator (relative to the enclosing rule).
   */
  private void parseSelector() {
    PsiBuilder.Marker selector = myBuilder.mark();
    boolean expectSimpleSelector = true;
    boolean first = true;
    while (!myBuilder.eof() && !SELECTOR_STOPS.contains(myBuilder.getTokenType())) {
      // A combinator is taken first, as in "> a" inside a nested rule, or after a simple selector;
      // a second one in a row, as in "a > > b", goes to parseSimpleSelector, fails and is consumed
      // as an error.
      if (COMBINATORS.contains(myBuilder.getTokenType()) && (first || !expectSimpleSelector)) {
        myBuilder.advanceLexer();
        expectSimpleSelector = true;
      }
      else if (parseSimpleSelector()) {
        expectSimpleSelector = false;
      }
      else {
        errorToken("Unexpected '" + myBuilder.getTokenText() + "' in selector");
      }
      first = false;
    }
    // Still set when the selector was empty or ended on a combinator, as in "a >".
    if (expectSimpleSelector) {
      myBuilder.error("Selector expected");
    }
    selector.done(CSS_SELECTOR);
  }

  private boolean parseSimpleSelector() {
    PsiBuilder.Marker simple = myBuilder.mark();
    boolean hasElement = false;
    if (at(CSS_IDENT) || at(CSS_ASTERISK)) {
      myBuilder.advanceLexer();
      hasElement = true;
      // "ns|div" is one simple selector only when '|' touches the first name.
      if (at(CSS_PIPE) && !whitespaceBefore()) {
        myBuilder.advanceLexer();
        expectOneOf(CSS_IDENT, CSS_ASTERISK, "Element name expected");
      }
    }
    else if (at(CSS_AMPERSAND)) {
      myBuilder.advanceLexer();
      hasElement = true;
    }
    // After a name a suffix counts only when adjacent, so "a .b" yields the simple selector "a"
    // and then ".b" on its own; with no name, the first suffix may follow whitespace.
    if (SUFFIX_STARTS.contains(myBuilder.getTokenType()) && !(hasElement && whitespaceBefore())) {
      PsiBuilder.Marker suffixes = myBuilder.mark();
      do {
        parseSelectorSuffix();
      }
      while (SUFFIX_STARTS.contains(myBuilder.getTokenType()) && !whitespaceBefore());
      suffixes.done(CSS_SELECTOR_SUFFIX_LIST);
    }
    else if (!hasElement) {
      simple.drop();
      return false;
    }
    simple.done(CSS_SIMPLE_SELECTOR);
    return true;
  }

  private void parseSelectorSuffix() {
    PsiBuilder.Marker suffix = myBuilder.mark();
    IElementType type = myBuilder.getTokenType();
    myBuilder.advanceLexer();
    if (type == CSS_PERIOD) {
      expectAdjacent(CSS_IDENT, "Class name expected");
      suffix.done(CSS_CLASS);
    }
    else if (type == CSS_HASH) {
      suffix.done(CSS_ID_SELECTOR);
    }
    else if (type == CSS_LBRACKET) {
      parseAttributeContent();
      suffix.done(CSS_ATTRIBUTE);
    }
    else {
      // A second, adjacent ':' makes "::before" a pseudo-element; in ": :x" the second colon is
      // not adjacent, so the pseudo-class reports its name as missing.
      boolean pseudoElement = at(CSS_COLON) && !whitespaceBefore();
      if (pseudoElement) myBuilder.advanceLexer();
      if (at(CSS_IDENT) && !whitespaceBefore()) {
        // A name directly followed by '(' is a functional pseudo-class such as ":nth-child(2n)";
        // for "nth-child (" only the name is taken.
        if (myBuilder.lookAhead(1) == CSS_LPAREN && !whitespaceAfterCurrent()) {
          parseFunction(true);
        }
        else {
          myBuilder.advanceLexer();
        }
      }
      else {
        myBuilder.error("Pseudo-class name expected");
      }
      suffix.done(pseudoElement ? CSS_PSEUDO_ELEMENT : CSS_PSEUDO_CLASS);
    }
  }

  private void parseAttributeContent() {
    // An asterisk, or a name followed by '|', is treated as a namespace prefix and consumed
    // together with the token after it.
    if (at(CSS_ASTERISK) || at(CSS_IDENT) && myBuilder.lookAhead(1) == CSS_PIPE) {
      myBuilder.advanceLexer();
      myBuilder.advanceLexer();
    }
    expect(CSS_IDENT, "Attribute name expected");
    IElementType operator = myBuilder.getTokenType();
    if (ATTRIBUTE_OPERATORS.contains(operator) || operator == CSS_JQUERY_NOT_EQUALS) {
      myBuilder.advanceLexer();
      PsiBuilder.Marker rside = myBuilder.mark();
      if (at(CSS_STRING_TOKEN)) {
        parseString();
      }
      else if (at(CSS_IDENT) || at(CSS_NUMBER)) {
        myBuilder.advanceLexer();
      }
      else {
        myBuilder.error("Attribute value expected");
      }
      rside.done(CSS_ATTRIBUTE_RSIDE);
      // One more identifier after the value, such as the "i" in [a="b" i], is accepted.
      if (at(CSS_IDENT)) myBuilder.advanceLexer();
    }
    // Leftover tokens before ']' become one error element; the scan stops at '{', ';' or '}', so
    // an unclosed bracket does not swallow the block.
    if (!at(CSS_RBRACKET)) {
      PsiBuilder.Marker error = myBuilder.mark();
      while (!myBuilder.eof() && !at(CSS_RBRACKET) && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
        myBuilder.advanceLexer();
      }
      error.error("']' expected");
    }
    if (at(CSS_RBRACKET)) myBuilder.advanceLexer();
  }

  /**
   * A name immediately followed by '(' and its arguments. In a selector, the arguments of :not()
   * and the like are selectors, those of :nth-*() stay plain tokens, the others are terms.
   */
  private void parseFunction(boolean inSelector) {
    PsiBuilder.Marker function = myBuilder.mark();
    // Callers check that the name is directly followed by '('; both tokens are consumed below.
    String name = myBuilder.getTokenText().toLowerCase(Locale.ROOT);
    myBuilder.advanceLexer();
    myBuilder.advanceLexer();
    if (inSelector && SELECTOR_FUNCTIONS.contains(name)) {
      if (!at(CSS_RPAREN)) parseSelectorList();
    }
    else if (inSelector && name.startsWith("nth-")) {
      while (!myBuilder.eof() && !at(CSS_RPAREN) && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
        myBuilder.advanceLexer();
      }
    }
    else if (!at(CSS_RPAREN)) {
      parseTermList();
    }
    expect(CSS_RPAREN, "')' expected");
    function.done(CSS_FUNCTION);
  }

  /**
   * Everything of a block at once, collapsed into one lazy CSS_DECLARATION_BLOCK.
   */
  private void parseDeclarationBlock() {
    if (!at(CSS_LBRACE)) {
      myBuilder.error("'{' expected");
      return;
    }
    PsiBuilder.Marker block = myBuilder.mark();
    // Braces are counted so nested ones stay inside: "{ a { b: c } }" ends at its second '}', when
    // depth is back to 0, and an unclosed block runs to end of input.
    int depth = 0;
    while (!myBuilder.eof()) {
      IElementType type = myBuilder.getTokenType();
      myBuilder.advanceLexer();
      if (type == CSS_LBRACE) depth++;
      else if (type == CSS_RBRACE && --depth == 0) break;
    }
    block.collapse(CSS_DECLARATION_BLOCK);
  }

  /**
   * Declarations and nested rules, with or without the surrounding braces.
   */
  private void parseDeclarationBlockContent() {
    // A collapsed block's text starts with '{'; without one, any '}' is reported as stray instead
    // of ending the content.
    boolean braces = at(CSS_LBRACE);
    if (braces) myBuilder.advanceLexer();
    while (!myBuilder.eof()) {
      if (at(CSS_RBRACE)) {
        if (braces) break;
        errorToken("Unexpected '}'");
      }
      else if (at(CSS_SEMICOLON)) {
        myBuilder.advanceLexer();
      }
      else if (at(CSS_ATKEYWORD) || isNestedRule()) {
        parseRulesetListItem(true);
      }
      else {
        parseDeclaration();
      }
    }
    if (braces) expect(CSS_RBRACE, "'}' expected");
    // Anything after the closing '}' is reported token by token, so the root still covers the
    // whole text.
    while (!myBuilder.eof()) {
      errorToken("Unexpected '" + myBuilder.getTokenText() + "'");
    }
  }

  /**
   * A nested rule reaches its '{' before any ';' or '}'.
   */
  private boolean isNestedRule() {
    // Looks ahead without consuming: "a:hover { }" reaches '{' first and is a rule, "color: red;"
    // reaches ';' and is a declaration, and end of input means no rule.
    for (int i = 0; ; i++) {
      IElementType type = myBuilder.lookAhead(i);
      if (type == null || type == CSS_SEMICOLON || type == CSS_RBRACE) return false;
      if (type == CSS_LBRACE) return true;
    }
  }

  private void parseDeclaration() {
    PsiBuilder.Marker declaration = myBuilder.mark();
    // With no property name no declaration element is made; the tokens up to ';' or '}' form one
    // error instead.
    if (!at(CSS_IDENT)) {
      declaration.drop();
      errorUntilSemicolon("Property name expected");
      return;
    }
    // Custom properties such as "--x:;" may have an empty value.
    boolean custom = myBuilder.getTokenText().startsWith("--");
    myBuilder.advanceLexer();
    if (!at(CSS_COLON)) {
      errorUntilSemicolon("':' expected");
      declaration.done(CSS_DECLARATION);
      return;
    }
    myBuilder.advanceLexer();
    if (!TERM_LIST_STOPS.contains(myBuilder.getTokenType()) && !myBuilder.eof()) {
      parseTermList();
    }
    else if (!custom) {
      myBuilder.error("Property value expected");
    }
    if (at(CSS_IMPORTANT)) myBuilder.advanceLexer();
    // A value may also end at ')', as in the "(name: value)" conditions of @supports; the ';'
    // itself is left to the caller.
    if (!myBuilder.eof() && !at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !at(CSS_RPAREN)) {
      errorUntilSemicolon("';' expected");
    }
    declaration.done(CSS_DECLARATION);
  }

  private void parseTermList() {
    PsiBuilder.Marker list = myBuilder.mark();
    while (!myBuilder.eof() && !TERM_LIST_STOPS.contains(myBuilder.getTokenType())) {
      // Operators are consumed bare; a token that starts no term is consumed as one error, so the
      // loop keeps going.
      if (TERM_OPERATORS.contains(myBuilder.getTokenType())) {
        myBuilder.advanceLexer();
      }
      else if (!parseTerm()) {
        errorToken("Unexpected '" + myBuilder.getTokenText() + "' in value");
      }
    }
    list.done(CSS_TERM_LIST);
  }

  private boolean parseTerm() {
    PsiBuilder.Marker term = myBuilder.mark();
    IElementType type = myBuilder.getTokenType();
    if (type == CSS_NUMBER) {
      PsiBuilder.Marker number = myBuilder.mark();
      myBuilder.advanceLexer();
      // Only a unit touching the number joins it: "10px" is one number term, "10 px" is a number
      // term and then an identifier term.
      if ((at(CSS_IDENT) || at(CSS_PERCENT)) && !whitespaceBefore()) myBuilder.advanceLexer();
      number.done(CSS_NUMBER_TERM);
    }
    else if (type == CSS_IDENT && myBuilder.lookAhead(1) == CSS_LPAREN && !whitespaceAfterCurrent()) {
      parseFunction(false);
    }
    else if (type == CSS_IDENT || type == CSS_HASH) {
      myBuilder.advanceLexer();
    }
    else if (type == CSS_STRING_TOKEN) {
      parseString();
    }
    else if (type == CSS_URI_START) {
      parseUri();
    }
    else if (type == CSS_LPAREN) {
      // A parenthesized group becomes a term whose first child is '(', which CssTermImpl reports
      // as UNKNOWN.
      myBuilder.advanceLexer();
      if (!at(CSS_RPAREN)) parseTermList();
      expect(CSS_RPAREN, "')' expected");
    }
    else {
      term.drop();
      return false;
    }
    term.done(CSS_TERM);
    return true;
  }

  private void parseString() {
    PsiBuilder.Marker string = myBuilder.mark();
    myBuilder.advanceLexer();
    string.done(CSS_STRING);
  }

  private void parseUri() {
    PsiBuilder.Marker uri = myBuilder.mark();
    myBuilder.advanceLexer();
    if (at(CSS_STRING_TOKEN)) parseString();
    else if (at(CSS_URL)) myBuilder.advanceLexer();
    expect(CSS_RPAREN, "')' expected");
    uri.done(CSS_URI);
  }

  private void expectString() {
    if (at(CSS_STRING_TOKEN)) parseString();
    else myBuilder.error("String expected");
  }

  private void expectUriOrString() {
    if (at(CSS_URI_START)) parseUri();
    else if (at(CSS_STRING_TOKEN)) parseString();
    else myBuilder.error("URI or string expected");
  }

  private void parseMediaQueryList() {
    PsiBuilder.Marker list = myBuilder.mark();
    parseMediaQuery();
    while (at(CSS_COMMA)) {
      myBuilder.advanceLexer();
      parseMediaQuery();
    }
    list.done(CSS_MEDIA_QUERY_LIST);
  }

  private void parseMediaQuery() {
    PsiBuilder.Marker query = myBuilder.mark();
    // A query is a run of identifiers and parenthesized features, as in "screen and (min-width:
    // 600px)"; any other token is an error.
    while (!myBuilder.eof() && !at(CSS_COMMA) && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
      if (at(CSS_LPAREN)) {
        parseMediaFeature();
      }
      else if (at(CSS_IDENT)) {
        myBuilder.advanceLexer();
      }
      else {
        errorToken("Unexpected '" + myBuilder.getTokenText() + "' in media query");
      }
    }
    query.done(CSS_MEDIA_QUERY);
  }

  /**
   * "(name: value)", or a range or other condition kept as plain tokens.
   */
  private void parseMediaFeature() {
    PsiBuilder.Marker feature = myBuilder.mark();
    myBuilder.advanceLexer();
    // "(min-width: 600px)" gets its value as a term list; "(width > 600px)" and "(not (color))"
    // stay tokens, with nested parentheses parsed recursively so an inner ')' does not close this
    // feature.
    if (at(CSS_IDENT) && myBuilder.lookAhead(1) == CSS_COLON) {
      myBuilder.advanceLexer();
      myBuilder.advanceLexer();
      parseTermList();
    }
    else {
      while (!myBuilder.eof() && !at(CSS_RPAREN) && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
        if (at(CSS_LPAREN)) parseMediaFeature();
        else myBuilder.advanceLexer();
      }
    }
    expect(CSS_RPAREN, "')' expected");
    feature.done(CSS_MEDIA_FEATURE);
  }

  /**
   * Keywords, functions and parenthesized groups; a group holding "name: value" is a declaration.
   */
  private void parseSupportsCondition() {
    // Stops at ')' without consuming it, so a nested call returns to the caller that opened the
    // parenthesis.
    while (!myBuilder.eof() && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !at(CSS_RPAREN)) {
      if (at(CSS_LPAREN)) {
        myBuilder.advanceLexer();
        // "(display: grid)" is parsed as a declaration and "(not (a: b))" recurses, with "not",
        // "and" and "or" passed over as plain tokens.
        if (at(CSS_IDENT) && myBuilder.lookAhead(1) == CSS_COLON) parseDeclaration();
        else parseSupportsCondition();
        expect(CSS_RPAREN, "')' expected");
      }
      else if (at(CSS_IDENT) && myBuilder.lookAhead(1) == CSS_LPAREN && !whitespaceAfterCurrent()) {
        // "selector(a > b)" has its argument parsed as a selector list, since "selector" is one of
        // SELECTOR_FUNCTIONS.
        parseFunction(true);
      }
      else {
        myBuilder.advanceLexer();
      }
    }
  }

  private void errorUntilSemicolon(String message) {
    PsiBuilder.Marker error = myBuilder.mark();
    // Leaves the ';' or '}' for the caller; if the current token is already one of them, the error
    // element is empty.
    while (!myBuilder.eof() && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
      myBuilder.advanceLexer();
    }
    error.error(message);
  }

  private void errorToken(String message) {
    PsiBuilder.Marker error = myBuilder.mark();
    // Consumes the current token, which keeps any loop that calls this moving on unexpected input.
    myBuilder.advanceLexer();
    error.error(message);
  }

  private void expect(IElementType type, String message) {
    if (at(type)) myBuilder.advanceLexer();
    else myBuilder.error(message);
  }

  private void expectOneOf(IElementType first, IElementType second, String message) {
    if (at(first) || at(second)) myBuilder.advanceLexer();
    else myBuilder.error(message);
  }

  private void expectAdjacent(IElementType type, String message) {
    if (at(type) && !whitespaceBefore()) myBuilder.advanceLexer();
    else myBuilder.error(message);
  }

  private boolean at(IElementType type) {
    return myBuilder.getTokenType() == type;
  }

  private boolean atKeyword(String keyword) {
    return at(CSS_ATKEYWORD) && keyword.equalsIgnoreCase(myBuilder.getTokenText());
  }

  /**
   * Whether whitespace or a comment stands between the previous token and the current one.
   */
  private boolean whitespaceBefore() {
    // Called for its side effect: the builder skips whitespace and comments up to the current
    // token, so rawLookup(-1) looks at what lies just before it.
    myBuilder.getTokenType();
    IElementType previous = myBuilder.rawLookup(-1);
    return previous != null && myBuilder.isWhitespaceOrComment(previous);
  }

  private boolean whitespaceAfterCurrent() {
    // True when whitespace or a comment lies between the current token and the next, as between
    // "calc" and "(" in "calc (".
    IElementType next = myBuilder.rawLookup(1);
    return next != null && myBuilder.isWhitespaceOrComment(next);
  }
}
