/*
 * Defines the CSS token and element types. Each type decides which node class the parse tree
 * builds for it. Tokens create CssTokenImpl leaves. Composite types create the node from a
 * factory, or a plain CssElementImpl when none is given. The file, lazy stylesheet, declaration
 * block and attribute types come from an application service instead, so that service must be
 * registered before this interface is first used.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The CSS tokens and elements. The file, lazy stylesheet and declaration block types come from
 * CssElementTypesSupplierService, the stub-based ones from its getStubElementTypes().
 */
public interface CssElementTypes {
  /**
   * Fetched when the interface is initialized, which needs a running application. Interface fields
   * initialize in text order, so this line must stay above every field that uses it.
   */
  CssElementTypesSupplierService SUPPLIER = ApplicationManager.getApplication().getService(CssElementTypesSupplierService.class);

  // tokens
  IElementType CSS_IDENT = new CssTokenType("CSS_IDENT");
  /**
   * Each token type below is a distinct object, so the parser and PSI code tell tokens apart by
   * identity.
   */
  IElementType CSS_ATKEYWORD = new CssTokenType("CSS_ATKEYWORD");
  IElementType CSS_HASH = new CssTokenType("CSS_HASH");
  IElementType CSS_NUMBER = new CssTokenType("CSS_NUMBER");
  IElementType CSS_STRING_TOKEN = new CssTokenType("CSS_STRING_TOKEN");
  IElementType CSS_URI_START = new CssTokenType("CSS_URI_START");
  IElementType CSS_URL = new CssTokenType("CSS_URL");
  /**
   * Also the only member of COMMENTS.
   */
  IElementType CSS_COMMENT = new CssTokenType("CSS_COMMENT");
  /**
   * Paired delimiters get separate types for the opening and the closing character.
   */
  IElementType CSS_LBRACE = new CssTokenType("CSS_LBRACE");
  IElementType CSS_RBRACE = new CssTokenType("CSS_RBRACE");
  IElementType CSS_LPAREN = new CssTokenType("CSS_LPAREN");
  IElementType CSS_RPAREN = new CssTokenType("CSS_RPAREN");
  IElementType CSS_LBRACKET = new CssTokenType("CSS_LBRACKET");
  IElementType CSS_RBRACKET = new CssTokenType("CSS_RBRACKET");
  /**
   * CssBlockImpl.addDeclaration compares against this type to see whether a declaration already
   * ends with a semicolon.
   */
  IElementType CSS_SEMICOLON = new CssTokenType("CSS_SEMICOLON");
  /**
   * CssDeclarationImpl.setValue puts a new value right after this token when the declaration has
   * none.
   */
  IElementType CSS_COLON = new CssTokenType("CSS_COLON");
  IElementType CSS_COMMA = new CssTokenType("CSS_COMMA");
  IElementType CSS_PERIOD = new CssTokenType("CSS_PERIOD");
  IElementType CSS_ASTERISK = new CssTokenType("CSS_ASTERISK");
  IElementType CSS_PLUS = new CssTokenType("CSS_PLUS");
  IElementType CSS_MINUS = new CssTokenType("CSS_MINUS");
  IElementType CSS_SLASH = new CssTokenType("CSS_SLASH");
  IElementType CSS_GREATER = new CssTokenType("CSS_GREATER");
  IElementType CSS_LESS = new CssTokenType("CSS_LESS");
  IElementType CSS_TILDA = new CssTokenType("CSS_TILDA");
  IElementType CSS_PIPE = new CssTokenType("CSS_PIPE");
  /**
   * CssSelectorImpl finds this token among a simple selector's children and replaces it with the
   * parent rule's text.
   */
  IElementType CSS_AMPERSAND = new CssTokenType("CSS_AMPERSAND");
  IElementType CSS_PERCENT = new CssTokenType("CSS_PERCENT");
  IElementType CSS_IMPORTANT = new CssTokenType("CSS_IMPORTANT");
  IElementType CSS_EQ = new CssTokenType("CSS_EQ");
  IElementType CSS_INCLUDES = new CssTokenType("CSS_INCLUDES");
  IElementType CSS_BEGINS_WITH = new CssTokenType("CSS_BEGINS_WITH");
  IElementType CSS_CONTAINS = new CssTokenType("CSS_CONTAINS");
  IElementType CSS_ENDS_WITH = new CssTokenType("CSS_ENDS_WITH");
  IElementType CSS_DASHMATCH = new CssTokenType("CSS_DASHMATCH");
  IElementType CSS_JQUERY_NOT_EQUALS = new CssTokenType("CSS_JQUERY_NOT_EQUALS");

