// Stand-in for the IDE platform's OptRegularComponent: a control of an options pane.
package com.intellij.codeInspection.options;

public interface OptRegularComponent {
}
