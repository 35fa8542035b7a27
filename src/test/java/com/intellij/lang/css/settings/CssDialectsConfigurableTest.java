/*
 * Tests the CSS dialects settings page. The project holds a file main.css and a directory theme,
 * and a custom dialect is registered as an extension. The test finds the page's table in the
 * scroll pane at child index 1 of the page's component. It edits the dialect column, applies, and
 * checks that CssDialectMappings then holds exactly the chosen mappings.
 */
package com.intellij.lang.css.settings;

import com.intellij.lang.css.CssDialect;
import com.intellij.lang.css.CssDialectMappings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import junit.framework.TestCase;

public class CssDialectsConfigurableTest extends TestCase {
  public void testChosenDialectsAreStoredOnApply() throws Exception {
    Path dir = Files.createTempDirectory("dialects");
    Files.createDirectory(dir.resolve("theme"));
    Files.writeString(dir.resolve("main.css"), "a {}");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    CssDialect custom = new CssDialect("Custom") {};
    ApplicationManager.getApplication().registerExtension(CssDialect.class, custom);

    CssDialectsConfigurable page = new CssDialectsConfigurable(project);
    JTable table = (JTable)((JScrollPane)page.createComponent().getComponent(1)).getViewport().getView();
    // The table has three rows; row 1 is main.css and row 2 is the theme directory, as the mapping
    // checked at the end shows.
    assertEquals(3, table.getRowCount());
    VirtualFile main = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("main.css").toFile());
    VirtualFile theme = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("theme").toFile());
    assertSame(main, table.getValueAt(1, 0));
    // The editor for a dialect cell is a combo box; item 2 in it is the dialect registered above.
    JComboBox<?> values = (JComboBox<?>)table.getCellEditor(1, 1).getTableCellEditorComponent(table, null, true, 1, 1);
    assertSame(custom, values.getItemAt(2));

    table.setValueAt(CssDialect.CLASSIC, 1, 1);
    table.setValueAt(custom, 2, 1);
    // Setting the values only marks the page as modified; nothing is stored until apply is called,
    // and apply clears the modified flag.
    assertTrue(page.isModified());
    page.apply();
    assertFalse(page.isModified());
    // Only the two rows that were set appear in the mappings; the first row gets no entry.
    assertEquals(Map.of(main, CssDialect.CLASSIC, theme, custom), CssDialectMappings.getInstance(project).getMappings());
  }
}
