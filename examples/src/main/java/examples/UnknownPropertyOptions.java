/*
 * Builds a CssUnknownPropertyInspection's options panel and either shows it in a window or drives
 * it without one. In the window, the inspection's settings are printed once the window is closed.
 * With arguments, or with no display, it clicks the panel's check boxes and fills its text field,
 * then prints the settings. Both paths read the settings back from the inspection itself.
 */
package examples;

import com.intellij.psi.css.inspections.CssUnknownPropertyInspection;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Opens the unknown-property options panel in a window and prints the settings when it closes. With arguments (or
 * without a display) it plays the user: ticks the vendor-specific box, ticks the custom box and types the names.
 * Usage: UnknownPropertyOptions [--ignore-vendor] [--custom "name, name"]
 */
public class UnknownPropertyOptions {
  public static void main(String[] args) {
    CssUnknownPropertyInspection inspection = new CssUnknownPropertyInspection();
    if (args.length == 0 && !GraphicsEnvironment.isHeadless()) {
      // The window is built on the event dispatch thread; main returns at once and the print comes
      // later from windowClosed.
      SwingUtilities.invokeLater(() -> {
        JFrame frame = new JFrame("Unknown CSS property");
        // With DISPOSE_ON_CLOSE, closing the window disposes it, which is what fires windowClosed.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(inspection.createOptionsPanel());
        frame.addWindowListener(new WindowAdapter() {
          @Override
          public void windowClosed(WindowEvent e) {
            print(inspection);
          }
        });
        frame.pack();
        frame.setVisible(true);
      });
      return;
    }
    List<Component> components = new ArrayList<>();
    // The panel is flattened depth-first, so boxes.get(0) and boxes.get(1) are the first two check
    // boxes in tree order.
    collect(inspection.createOptionsPanel(), components);
    List<JCheckBox> boxes = new ArrayList<>();
    JTextField field = null;
    for (Component component : components) {
      if (component instanceof JCheckBox box) boxes.add(box);
      // If there are several text fields, the last one found is kept.
      if (component instanceof JTextField text) field = text;
    }
    List<String> options = Arrays.asList(args);
    // doClick acts like a user click, so the panel's own listeners run as they would in the
    // window.
    if (options.contains("--ignore-vendor")) boxes.get(0).doClick();
    if (options.contains("--custom")) {
      boxes.get(1).doClick();
      System.out.println("Custom box ticked, the field is " + (field.isEnabled() ? "enabled" : "disabled"));
      // The field is filled after the box is ticked; its value is the whole argument after
      // --custom, for example "a, b".
      field.setText(args[options.indexOf("--custom") + 1]);
    }
    print(inspection);
  }

  private static void collect(Component component, List<Component> components) {
    components.add(component);
    if (component instanceof Container container) for (Component child : container.getComponents()) collect(child, components);
  }

  private static void print(CssUnknownPropertyInspection inspection) {
    System.out.println("Custom properties " + (inspection.isCustomPropertiesEnabled() ? "on " : "off ") + inspection.myCustomPropertiesList +
                       ", vendor-specific properties " + (inspection.isIgnoreVendorSpecificProperties() ? "ignored" : "reported"));
  }
}
