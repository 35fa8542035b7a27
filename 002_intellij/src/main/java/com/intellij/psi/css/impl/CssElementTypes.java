package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.impl.stubs.CssStubElementTypesSupplierService;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The CSS tokens and elements. The file, lazy stylesheet and declaration block types come from
 * CssElementTypesSupplierService, the stub-based ones from CssStubElementTypesSupplierService.
 */
public interface CssElementTypes {
  CssElementTypesSupplierService SUPPLIER = ApplicationManager.getApplication().getService(CssElementTypesSupplierService.class);

  // tokens
  IElementType CSS_IDENT = new CssElementType("CSS_IDENT");
  IElementType CSS_ATKEYWORD = new CssElementType("CSS_ATKEYWORD");
  IElementType CSS_HASH = new CssElementType("CSS_HASH");
  IElementType CSS_NUMBER = new CssElementType("CSS_NUMBER");
  IElementType CSS_STRING_TOKEN = new CssElementType("CSS_STRING_TOKEN");
  IElementType CSS_URI_START = new CssElementType("CSS_URI_START");
  IElementType CSS_URL = new CssElementType("CSS_URL");
  IElementType CSS_COMMENT = new CssElementType("CSS_COMMENT");
  IElementType CSS_LBRACE = new CssElementType("CSS_LBRACE");
  IElementType CSS_RBRACE = new CssElementType("CSS_RBRACE");
  IElementType CSS_LPAREN = new CssElementType("CSS_LPAREN");
  IElementType CSS_RPAREN = new CssElementType("CSS_RPAREN");
  IElementType CSS_LBRACKET = new CssElementType("CSS_LBRACKET");
  IElementType CSS_RBRACKET = new CssElementType("CSS_RBRACKET");
  IElementType CSS_SEMICOLON = new CssElementType("CSS_SEMICOLON");
  IElementType CSS_COLON = new CssElementType("CSS_COLON");
  IElementType CSS_COMMA = new CssElementType("CSS_COMMA");
  IElementType CSS_PERIOD = new CssElementType("CSS_PERIOD");
  IElementType CSS_ASTERISK = new CssElementType("CSS_ASTERISK");
  IElementType CSS_PLUS = new CssElementType("CSS_PLUS");
  IElementType CSS_MINUS = new CssElementType("CSS_MINUS");
  IElementType CSS_SLASH = new CssElementType("CSS_SLASH");
  IElementType CSS_GREATER = new CssElementType("CSS_GREATER");
  IElementType CSS_LESS = new CssElementType("CSS_LESS");
  IElementType CSS_TILDA = new CssElementType("CSS_TILDA");
  IElementType CSS_PIPE = new CssElementType("CSS_PIPE");
  IElementType CSS_AMPERSAND = new CssElementType("CSS_AMPERSAND");
  IElementType CSS_PERCENT = new CssElementType("CSS_PERCENT");
  IElementType CSS_IMPORTANT = new CssElementType("CSS_IMPORTANT");
  IElementType CSS_EQ = new CssElementType("CSS_EQ");
  IElementType CSS_INCLUDES = new CssElementType("CSS_INCLUDES");
  IElementType CSS_BEGINS_WITH = new CssElementType("CSS_BEGINS_WITH");
  IElementType CSS_CONTAINS = new CssElementType("CSS_CONTAINS");
  IElementType CSS_ENDS_WITH = new CssElementType("CSS_ENDS_WITH");
  IElementType CSS_DASHMATCH = new CssElementType("CSS_DASHMATCH");
  IElementType CSS_JQUERY_NOT_EQUALS = new CssElementType("CSS_JQUERY_NOT_EQUALS");