  // elements
  IFileElementType CSS_FILE = SUPPLIER.getCssFileElementType();
  /**
   * Built here directly, unlike the lazy stylesheet type below, which comes from the service.
   */
  ILazyParseableElementType CSS_STYLESHEET = new CssStylesheetLazyElementType("CSS_STYLESHEET", CSSLanguage.INSTANCE);
  ILazyParseableElementType CSS_LAZY_STYLESHEET = SUPPLIER.getCssLazyStylesheetElementType();
  /**
   * Constructor references are called only when a node is built, so each node is a new instance.
   */
  IElementType CSS_CHARSET = new CssCompositeElementType("CSS_CHARSET", CssCharsetImpl::new);
  IElementType CSS_IMPORT_LIST = new CssCompositeElementType("CSS_IMPORT_LIST", CssImportListImpl::new);
  IElementType CSS_IMPORT = new CssCompositeElementType("CSS_IMPORT", CssImportImpl::new);
  /**
   * A null factory makes the node a plain CssElementImpl, with no dedicated PSI class.
   */
  IElementType CSS_NAMESPACE_LIST = new CssCompositeElementType("CSS_NAMESPACE_LIST", null);
  IElementType CSS_NAMESPACE = new CssCompositeElementType("CSS_NAMESPACE", CssNamespaceImpl::new);
  /**
   * CssRulesetListImpl also appears nested inside media rules and is walked recursively there.
   */
  IElementType CSS_RULESET_LIST = new CssCompositeElementType("CSS_RULESET_LIST", CssRulesetListImpl::new);
  IElementType CSS_RULESET = new CssCompositeElementType("CSS_RULESET", CssRulesetImpl::new);
  IElementType CSS_SELECTOR_LIST = new CssCompositeElementType("CSS_SELECTOR_LIST", CssSelectorListImpl::new);
  IElementType CSS_SELECTOR = new CssCompositeElementType("CSS_SELECTOR", CssSelectorImpl::new);
  IElementType CSS_SIMPLE_SELECTOR = new CssCompositeElementType("CSS_SIMPLE_SELECTOR", CssSimpleSelectorImpl::new);
  IElementType CSS_SELECTOR_SUFFIX_LIST = new CssCompositeElementType("CSS_SELECTOR_SUFFIX_LIST", null);
  IElementType CSS_CLASS = new CssCompositeElementType("CSS_CLASS", CssClassImpl::new);
  IElementType CSS_ID_SELECTOR = new CssCompositeElementType("CSS_ID_SELECTOR", CssIdSelectorImpl::new);
  /**
   * Looked up by name in the function the service returns, instead of being built here like its
   * neighbours.
   */
  IElementType CSS_ATTRIBUTE = SUPPLIER.getStubElementTypes().invoke("CSS_ATTRIBUTE");
  IElementType CSS_ATTRIBUTE_RSIDE = new CssCompositeElementType("CSS_ATTRIBUTE_RSIDE", CssAttributeRSideImpl::new);
  IElementType CSS_PSEUDO_CLASS = new CssCompositeElementType("CSS_PSEUDO_CLASS", CssPseudoClassImpl::new);
  IElementType CSS_PSEUDO_ELEMENT = new CssCompositeElementType("CSS_PSEUDO_ELEMENT", CssPseudoElementImpl::new);
  /**
   * The debug name is passed to the service, which builds the lazily parsed type.
   */
  ILazyParseableElementType CSS_DECLARATION_BLOCK = SUPPLIER.getCssDeclarationBlockElementType("CSS_DECLARATION_BLOCK");
  IElementType CSS_DECLARATION = new CssCompositeElementType("CSS_DECLARATION", CssDeclarationImpl::new);
  IElementType CSS_TERM_LIST = new CssCompositeElementType("CSS_TERM_LIST", CssTermListImpl::new);
  IElementType CSS_TERM = new CssCompositeElementType("CSS_TERM", CssTermImpl::new);
  IElementType CSS_NUMBER_TERM = new CssCompositeElementType("CSS_NUMBER_TERM", null);
  IElementType CSS_FUNCTION = new CssCompositeElementType("CSS_FUNCTION", CssFunctionImpl::new);
  IElementType CSS_URI = new CssCompositeElementType("CSS_URI", CssUriImpl::new);
  IElementType CSS_STRING = new CssCompositeElementType("CSS_STRING", CssStringImpl::new);
  /**
   * The lambda reads CSS_MEDIA only when a node is created, after this field has been set, so the
   * shared CssAtRuleImpl gets the media type.
   */
  IElementType CSS_MEDIA = new CssCompositeElementType("CSS_MEDIA", () -> new CssAtRuleImpl(CssElementTypes.CSS_MEDIA));
  /**
   * CssRulesetListImpl.isForScreen walks this element's children to decide whether a media rule or
   * import applies to screen.
   */
  IElementType CSS_MEDIA_QUERY_LIST = new CssCompositeElementType("CSS_MEDIA_QUERY_LIST", null);
  /**
   * Each query in a list is a separate child of this type, and isForScreen checks each one on its
   * own.
   */
  IElementType CSS_MEDIA_QUERY = new CssCompositeElementType("CSS_MEDIA_QUERY", null);
  IElementType CSS_MEDIA_FEATURE = new CssCompositeElementType("CSS_MEDIA_FEATURE", null);
  IElementType CSS_SUPPORTS = new CssCompositeElementType("CSS_SUPPORTS", () -> new CssAtRuleImpl(CssElementTypes.CSS_SUPPORTS));
  IElementType CSS_SUPPORTS_CONDITION = new CssCompositeElementType("CSS_SUPPORTS_CONDITION", null);
  IElementType CSS_FONTFACE = new CssCompositeElementType("CSS_FONTFACE", () -> new CssAtRuleImpl(CssElementTypes.CSS_FONTFACE));
  IElementType CSS_PAGE = new CssCompositeElementType("CSS_PAGE", () -> new CssAtRuleImpl(CssElementTypes.CSS_PAGE));
  IElementType CSS_KEYFRAMES = new CssCompositeElementType("CSS_KEYFRAMES", () -> new CssAtRuleImpl(CssElementTypes.CSS_KEYFRAMES));
  IElementType CSS_KEYFRAME_RULE = new CssCompositeElementType("CSS_KEYFRAME_RULE", null);
  IElementType CSS_KEYFRAME_SELECTOR = new CssCompositeElementType("CSS_KEYFRAME_SELECTOR", null);
  IElementType CSS_CUSTOM_PROPERTY_AT_RULE = new CssCompositeElementType("CSS_CUSTOM_PROPERTY_AT_RULE", CssCustomPropertyAtRuleImpl::new);
  /**
   * The catch-all at-rule shares CssAtRuleImpl with the named at-rules above.
   */
  IElementType CSS_AT_RULE = new CssCompositeElementType("CSS_AT_RULE", () -> new CssAtRuleImpl(CssElementTypes.CSS_AT_RULE));

