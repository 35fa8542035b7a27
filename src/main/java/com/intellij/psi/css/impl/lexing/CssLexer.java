/*
 * Turns a character range into CSS tokens for the platform's Lexer protocol. start lexes the whole
 * range at once: lexToken appends one type and one start offset per token to two parallel lists,
 * and the other overrides then walk those lists through myIndex. A token ends where the next one
 * begins; the end offset appended last gives the final token its end, and getTokenType returns
 * null once every token has been passed.
 */
package com.intellij.psi.css.impl.lexing;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CSS 3 tokens. The whole range is lexed on start; a dimension is a number followed by an
 * identifier (its unit) or a percent sign.
 */
public class CssLexer extends Lexer {
  private CharSequence myBuffer;
  private int myEnd;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private int myIndex;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myStarts.clear();
    myIndex = 0;
    int offset = startOffset;
    while (offset < endOffset) {
      offset = lexToken(offset);
    }
    myStarts.add(endOffset);
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myStarts.get(myIndex);
  }

  @Override
  public int getTokenEnd() {
    return myStarts.get(myIndex + 1);
  }

  @Override
  public void advance() {
    myIndex++;
  }

  private void add(IElementType type, int start) {
    myTypes.add(type);
    myStarts.add(start);
  }

  private char at(int offset) {
    // Returns 0 past the end, a character no check here accepts, so a lookahead such as at(start +
    // 1) needs no bounds test.
    return offset < myEnd ? myBuffer.charAt(offset) : 0;
  }

  /**
   * Adds the token at the offset (two for a url with an unquoted address) and returns the offset after it.
   */
  private int lexToken(int start) {
    char c = at(start);
    if (isWhitespace(c)) {
      int end = start;
      while (end < myEnd && isWhitespace(at(end))) end++;
      add(TokenType.WHITE_SPACE, start);
      return end;
    }
    if (c == '/' && at(start + 1) == '*') {
      int end = start + 2;
      while (end < myEnd && !(at(end) == '*' && at(end + 1) == '/')) end++;
      add(CssElementTypes.CSS_COMMENT, start);
      return Math.min(end + 2, myEnd);
    }
    if (c == '"' || c == '\'') {
      add(CssElementTypes.CSS_STRING_TOKEN, start);
      return skipString(start);
    }
    // Numbers are tried before identifiers, so "-2px" becomes the number "-2" followed by the
    // identifier "px", while "-a" and "--x" stay identifiers.
    if (isNumberStart(start)) {
      add(CssElementTypes.CSS_NUMBER, start);
      return skipNumber(start);
    }
    if (isIdentStart(start)) {
      int end = skipName(start);
      // Only "url" directly followed by '(', in any letter case, starts a URI; "url (" and "urls("
      // stay plain identifiers.
      if (end - start == 3 && at(end) == '(' && myBuffer.subSequence(start, end).toString().equalsIgnoreCase("url")) {
        return lexUrl(start, end + 1);
      }
      add(CssElementTypes.CSS_IDENT, start);
      return end;
    }
    if (c == '@' && isIdentStart(start + 1)) {
      add(CssElementTypes.CSS_ATKEYWORD, start);
      return skipName(start + 1);
    }
    if (c == '#' && isNameChar(start + 1)) {
      add(CssElementTypes.CSS_HASH, start);
      return skipName(start + 1);
    }
    if (c == '!') {
      int end = start + 1;
      while (isWhitespace(at(end))) end++;
      // Whitespace may separate '!' from the keyword, so "! IMPORTANT" is one token; the length
      // test keeps subSequence inside the range.
      if (end + 9 <= myEnd && myBuffer.subSequence(end, end + 9).toString().equalsIgnoreCase("important")) {
        add(CssElementTypes.CSS_IMPORTANT, start);
        return end + 9;
      }
      // Otherwise "!=" is one token, and a lone '!' falls through to the one-character switch,
      // which has no case for it and makes it a bad character.
      if (at(start + 1) == '=') {
        add(CssElementTypes.CSS_JQUERY_NOT_EQUALS, start);
        return start + 2;
      }
    }
    // Two-character operators are matched before the one-character switch, so "~=" is one token
    // while '~' alone is CSS_TILDA.
    if (at(start + 1) == '=') {
      IElementType operator = switch (c) {
        case '~' -> CssElementTypes.CSS_INCLUDES;
        case '^' -> CssElementTypes.CSS_BEGINS_WITH;
        case '$' -> CssElementTypes.CSS_ENDS_WITH;
        case '*' -> CssElementTypes.CSS_CONTAINS;
        case '|' -> CssElementTypes.CSS_DASHMATCH;
        default -> null;
      };
      if (operator != null) {
        add(operator, start);
        return start + 2;
      }
    }
    add(switch (c) {
      case '{' -> CssElementTypes.CSS_LBRACE;
      case '}' -> CssElementTypes.CSS_RBRACE;
      case '(' -> CssElementTypes.CSS_LPAREN;
      case ')' -> CssElementTypes.CSS_RPAREN;
      case '[' -> CssElementTypes.CSS_LBRACKET;
      case ']' -> CssElementTypes.CSS_RBRACKET;
      case ';' -> CssElementTypes.CSS_SEMICOLON;
      case ':' -> CssElementTypes.CSS_COLON;
      case ',' -> CssElementTypes.CSS_COMMA;
      case '.' -> CssElementTypes.CSS_PERIOD;
      case '*' -> CssElementTypes.CSS_ASTERISK;
      case '+' -> CssElementTypes.CSS_PLUS;
      case '-' -> CssElementTypes.CSS_MINUS;
      case '/' -> CssElementTypes.CSS_SLASH;
      case '>' -> CssElementTypes.CSS_GREATER;
      case '<' -> CssElementTypes.CSS_LESS;
      case '~' -> CssElementTypes.CSS_TILDA;
      case '|' -> CssElementTypes.CSS_PIPE;
      case '&' -> CssElementTypes.CSS_AMPERSAND;
      case '%' -> CssElementTypes.CSS_PERCENT;
      case '=' -> CssElementTypes.CSS_EQ;
      default -> TokenType.BAD_CHARACTER;
    }, start);
    return start + 1;
  }

  /**
   * "url(" then, for an unquoted address, the address up to ")" as one CSS_URL token.
   */
  private int lexUrl(int start, int afterParen) {
    add(CssElementTypes.CSS_URI_START, start);
    int offset = afterParen;
    while (isWhitespace(at(offset))) offset++;
    char c = at(offset);
    // For a quoted address, "url()" or the end of input, only "url(" is added here; the returned
    // offset is just after '(' and the rest is lexed as ordinary tokens.
    if (c == '"' || c == '\'' || c == ')' || offset >= myEnd) {
      return afterParen;
    }
    // Whitespace before an unquoted address gets its own token, so the URL token starts at the
    // address itself.
    if (offset > afterParen) {
      add(TokenType.WHITE_SPACE, afterParen);
    }
    int end = offset;
    // The address stops at ')' or whitespace, and a backslash carries the next character with it,
    // so "url(a\)b)" gives the address "a\)b".
    while (end < myEnd && at(end) != ')' && !isWhitespace(at(end))) {
      end += at(end) == '\\' ? 2 : 1;
    }
    add(CssElementTypes.CSS_URL, offset);
    // The ')' is left for the next lexToken call, which makes it CSS_RPAREN; Math.min caps an
    // escape at the last character.
    return Math.min(end, myEnd);
  }

  private int skipString(int start) {
    char quote = at(start);
    int end = start + 1;
    while (end < myEnd) {
      char c = at(end);
      if (c == quote) return end + 1;
      // A line break ends an unclosed string without becoming part of it, so the next token starts
      // at the break.
      if (c == '\n' || c == '\r') return end;
      end += c == '\\' ? 2 : 1;
    }
    return myEnd;
  }

  private boolean isNumberStart(int offset) {
    char c = at(offset);
    if (c == '+' || c == '-') {
      offset++;
      c = at(offset);
    }
    return Character.isDigit(c) || c == '.' && Character.isDigit(at(offset + 1));
  }

  private int skipNumber(int start) {
    int end = start;
    if (at(end) == '+' || at(end) == '-') end++;
    while (Character.isDigit(at(end))) end++;
    if (at(end) == '.' && Character.isDigit(at(end + 1))) {
      end++;
      while (Character.isDigit(at(end))) end++;
    }
    // An exponent needs a digit after 'e', optionally signed, so "1e3" and "1e-3" are numbers
    // while "2em" stops at "2" and leaves "em" as its unit.
    if ((at(end) == 'e' || at(end) == 'E')
        && (Character.isDigit(at(end + 1)) || (at(end + 1) == '+' || at(end + 1) == '-') && Character.isDigit(at(end + 2)))) {
      end += 2;
      while (Character.isDigit(at(end))) end++;
    }
    return end;
  }

  private boolean isIdentStart(int offset) {
    char c = at(offset);
    if (c == '-') {
      c = at(offset + 1);
      if (c == '-') return true;
      offset++;
    }
    // "--" starts an identifier whatever follows; a single '-' needs a letter, '_', non-ASCII
    // character or escape after it, and a backslash counts only when a character follows it.
    return Character.isLetter(c) || c == '_' || c > 127 || c == '\\' && offset + 1 < myEnd;
  }

  private boolean isNameChar(int offset) {
    char c = at(offset);
    return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c > 127 || c == '\\' && offset + 1 < myEnd;
  }

  private int skipName(int start) {
    int end = start;
    while (end < myEnd && isNameChar(end)) {
      end += at(end) == '\\' ? 2 : 1;
    }
    return Math.min(end, myEnd);
  }

  private static boolean isWhitespace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
  }
}