  // elements
  IFileElementType CSS_FILE = SUPPLIER.getCssFileElementType();
  ILazyParseableElementType CSS_STYLESHEET = new CssStylesheetLazyElementType("CSS_STYLESHEET", CSSLanguage.INSTANCE);
  ILazyParseableElementType CSS_LAZY_STYLESHEET = SUPPLIER.getCssLazyStylesheetElementType();
  IElementType CSS_CHARSET = new CssElementType("CSS_CHARSET");
  IElementType CSS_IMPORT_LIST = new CssElementType("CSS_IMPORT_LIST");
  IElementType CSS_IMPORT = new CssElementType("CSS_IMPORT");
  IElementType CSS_NAMESPACE_LIST = new CssElementType("CSS_NAMESPACE_LIST");
  IElementType CSS_NAMESPACE = new CssElementType("CSS_NAMESPACE");
  IElementType CSS_RULESET_LIST = new CssElementType("CSS_RULESET_LIST");
  IElementType CSS_RULESET = new CssElementType("CSS_RULESET");
  IElementType CSS_SELECTOR_LIST = new CssElementType("CSS_SELECTOR_LIST");
  IElementType CSS_SELECTOR = new CssElementType("CSS_SELECTOR");
  IElementType CSS_SIMPLE_SELECTOR = new CssElementType("CSS_SIMPLE_SELECTOR");
  IElementType CSS_SELECTOR_SUFFIX_LIST = new CssElementType("CSS_SELECTOR_SUFFIX_LIST");
  IElementType CSS_CLASS = new CssElementType("CSS_CLASS");
  IElementType CSS_ID_SELECTOR = new CssElementType("CSS_ID_SELECTOR");
  IElementType CSS_ATTRIBUTE = SUPPLIER.getStubElementTypes().invoke("CSS_ATTRIBUTE");
  IElementType CSS_ATTRIBUTE_RSIDE = new CssElementType("CSS_ATTRIBUTE_RSIDE");
  IElementType CSS_PSEUDO_CLASS = new CssElementType("CSS_PSEUDO_CLASS");
  IElementType CSS_PSEUDO_ELEMENT = new CssElementType("CSS_PSEUDO_ELEMENT");
  ILazyParseableElementType CSS_DECLARATION_BLOCK = SUPPLIER.getCssDeclarationBlockElementType("CSS_DECLARATION_BLOCK");
  IElementType CSS_DECLARATION = new CssElementType("CSS_DECLARATION");
  IElementType CSS_TERM_LIST = new CssElementType("CSS_TERM_LIST");
  IElementType CSS_TERM = new CssElementType("CSS_TERM");
  IElementType CSS_NUMBER_TERM = new CssElementType("CSS_NUMBER_TERM");
  IElementType CSS_FUNCTION = new CssElementType("CSS_FUNCTION");
  IElementType CSS_URI = new CssElementType("CSS_URI");
  IElementType CSS_STRING = new CssElementType("CSS_STRING");
  IElementType CSS_MEDIA = new CssElementType("CSS_MEDIA");
  IElementType CSS_MEDIA_QUERY_LIST = new CssElementType("CSS_MEDIA_QUERY_LIST");
  IElementType CSS_MEDIA_QUERY = new CssElementType("CSS_MEDIA_QUERY");
  IElementType CSS_MEDIA_FEATURE = new CssElementType("CSS_MEDIA_FEATURE");
  IElementType CSS_SUPPORTS = new CssElementType("CSS_SUPPORTS");
  IElementType CSS_SUPPORTS_CONDITION = new CssElementType("CSS_SUPPORTS_CONDITION");
  IElementType CSS_FONTFACE = new CssElementType("CSS_FONTFACE");
  IElementType CSS_PAGE = new CssElementType("CSS_PAGE");
  IElementType CSS_KEYFRAMES = new CssElementType("CSS_KEYFRAMES");
  IElementType CSS_KEYFRAME_RULE = new CssElementType("CSS_KEYFRAME_RULE");
  IElementType CSS_KEYFRAME_SELECTOR = new CssElementType("CSS_KEYFRAME_SELECTOR");
  IElementType CSS_CUSTOM_PROPERTY_AT_RULE = new CssElementType("CSS_CUSTOM_PROPERTY_AT_RULE");
  IElementType CSS_AT_RULE = new CssElementType("CSS_AT_RULE");

  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
  TokenSet COMMENTS = TokenSet.create(CSS_COMMENT);
  TokenSet ATTRIBUTE_OPERATORS = TokenSet.create(CSS_EQ, CSS_INCLUDES, CSS_BEGINS_WITH, CSS_CONTAINS, CSS_ENDS_WITH, CSS_DASHMATCH);

  class CssElementType extends IElementType {
    public CssElementType(String debugName) {
      super(debugName, CSSLanguage.INSTANCE);
    }
  }
}
