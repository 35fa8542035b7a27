// Stand-in for the IDE platform's ColorPickerListener: a listener a colour dialog is given.
package com.intellij.ui;

public interface ColorPickerListener {
}
