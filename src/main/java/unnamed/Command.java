/*
 * Builds a search form of two history combo boxes, a check box, three enum choice combos and a
 * column of buttons. It is either packed into a SolsaVoDialog when a frame is given, or embedded
 * with a title label when it is not. Callers read the user's choices through the getters. The
 * attached FindReplaceHandler decides whether the type combo is enabled: it is enabled only while
 * the handler is not ready. That in turn gates the default button through refreshButtonState.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class Command extends GBLPanel {
  private HistoryComboBox historyBox;
  private HistoryComboBox expressionBox;
  private JComboBox typeCombo;
  private JCheckBox checkBox;
  private JComboBox stepCombo;
  private JComboBox scopeCombo;
  JDialog dialog;
  private JLabel titleLabel;
  private JButton defaultButton;
  ActionListener buttonListener;
  FindReplaceHandler source;
  /**
   * Built once at class load. Entries 0 to 2 make up titles in updateTitle, entry 5 marks the
   * default button, and the others label rows and buttons.
   */
  private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
  decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
  decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
  decodeString(decodeChars("")) };

  /**
   * Set in the static block at the end of the class. Static initializers run in textual order, so
   * strings is already filled when that block reads strings[2] and strings[5].
   */
  private static String[] defaultButtons;

  /**
   * A null frame yields an embedded panel with titleLabel set and dialog null. A non-null frame
   * yields the reverse, and only that form supports showAt, showDialog and hideDialog.
   */
  public Command(Frame frame, String expression, FindReplaceHandler source) {
    buttonListener = new ActionDispatcher(this);
    if(frame == null) {
      titleLabel = (JLabel) add(new CenteredLabel(strings[2]), LAST_IN_ROW | FILL_HORIZONTAL | SPACE_TOP | ANCHOR_WEST);
    }

    addLabel(strings[9], LAST_IN_ROW | FLUSH_BOTTOM | ANCHOR_WEST);
    historyBox = new RefreshingPanel(this, true);
    add(new ZeroWidthPanel(historyBox), LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH);
    addLabel(strings[3], LAST_IN_ROW | FLUSH_BOTTOM | ANCHOR_WEST);
    expressionBox = new HistoryComboBox(true);
    add(new ZeroWidthPanel(expressionBox), LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH);

    checkBox = addCheckBox(strings[4], LAST_IN_ROW | FLUSH_BOTTOM | ANCHOR_WEST, true);

    addLabel(strings[11], FLUSH_RIGHT | ANCHOR_WEST);
    final JComboBox typeCombo = new CharsetComboBox();
    for(final FileChooserPanel type: FileChooserPanel.values()) {
      typeCombo.addItem(type);
    }

    this.typeCombo = typeCombo;
    add(typeCombo, FILL_HORIZONTAL | HOG_BOTH);
    typeCombo.addActionListener(new RunActionListener(this));
    addSpacer(LAST_IN_ROW | REALLY_HOG_WIDTH);

    addLabel(strings[7], FLUSH_RIGHT | ANCHOR_WEST);
    final JComboBox scopeCombo = new CharsetComboBox();
    for(final SearchMode type: SearchMode.values()) {
      scopeCombo.addItem(type);
    }

    this.scopeCombo = scopeCombo;
    add(scopeCombo, FILL_HORIZONTAL | HOG_BOTH);

    addSpacer(LAST_IN_ROW | REALLY_HOG_WIDTH);

    addLabel(strings[10], FLUSH_RIGHT | ANCHOR_WEST);
    final JComboBox stepCombo = new CharsetComboBox();
    stepCombo.addItem(StepAction.UNFOLD);
    stepCombo.addItem(StepAction.STOP);
    stepCombo.addItem(StepAction.SKIP);

    this.stepCombo = stepCombo;
    add(stepCombo, FILL_HORIZONTAL | HOG_BOTH);
    addSpacer(LAST_IN_ROW | REALLY_HOG_WIDTH);

    // With the eight entries from the static block, buttons 0 to 6 get FLUSH_BOTTOM and button 7
    // gets 0.
    for(int i = 0; i < defaultButtons.length; ++i) {
      JButton button = addButton(defaultButtons[i],
                                 LAST_IN_ROW | FILL_HORIZONTAL | HOG_HEIGHT | (i < defaultButtons.length - 1 ? FLUSH_BOTTOM : 0),
                                 buttonListener);
      button.setDefaultCapable(false);
      button.setMargin(new Insets(0, 0, 0, 0));
      // defaultButtons[1] is strings[5] itself, so this match always happens and defaultButton is
      // non-null when refreshButtonState runs.
      if(defaultButtons[i].equals(strings[5])) {
        this.defaultButton = button;
      }
    }

    JButton clearButton = addButton(strings[6], LAST_IN_ROW | FILL_HORIZONTAL | HOG_HEIGHT, buttonListener);
    clearButton.setDefaultCapable(false);
    clearButton.setMargin(new Insets(0, 0, 0, 0));

    // The extra button and the dialog exist only in the framed form. The panel must be fully
    // populated before pack() sizes the dialog.
    if(frame != null) {
      addButton(strings[8], LAST_IN_ROW | HOG_HEIGHT, buttonListener).setMargin(new Insets(0, 0, 0, 0));
      dialog = new SolsaVoDialog(frame);
      dialog.getContentPane().add(this);
      dialog.pack();
    } else {
      // An empty filler that takes the spare height, keeping the controls at the top of the
      // embedded panel.
      this.add(new JPanel(false), LAST_IN_ROW | FILL_BOTH | REALLY_HOG_HEIGHT);
      MouseFocusTracker.install(this);
    }

    finish();

    // Runs after dialog is created, so the title goes to the dialog in the framed form and to
    // titleLabel otherwise.
    updateTitle(expression);
    // Goes through setSource so the type combo and default button state are computed once at
    // construction.
    setSource(source);
  }

  /**
   * The default button is enabled when the type combo is disabled, because getType then reports
   * PLAIN_TEXT, or when PLAIN_TEXT is selected.
   */
  final void refreshButtonState() {
    FileChooserPanel type = (FileChooserPanel) this.typeCombo.getSelectedItem();
    this.defaultButton.setEnabled(!this.typeCombo.isEnabled()
        || type == FileChooserPanel.PLAIN_TEXT);
  }

  /**
   * Reads the first combo box, the one built as a RefreshingPanel.
   */
  public String getExpression() {
    return historyBox.getText();
  }

  public String getScope() {
    return expressionBox.getText();
  }

  public boolean isCheckBoxSelected() {
    return checkBox.isSelected();
  }

  /**
   * A disabled combo means the source is ready, and the type is then fixed to PLAIN_TEXT whatever
   * is selected.
   */
  public FileChooserPanel getType() {
    if(!typeCombo.isEnabled()) {
      return FileChooserPanel.PLAIN_TEXT;
    }
    return (FileChooserPanel) typeCombo.getSelectedItem();
  }

  public StepAction getStep() {
    return (StepAction) stepCombo.getSelectedItem();
  }

  public SearchMode getScopeType() {
    return (SearchMode) scopeCombo.getSelectedItem();
  }

  /**
   * With a null file the title stays strings[2]. For a file named b.txt with a non-null parent
   * path p, the title is strings[1] + "b.txt" + strings[0] + p. Without a parent path the last two
   * parts are dropped.
   */
  public void updateTitle(String file) {
    String title = strings[2];
    if(file != null) {
      File f = new File(file);
      String path = FileUtils.parentPath(f);
      if(path != null) {
        title = strings[1] + f.getName() + strings[0]
                + path;
      } else {
        title = strings[1] + f.getName();
      }
    }
    if(dialog != null) {
      dialog.setTitle(title);
    } else if(titleLabel != null) {
      titleLabel.setText(title);
    }
  }

  final void resetInputs() {
    historyBox.commitText();
    expressionBox.commitText();
  }

  public void setSource(FindReplaceHandler source) {
    this.source = source;
    refreshEnabled();
  }

  /**
   * Compares by identity, so notices from any other handler are ignored.
   */
  public void onSourceChanged(FindReplaceHandler loader, String file) {
    if(loader != source) {
      return;
    }
    updateTitle(file);
  }

  /**
   * With a null source, both the combo and button states are left unchanged.
   */
  public void refreshEnabled() {
    if(source != null) {
      typeCombo.setEnabled(!source.isReady());
      refreshButtonState();
    }
  }

  public void disposeDialog() {
    if(dialog != null) {
      dialog.dispose();
    }
  }

  /**
   * Needs the framed form, since dialog is assigned only when a frame was passed.
   */
  public void showAt(Component owner) {
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
    focusInput();
  }

  public void showDialog() {
    dialog.setVisible(true);
    focusInput();
  }

  /**
   * Preloads the clipboard selection, when there is one, into the first combo. It then focuses
   * that combo's editor and selects all of its text, which assumes the editor component is a
   * JTextField.
   */
  public void focusInput() {
    String text = SelectionClipboard.getText();
    if(text != null) {
      historyBox.setSelectedItem(text);
    }
    historyBox.getEditor().getEditorComponent().requestFocusInWindow();
    ((JTextField) historyBox.getEditor().getEditorComponent()).selectAll();
  }

  public void hideDialog() {
    dialog.setVisible(false);
  }

  void addEnterKeyListener(JComboBox comboBox) {
    comboBox.getEditor().getEditorComponent().addKeyListener(new FindComboEnterListener(this));
  }

  /**
   * Alters only a one-character array, XORing its single char with 115, and returns every other
   * array unchanged.
   */
  private static char[] decodeChars(String s) {
    char[] c = s.toCharArray();
    if(c.length == 1) {
      c[0] ^= 115;
    }
    return c;
  }

  /**
   * XORs each char in place with a key picked by index mod 5. For example, index 7 gives 7 % 5 =
   * 2, so it uses key 7. The result is interned.
   */
  private static String decodeString(char[] c) {
    for(int i = 0, len = c.length; i < len; ++i) {
      switch(i % 5) {
      case 0:
        c[i] ^= 59;
        break;

      case 1:
        c[i] ^= 113;
        break;

      case 2:
        c[i] ^= 7;
        break;

      case 3:
        c[i] ^= 15;
        break;

      default:
        c[i] ^= 115;
        break;
      }
    }
    return (new String(c)).intern();
  }

  static {
    // Entries 0 and 1 reuse strings[2] and strings[5], followed by six more labels, eight entries
    // in all.
    defaultButtons = (new String[] { strings[2], strings[5],
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) });
  }
}
