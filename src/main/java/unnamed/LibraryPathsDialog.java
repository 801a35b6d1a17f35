package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class LibraryPathsDialog
   extends SolsaVoDialog
   implements ActionListener
{
  private HistoryComboBox fileList;
  private ExtendedFileChooser fileDialog;
  private JComboBox sourceCombo, targetCombo, modeCombo;
  private JTextField limitField;
  
  private String lastPath;
  private List cachedFiles;
  private File lastFile;

  public LibraryPathsDialog() {
    super(MainFrame.getInstance());

    setTitle(strings[14]);

    GBLPanel dialog_gblp = new GBLPanel();
    getContentPane().add(dialog_gblp);

    dialog_gblp.addLabel(strings[9], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);

    JPanel file_panel = new JPanel(false);
    file_panel.setLayout(new BorderLayout());
    dialog_gblp.add(file_panel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH);

    if (LibraryPaths.installs == null) {
      LibraryPaths.scanInstalls();
    }

    String[] install_names = new String[LibraryPaths.installs.size() + 1];
    install_names[0] = strings[0];
    for (int i = 0; i < LibraryPaths.installs.size(); i++) {
      install_names[i + 1] = ((FileSizeEntry)LibraryPaths.installs.get(i)).file.getAbsolutePath();
    }
    fileList = new HistoryComboBox(Integer.MAX_VALUE, 10, false, install_names);
    fileList.addItemListener(
       new FileListItemListener(this));
    file_panel.add(new ZeroWidthPanel(fileList), strings[8]);

    JButton browseButton = new JButton(strings[6]);
    browseButton.addActionListener(this);
    file_panel.add(browseButton, strings[13]);

    GBLPanel left_gblp = new GBLPanel();
    dialog_gblp.add(left_gblp, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.REALLY_HOG_WIDTH);

    left_gblp.addLabel(strings[11], GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST);
    sourceCombo = new CharsetComboBox();
    sourceCombo.addItem(strings[0]);
    left_gblp.add(sourceCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);

    left_gblp.addLabel(strings[12], GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST);
    targetCombo = new CharsetComboBox();
    targetCombo.addItem(new FileEntry(""));
    left_gblp.add(targetCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);


    left_gblp.addLabel(strings[15], GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST);
    modeCombo = new CharsetComboBox();
    modeCombo.addItem(new FileEntry(""));
    left_gblp.add(modeCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);

    JPanel limit_panel = new JPanel(false);
    limit_panel.setLayout(new BorderLayout());
    limit_panel.add(new JLabel(strings[7]), strings[10]);
    limitField = new EditorTextField();
    limit_panel.add(limitField, strings[8]);

    dialog_gblp.add(limit_panel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.REALLY_HOG_WIDTH);
    dialog_gblp.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

    dialog_gblp.addButtonPanel(strings[16], strings[4],
                               GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
    dialog_gblp.finish();
    pack();
  }

  public static void populateCombo(JComboBox target_combo, List candidate_paths) {
    FileEntry selected = (FileEntry)target_combo.getSelectedItem();

    List path_list = new ArrayList();
    path_list.add(new FileEntry(""));
    if (candidate_paths != null) {
      path_list.addAll(candidate_paths);
    }

    target_combo.removeAllItems();
    for (int i = 0; i < path_list.size(); i++) {
      target_combo.addItem(path_list.get(i));
    }

    if (selected != null && path_list.contains(selected)) {
      target_combo.setSelectedItem(selected);
    }
    else {
      target_combo.setSelectedIndex(0);
    }
  }

  private void loadSettings() {
    fileList.setText(LibraryPaths.mode);
    fileList.commitText();
    refreshSourceList();
    sourceCombo.setSelectedItem(LibraryPaths.version);
    if (!LibraryPaths.version.equals(sourceCombo.getSelectedItem())) {
      sourceCombo.setSelectedItem(strings[0]);
    }
    targetCombo.setSelectedItem(LibraryPaths.primaryPath);
    if (!LibraryPaths.primaryPath.equals(targetCombo.getSelectedItem())) {
      targetCombo.setSelectedItem(LibraryPaths.fallbackPath);
    }

    modeCombo.setSelectedItem(LibraryPaths.secondaryPath);
    if (!LibraryPaths.secondaryPath.equals(modeCombo.getSelectedItem())) {
      modeCombo.setSelectedItem(LibraryPaths.fallbackPath);
    }
    limitField.setText(LibraryPaths.label);
  }

  private void refreshSourceList() {
    String resolved_path = LibraryPaths.resolvePath(fileList.getText());
    if (resolved_path.equals(lastPath)) return;
    lastPath = resolved_path;

    List file_list = getFileList(new File(resolved_path));

    String selected = (String)sourceCombo.getSelectedItem();

    List path_list = new ArrayList();
    path_list.add(strings[0]);
    if (file_list != null) {
      path_list.addAll(file_list);
    }

    sourceCombo.removeAllItems();
    for (int i = 0; i < path_list.size(); i++) {
      sourceCombo.addItem(path_list.get(i));
    }

    if (selected != null && path_list.contains(selected)) {
      sourceCombo.setSelectedItem(selected);
    }
    else {
      sourceCombo.setSelectedItem(strings[0]);
    }

    File current_path = new File(resolved_path);
    VersionedLibraries list_pair;
    if (current_path.equals(LibraryPaths.cachedRoot)) {
      list_pair = LibraryPaths.cachedInstall;
    }
    else {
      list_pair = LibraryPaths.scanVersions(current_path);
    }

    populateCombo(targetCombo, list_pair.firstList);
    populateCombo(modeCombo, list_pair.secondList);
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    if (cmd.equals(strings[6])) {
      if (fileDialog == null) {
        fileDialog = new ExtendedFileChooser(ChooserMode.CHOOSE, this, strings[5],
                                             EnumSet.noneOf(ChooserFlag.class), null);
        fileDialog.setDialogTitle(strings[3]);
        fileDialog.getDialog().setModal(true);
        fileDialog.getDialog().setAlwaysOnTop(true);
        fileDialog.setCurrentDirectory(DefaultDirectories.getFile());
        fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        fileDialog.addActionListener(new ApproveFileActionListener(this));
      }
      fileDialog.setDialogVisible(true);
    }
    else if (cmd.equals(strings[4])) {
      String limit_text = limitField.getText();
      try {
        Integer.parseInt(limit_text);
      }
      catch (NumberFormatException ex) {
        PromptDialog.showError(this, strings[1]);
        return;
      }

      LibraryPaths.mode = fileList.getText();
      LibraryPaths.refreshInstalls();
      fileList.commitText();

      LibraryPaths.version = (String)sourceCombo.getSelectedItem();
      LibraryPaths.primaryPath = (FileEntry)targetCombo.getSelectedItem();
      LibraryPaths.secondaryPath = (FileEntry)modeCombo.getSelectedItem();
      LibraryPaths.label = limit_text;

      setVisible(false);
    }
    else if (cmd.equals(strings[2])) {
      setVisible(false);
    }
  }

  private List getFileList(File dir_source) {
    if (dir_source == null) return null;
    if (dir_source.equals(lastFile)) return cachedFiles;
    cachedFiles = LibraryPaths.listLanguages(dir_source);

    lastFile = dir_source;
    return cachedFiles;
  }

  /* Package-level access to private members. */
  static void callRefreshSourceList(LibraryPathsDialog dialog) {
    dialog.refreshSourceList();
  }

  static ExtendedFileChooser fileDialogOf(LibraryPathsDialog dialog) {
    return dialog.fileDialog;
  }

  static HistoryComboBox fileListOf(LibraryPathsDialog dialog) {
    return dialog.fileList;
  }

  static void callLoadSettings(LibraryPathsDialog dialog) {
    dialog.loadSettings();
  }

  private static char[] toKeyChars(String plain) {
    char[] chars = plain.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x11;
    return chars;
  }

  /* Strings are stored XOR-encoded with a five character key. */
  private static String decodeString(char[] encoded) {
    char[] decoded = encoded;
    for (int i = 0, len = decoded.length; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 104; break;
        case 1: key = 106; break;
        case 2: key = 34; break;
        case 3: key = 72; break;
        default: key = 17; break;
      }
      decoded[i] ^= key;
    }
    return new String(decoded).intern();
  }

  private static String[] strings = {
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars(""))
  };

}
