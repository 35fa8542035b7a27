// Stand-in for the IDE platform's FieldPanel: a labelled text field (plain Swing).
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

public class FieldPanel extends JPanel {
  private final JLabel myLabel;
  private final JTextField myTextField = new JTextField();

  public FieldPanel(@Nullable String text, @Nullable String labelText, @Nullable ActionListener browseButtonActionListener,
                    @Nullable Runnable documentListener) {
    super(new BorderLayout());
    myLabel = new JLabel(labelText);
    myTextField.setText(text);
    add(myLabel, BorderLayout.NORTH);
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
    myLabel.setEnabled(enabled);
    myTextField.setEnabled(enabled);
  }
}
