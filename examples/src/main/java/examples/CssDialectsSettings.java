/*
 * Builds the settings page's Swing component, then either drives it from code or shows it in a
 * modal dialog. In both paths the page's apply writes the stored CssDialectMappings, which are
 * read back and printed sorted by path. The scripted path finds the page's table by a depth-first
 * search of the component tree and starts editing the row that holds the file. It sets the combo
 * box editor to the named dialect and commits the edit before applying. System.exit ends the run
 * in both paths.
 */
package examples;

import com.intellij.lang.css.CssDialect;
import com.intellij.lang.css.CssDialectMappings;
import com.intellij.lang.css.settings.CssDialectsConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Opens the CSS dialects settings page of the project on a directory in a window (OK, Apply, Cancel), or, given a file
 * and a dialect's name, chooses that dialect for the file in the page's table and applies, without a window. Prints
 * the stored mappings at the end.
 * Usage: CssDialectsSettings &lt;directory&gt; [&lt;file&gt; &lt;dialect&gt;]
 */
public class CssDialectsSettings {
  public static void main(String[] args) {
    Project project = ProjectManager.getInstance().loadAndOpenProject(new File(args[0]).getAbsolutePath());
    CssDialectsConfigurable page = new CssDialectsConfigurable(project);
    // The table and its editors exist only inside this component, so it is created before either
    // path touches them.
    JComponent component = page.createComponent();
    if (args.length > 2) {
      JTable table = findTable(component);
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args[1]).getAbsoluteFile());
      int row = 0;
      while (row < table.getRowCount() && table.getValueAt(row, 0) != file) row++;
      // Reaching the row count means no row's first column holds that file.
      if (row == table.getRowCount()) throw new IllegalArgumentException(args[1] + " is not in the project");
      // Editing column 1 makes the table install its cell editor, whose component is then read as
      // a combo box of dialect choices.
      table.editCellAt(row, 1);
      JComboBox<?> values = (JComboBox<?>)table.getEditorComponent();
      for (int i = 0; i < values.getItemCount(); i++) {
        // Items that are not CssDialect are skipped. If several items share the display name, the
        // last one stays selected. With no match, the selection is left as it was.
        if (values.getItemAt(i) instanceof CssDialect dialect && dialect.getDisplayName().equals(args[2])) values.setSelectedIndex(i);
      }
      // stopCellEditing commits the combo's selection into the table, so isModified and apply see
      // the new dialect.
      if (table.isEditing()) table.getCellEditor().stopCellEditing();
      System.out.println("Modified: " + page.isModified());
      page.apply();
    }
    else {
      // A modal dialog with no owner: setVisible blocks until dispose, so the mappings below are
      // read only after the dialog closes.
      JDialog dialog = new JDialog((Frame)null, page.getDisplayName(), true);
      JPanel buttons = new JPanel();
      // OK applies, then closes. Apply only applies. Cancel closes without applying.
      buttons.add(button("OK", () -> { page.apply(); dialog.dispose(); }));
      buttons.add(button("Apply", page::apply));
      buttons.add(button("Cancel", dialog::dispose));
      dialog.add(component, BorderLayout.CENTER);
      dialog.add(buttons, BorderLayout.SOUTH);
      dialog.pack();
      dialog.setVisible(true);
    }
    Map<VirtualFile, CssDialect> mappings = CssDialectMappings.getInstance(project).getMappings();
    System.out.println(mappings.isEmpty() ? "No mappings" : "Mappings:");
    // Paths are sorted, then printed relative to the working directory. For example, with working
    // directory /w, the file /w/a/b.css prints as a/b.css.
    mappings.entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().getPath())).forEach(e -> System.out.println(
      "  " + Path.of("").toAbsolutePath().relativize(e.getKey().toIoFile().toPath()) + " -> " + e.getValue().getDisplayName()));
    System.exit(0);
  }

  private static JButton button(String text, Runnable action) {
    JButton button = new JButton(text);
    button.addActionListener(e -> action.run());
    return button;
  }

  /**
   * Depth-first search that returns the first JTable met, or null when the tree holds none.
   */
  private static JTable findTable(Component component) {
    if (component instanceof JTable table) return table;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTable table = findTable(child);
        if (table != null) return table;
      }
    }
    return null;
  }
}
