/*
 * Reports CSS declarations whose property name has no known descriptor, highlighting the name like
 * an unknown symbol and attaching a quick fix. For each run, buildVisitor creates a visitor that
 * looks only at elements that are the first child of a declaration with a null descriptor.
 * Vendor-specific names are reported with a fix that turns on the ignore option in the project
 * profile, or are skipped when that option is on. Other names are reported unless they are in the
 * lowercase custom-property list while that list is enabled, or are "src" inside @font-face. The
 * options panel writes straight into the public fields, and its comma-separated text field
 * rebuilds the custom list on every edit.
 */
package com.intellij.psi.css.inspections;

import com.intellij.CommonBundle;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ModifiableModel;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.JDOMExternalizableStringList;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.FieldPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssUnknownPropertyInspection extends CssBaseInspection {
  private static final Logger LOG = Logger.getInstance("com.intellij.psi.css.inspections.CssUnknownPropertyInspection");
  @NonNls public static final String SHORT_NAME = "CssUnknownProperty";

  // Settings panel
  public boolean myCustomPropertiesEnabled;
  /**
   * When true, vendor-specific names are not reported at all; the quick fix below sets it on the
   * profile's instance of this inspection.
   */
  public boolean myIgnoreVendorSpecificProperties;
  /**
   * Entries are expected in lowercase, because isCustomProperty lowercases its argument before the
   * lookup; reparseProperties replaces the whole list rather than editing it.
   */
  public JDOMExternalizableStringList myCustomPropertiesList = new JDOMExternalizableStringList();
  private JCheckBox myIgnoreVendorSpecificPropertiesCheckBox;
  private JCheckBox myCustomPropertiesCheckBox;

  public CssUnknownPropertyInspection() {
  }

  /**
   * Uses the given list object as is instead of a fresh empty one.
   */
  CssUnknownPropertyInspection(JDOMExternalizableStringList customPropertiesList) {
    myCustomPropertiesList = customPropertiesList;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return CssBundle.message("css.inspections.unknown.property");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return SHORT_NAME;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new UnknownPropertyVisitor(holder);
  }

  @Nullable
  public JComponent createOptionsPanel() {
    // The controls are stacked vertically in the bottom area of a BorderLayout panel. Every
    // control writes to the fields at once, with no separate apply step.
    final JPanel result = new JPanel(new BorderLayout());
    final JPanel internalPanel = new JPanel();
    internalPanel.setLayout(new BoxLayout(internalPanel, BoxLayout.Y_AXIS));
    result.add(internalPanel, BorderLayout.SOUTH);
    final FieldPanel additionalAttributesPanel =
      new FieldPanel(null, CssBundle.message("css.inspections.custom.properties.title"), null, null);
    additionalAttributesPanel.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(final DocumentEvent e) {
        final Document document = e.getDocument();
        try {
          // The whole text is reread on each change and the list is rebuilt, so typing "foo, Bar"
          // yields ["foo", "bar"].
          final String text = document.getText(0, document.getLength());
          if (text != null) {
            reparseProperties(text.trim());
          }
        }
        catch (BadLocationException ex) {
          LOG.error(ex);
        }
      }
    });

    myIgnoreVendorSpecificPropertiesCheckBox = new JCheckBox(CssBundle.message("css.inspections.vendor.specific.checkbox.label"));
    myIgnoreVendorSpecificPropertiesCheckBox.setSelected(myIgnoreVendorSpecificProperties);
    myIgnoreVendorSpecificPropertiesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        final boolean selected = myIgnoreVendorSpecificPropertiesCheckBox.isSelected();
        // The comparison only skips a write of a value that is already stored.
        if (selected != myIgnoreVendorSpecificProperties) {
          myIgnoreVendorSpecificProperties = selected;
        }
      }
    });
    myCustomPropertiesCheckBox = new JCheckBox(CssBundle.message("css.inspections.custom.checkbox.label"));
    myCustomPropertiesCheckBox.setSelected(myCustomPropertiesEnabled);
    myCustomPropertiesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        final boolean selected = myCustomPropertiesCheckBox.isSelected();
        // The field panel is enabled or disabled with the checkbox, so the list can only be edited
        // while custom properties are on.
        if (selected != myCustomPropertiesEnabled) {
          myCustomPropertiesEnabled = selected;
          additionalAttributesPanel.setEnabled(myCustomPropertiesEnabled);
        }
      }
    });
    internalPanel.add(myIgnoreVendorSpecificPropertiesCheckBox);
    internalPanel.add(myCustomPropertiesCheckBox);
    internalPanel.add(additionalAttributesPanel);
    // Keeps the panel's own preferred height but fixes its preferred width at 150 pixels.
    additionalAttributesPanel.setPreferredSize(new Dimension(150, additionalAttributesPanel.getPreferredSize().height));
    additionalAttributesPanel.setEnabled(myCustomPropertiesEnabled);
    // Shows the current list joined by commas, for example "foo,bar".
    additionalAttributesPanel.setText(createPropertiesString());
    return result;
  }

  private class UnknownPropertyVisitor extends CssElementVisitor {
    private final ProblemsHolder myHolder;

    public UnknownPropertyVisitor(final ProblemsHolder holder) {
      myHolder = holder;
    }

    /**
     * Elements that fail isSuitableElement or are not an unmatched declaration name are ignored,
     * and every other element gets at most one problem.
     */
    public void visitElement(PsiElement element) {
      if (!isSuitableElement(element)) {
        return;
      }
      if (isMatchingElement(element)) {
        // skip declarations that directly follow non-CSS content
        final PsiElement prevLeaf = PsiTreeUtil.prevLeaf(element);
        // A declaration name whose preceding leaf is in a language other than CSS is not reported.
        if (prevLeaf != null && prevLeaf.getLanguage() != CssSupportLoader.CSS_FILE_TYPE.getLanguage()) return;
        // The cast holds because isMatchingElement returns true only when the parent is a
        // CssDeclaration.
        CssDeclaration decl = (CssDeclaration)element.getParent();
        String propertyName = CssDescriptorsUtil.getCannonicalPropertyName(decl);
        // Vendor-specific names never reach the custom-list check: they are either reported with
        // the ignore fix or dropped.
        if (CssElementDescriptorFactory.isVendorSpecificElement(propertyName)) {
          if (!isIgnoreVendorSpecificProperties()) myHolder.registerProblem(element, CssBundle.message("css.inspections.unknown.message", propertyName),
                                            ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                                            new CssIgnoreVendorSpecificPropertiesQuickFix());
        }
        else if (!(isCustomPropertiesEnabled() && isCustomProperty(propertyName)) && !isToIgnore(propertyName, decl)) {
          myHolder.registerProblem(
            element, CssBundle.message("css.inspections.unknown.message", propertyName),
            ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
            new CssUnknownPropertyIntentionAction(propertyName)
          );
        }
      }
    }

    // "src" is valid inside @font-face
    private boolean isToIgnore(final String propertyName, final CssDeclaration declaration) {
      // All four checks must hold, so a null name or declaration never counts as ignorable.
      return propertyName != null &&
          declaration != null &&
          propertyName.equals("src") &&
          CssUtil.isInsideFontFace(declaration);
    }
  }

  /**
   * Joins with bare commas, so ["a", "b"] gives "a,b" and an empty list gives "".
   */
  private String createPropertiesString() {
    final StringBuffer buffer = new StringBuffer();
    for (String property : myCustomPropertiesList) {
      if (buffer.length() == 0) {
        buffer.append(property);
      }
      else {
        buffer.append(',');
        buffer.append(property);
      }
    }
    return buffer.toString();
  }

  boolean isCustomProperty(@NotNull String property) {
    return myCustomPropertiesList.contains(property.toLowerCase());
  }

  public boolean isIgnoreVendorSpecificProperties() {
    return myIgnoreVendorSpecificProperties;
  }

  public boolean isCustomPropertiesEnabled() {
    return myCustomPropertiesEnabled;
  }

  JDOMExternalizableStringList getCustomPropertiesList() {
    return myCustomPropertiesList;
  }

  private void reparseProperties(@NotNull String properties) {
    // A new list object replaces the old one. StringTokenizer yields no empty tokens, so "a,,b"
    // gives ["a", "b"], and each token is lowercased and trimmed.
    myCustomPropertiesList = new JDOMExternalizableStringList();
    @NonNls final StringTokenizer tokenizer = new StringTokenizer(properties, ",");
    while (tokenizer.hasMoreTokens()) {
      myCustomPropertiesList.add(tokenizer.nextToken().toLowerCase().trim());
    }
  }

  /**
   * Normalizes the name with trim then lowercase, adds it only if absent, and turns custom
   * properties on so that the name takes effect.
   */
  public void addCustomPropertyName(@NotNull String name) {
    final String property = name.trim().toLowerCase();
    if (!isCustomProperty(property)) {
      myCustomPropertiesList.add(property);
    }
    if (!isCustomPropertiesEnabled()) {
      myCustomPropertiesEnabled = true;
    }
  }

  /**
   * True when the element sits inside a declaration whose first child is an unmatched name and is
   * not that name itself, i.e. some other part of such a declaration.
   */
  public static boolean isValueForMatchingElement(final PsiElement element) {
    final CssDeclaration decl = CssUtil.getDeclaration(element);
    if (decl != null) {
      final PsiElement child = decl.getFirstChild();
      return child != element && isMatchingElement(child);
    }
    return false;
  }

  /**
   * An element matches only if it is its CssDeclaration parent's first child and the declaration
   * has no descriptor; parse error elements never match.
   */
  public static boolean isMatchingElement(final PsiElement element) {
    if (element instanceof PsiErrorElement) return false;
    final PsiElement parent = element.getParent();
    if (parent instanceof CssDeclaration && parent.getFirstChild() == element) {
      return ((CssDeclaration)parent).getDescriptor() == null;
    }
    return false;
  }

  /**
   * Quick fix offered for vendor-specific names that switches the whole inspection to ignore them.
   */
  private static class CssIgnoreVendorSpecificPropertiesQuickFix implements LocalQuickFix {
    private CssIgnoreVendorSpecificPropertiesQuickFix() {
    }

    @NotNull
    public String getName() {
      return CssBundle.message("css.unknown.vendor.property.fix.name");
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      // The flag is changed on the tool taken from the project profile's modifiable model, not on
      // the instance that reported the problem, and commit stores it in the profile.
      final ModifiableModel model = InspectionProjectProfileManager.getInstance(project).getInspectionProfile().getModifiableModel();
      final LocalInspectionToolWrapper wrapper =
          (LocalInspectionToolWrapper)model
              .getInspectionTool(CssUnknownPropertyInspection.SHORT_NAME, descriptor.getPsiElement());
      final CssUnknownPropertyInspection unknownPropertyInspection = (CssUnknownPropertyInspection)wrapper.getTool();
      unknownPropertyInspection.myIgnoreVendorSpecificProperties = true;
      model.isProperSetting(HighlightDisplayKey.find(CssUnknownPropertyInspection.SHORT_NAME));
      try {
        model.commit();
      }
      catch (IOException e) {
        // A failed commit is shown to the user in an error dialog instead of being thrown.
        Messages.showErrorDialog(project, e.getMessage(), CommonBundle.getErrorTitle());
      }
    }
  }
}
