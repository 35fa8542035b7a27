// Stand-in for the IDE platform's LanguagePerFileConfigurable: a settings page with a table of a project's directories and files and a value for each.
package com.intellij.util.ui.tree;

import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

public abstract class LanguagePerFileConfigurable<T> implements Configurable {
  private final Project myProject;
  private final Class<T> myValueClass;
  private final PerFileMappings<T> myMappings;
  private final String myCaption;
  private final DefaultTableModel myModel;

  /**
   * overrideQuestion and overrideTitle are ignored, so setting a directory's value never asks
   * whether to override values set below it, as the platform page does.
   */
  protected LanguagePerFileConfigurable(@NotNull Project project, @NotNull Class<T> valueClass, @NotNull PerFileMappings<T> mappings,
                                        String caption, String valueColumnTitle, String overrideQuestion, String overrideTitle) {
    myProject = project;
    myValueClass = valueClass;
    myMappings = mappings;
    myCaption = caption;
    myModel = new DefaultTableModel(new Object[]{"File/Directory", valueColumnTitle}, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return column == 1;
      }
    };
  }

  protected abstract String visualize(@NotNull T t);

  /**
   * A row for the project directory and each directory and file under it (hidden ones left out).
   */
  @Override
  public JComponent createComponent() {
    myModel.setRowCount(0);
    addRows(myProject.getBaseDir());
    reset();
    // A flat table with one row per directory or file, where the platform page shows a tree; paths
    // show relative to the project directory's parent, and hidden names are skipped by addRows.
    JTable table = new JTable(myModel);
    String base = myProject.getBaseDir().getParent() == null ? "" : myProject.getBaseDir().getParent().getPath() + "/";
    table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
      @Override
      protected void setValue(Object value) {
        setText(((VirtualFile)value).getPath().substring(base.length()));
      }
    });
    table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
      @Override
      protected void setValue(Object value) {
        setText(text(value));
      }
    });
    JComboBox<T> values = new JComboBox<>();
    values.addItem(null);
    myMappings.getAvailableValues().forEach(values::addItem);
    values.setRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        return super.getListCellRendererComponent(list, text(value), index, selected, focused);
      }
    });
    table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(values));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(myCaption), BorderLayout.NORTH);
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    return panel;
  }

  private void addRows(VirtualFile file) {
    myModel.addRow(new Object[]{file, null});
    VirtualFile[] children = file.getChildren();
    Arrays.sort(children, Comparator.comparing(VirtualFile::getName));
    for (VirtualFile child : children) {
      if (!child.getName().startsWith(".")) addRows(child);
    }
  }

  private String text(Object value) {
    return value == null ? "" : visualize(myValueClass.cast(value));
  }

  private Map<VirtualFile, T> tableMappings() {
    Map<VirtualFile, T> mappings = new HashMap<>();
    for (int row = 0; row < myModel.getRowCount(); row++) {
      Object value = myModel.getValueAt(row, 1);
      if (value != null) mappings.put((VirtualFile)myModel.getValueAt(row, 0), myValueClass.cast(value));
    }
    return mappings;
  }

  @Override
  public boolean isModified() {
    return !tableMappings().equals(myMappings.getMappings());
  }

  @Override
  public void apply() {
    myMappings.setMappings(tableMappings());
  }

  @Override
  public void reset() {
    Map<VirtualFile, T> mappings = myMappings.getMappings();
    for (int row = 0; row < myModel.getRowCount(); row++) {
      myModel.setValueAt(mappings.get((VirtualFile)myModel.getValueAt(row, 0)), row, 1);
    }
  }
}
