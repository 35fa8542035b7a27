// Stand-in for the IDE platform's FieldPanel: a labelled text field (plain Swing).
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FieldPanel extends JPanel {
  private final JTextField myTextField = new JTextField();

  /**
   * Both listeners are ignored: no browse button, no callback on text changes.
   */
  public FieldPanel(String text, String labelText, ActionListener browseButtonActionListener, Runnable documentListener) {
    super(new BorderLayout());
    myTextField.setText(text);
    add(new JLabel(labelText), BorderLayout.NORTH);
    add(myTextField, BorderLayout.CENTER);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myTextField.setEnabled(enabled);
  }
}
