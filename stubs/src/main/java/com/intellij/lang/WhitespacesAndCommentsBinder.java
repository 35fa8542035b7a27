// Stand-in for the IDE platform's WhitespacesAndCommentsBinder.
package com.intellij.lang;

public interface WhitespacesAndCommentsBinder {
}