  /**
   * Uses the platform's whitespace token, not a CSS-specific one.
   */
  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
  TokenSet COMMENTS = TokenSet.create(CSS_COMMENT);
  /**
   * The attribute selector comparison operators, grouped so they can be tested in one membership
   * check.
   */
  TokenSet ATTRIBUTE_OPERATORS = TokenSet.create(CSS_EQ, CSS_INCLUDES, CSS_BEGINS_WITH, CSS_CONTAINS, CSS_ENDS_WITH, CSS_DASHMATCH);

  /**
   * Leaf type whose nodes are built as CssTokenImpl with the matched text.
   */
  class CssTokenType extends IElementType implements ILeafElementType {
    public CssTokenType(@NotNull String debugName) {
      super(debugName, CSSLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public ASTNode createLeafNode(@NotNull CharSequence leafText) {
      return new CssTokenImpl(this, leafText);
    }
  }

  /**
   * A composite whose node is its own PSI: the factory's, or a plain CssElementImpl.
   */
  class CssCompositeElementType extends IElementType implements ICompositeElementType {
    /**
     * Null means createCompositeNode falls back to a plain CssElementImpl of this type.
     */
    private final Supplier<ASTNode> myFactory;

    public CssCompositeElementType(@NotNull String debugName, @Nullable Supplier<ASTNode> factory) {
      super(debugName, CSSLanguage.INSTANCE);
      myFactory = factory;
    }

    @NotNull
    @Override
    public ASTNode createCompositeNode() {
      // Each call builds a new node, either from the factory or as a plain element.
      return myFactory != null ? myFactory.get() : new CssElementImpl(this);
    }
  }
}
