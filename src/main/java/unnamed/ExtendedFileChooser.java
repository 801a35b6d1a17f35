package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * <p>
 * Extends the standard Swing file chooser. The chooser is shown in its own
 * dialog, with an accessory panel of buttons, a field under the chooser showing
 * the current directory, and an optional message bar.
 */
public class ExtendedFileChooser extends JFileChooser {
    private JDialog dialog;
    private JTextField pathField;
    private GBLPanel panel;
    boolean pinned;
    boolean parentless;
    boolean resizing;

    /** Field displaying message */
    JLabel messageLabel;
    /** Time of message display */
    long messageTime;
    /** Listener for modifying the file chooser */
    private ActionListener listener = new FileChooserActionListener(this);

    // GUI components used when name combo is enabled:
    private JComboBox filterCombo;
    /** Filter for file names */
    ListFileFilter nameFilter;
    /** Default name shown in the filter list */
    private String defaultName;
    /** Whether filter is changing */
    private boolean filterChanging;

    /**
     * Creates a file chooser dialog with no flags.
     * 
     * @param mode      Supplies the title, button text, mnemonic and tool tip.
     * @param parent    Dialog is positioned over this component, if possible.
     * @param extension Text placed into the title.
     */
    public ExtendedFileChooser(ChooserMode mode, Component parent, String extension) {
        this(mode, parent, extension, EnumSet.noneOf(ChooserFlag.class));
    }

    /**
     * Creates file chooser with flags...
     * 
     * @param mode
     * @param parent
     * @param extension
     * @param flags
     */
    public ExtendedFileChooser(ChooserMode mode, Component parent, String extension, EnumSet flags) {
        this(mode, parent, extension, flags, null);
    }

    /**
     * Creates a file chooser dialog.
     * 
     * @param mode          Supplies the title, button text, mnemonic and tool
     *                      tip.
     * @param parentControl Dialog is positioned over this control, if possible.
     * @param extension     Text placed into the title.
     * @param flags         Additional options ({@link ChooserFlag}).
     * @param defaultName   Default file name.
     */
    public ExtendedFileChooser(ChooserMode mode, Component parentControl, String extension, EnumSet flags,
            String defaultName) {
        this(parentControl,
                mode.title == null ? mode.buttonText : mode.buttonText + extension + mode.title, flags, defaultName,
                mode.approveText, mode.mnemonic, mode.toolTip, null, mode.bottomBar);
    }

    /**
     * Constructor invoked by other constructors.
     * 
     * @param parent
     * @param title
     * @param flags
     * @param nameComboDefault
     * @param buttonText
     * @param mnemonic
     * @param tooltip
     * @param approveLabelText
     * @param bottomBar
     */
    public ExtendedFileChooser(Component parent, String title, EnumSet flags, String nameComboDefault, String buttonText,
            char mnemonic, String tooltip, String approveLabelText, boolean bottomBar) {
        Component realParent = parent;
        for (; realParent != null; realParent = realParent.getParent()) {
            if (realParent instanceof Frame || realParent instanceof Dialog) {
                break;
            }
        }
        parentless = realParent == null;

        // Boolean options:
        this.defaultName = nameComboDefault;
        int gapX = 1;
        boolean showPin = flags.contains(ChooserFlag.STAYUP_PIN);
        setDialogType(JFileChooser.CUSTOM_DIALOG);
        setFileHidingEnabled(true);

        String initialPath = SystemUtils.getProperty(strings[12]);
        setCurrentDirectory(new File(initialPath));
        setApproveButtonText(buttonText);
        setApproveButtonMnemonic(mnemonic);
        setApproveButtonToolTipText(tooltip);
        if (approveLabelText != null) {
            setOkButtonText(approveLabelText);
        }

        if (realParent == null || realParent instanceof Frame) {
            Frame ownerFrame = (Frame) realParent;
            dialog = new AutoPackDialog(this, ownerFrame, title, false);
        } else {
            Dialog parentDialog = (Dialog) realParent;
            dialog = new AutoPackDialog(this, parentDialog, title, false);
        }

        GBLPanel accessoryPanel = new GBLPanel();

        JToggleButton detailsButton = new JToggleButton(ComponentFactory.loadIcon(strings[6]),
                false);
        detailsButton.setActionCommand(strings[7]);
        detailsButton.setToolTipText(strings[17]);
        detailsButton.setMargin(new Insets(0, 0, 0, 0));
        detailsButton.addActionListener(listener);
        int anchor = gapX != 0 ? 1024 : 0;
        accessoryPanel.add(detailsButton, gapX != 0 ? GBLPanel.HOG_BOTH | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM : GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH);

        // Add "Pin" toggle button.
        if (showPin) {
            JToggleButton pinButton = new JToggleButton(ComponentFactory.loadIcon(ExtendedFileChooser.strings[19]), false);
            pinButton.setActionCommand(ExtendedFileChooser.strings[5]);
            pinButton.setToolTipText(ExtendedFileChooser.strings[13]);
            pinButton.setMargin(new Insets(0, 0, 0, 0));
            pinButton.addActionListener(listener);
            accessoryPanel.add(pinButton, gapX != 0 ? GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL : GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM);
        }

        JButton cancelButton = new JButton(ComponentFactory.loadIcon(ExtendedFileChooser.strings[11]));
        cancelButton.setToolTipText(ExtendedFileChooser.strings[15]);
        cancelButton.setActionCommand(ExtendedFileChooser.strings[22]);
        cancelButton.addActionListener(listener);
        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        accessoryPanel.add(cancelButton, gapX != 0 ? GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL : GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH);

        JButton okButton = new JButton(ComponentFactory.loadIcon(ExtendedFileChooser.strings[18]));
        okButton.setToolTipText(ExtendedFileChooser.strings[21]);
        okButton.setActionCommand(ExtendedFileChooser.strings[10]);
        okButton.addActionListener(listener);
        okButton.setMargin(new Insets(0, 0, 0, 0));
        accessoryPanel.add(okButton, gapX != 0 ? GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM : GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH);

        // Add filler panel to stretch out rest of button area.
        if (gapX != 0) {
            boolean showHelp = flags.contains(ChooserFlag.HELP_BUTTON);
            accessoryPanel.add(new JPanel(false), (showHelp ? 0 : GBLPanel.LAST_IN_ROW) | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.HOG_HEIGHT | GBLPanel.FLUSH_LEFT);

            if (showHelp) {
                accessoryPanel.addButton(ExtendedFileChooser.strings[16], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM, listener);
            }
        }
        if (bottomBar) {
            accessoryPanel.addLabel(strings[8], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            filterCombo = new CharsetComboBox();
            setDefaultName(this.defaultName);
            accessoryPanel.add(filterCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
        }

        this.panel = accessoryPanel;

        JScrollPane accessoryScrollPane = new BorderlessScrollPane(this, accessoryPanel);
        accessoryScrollPane.setBorder(null);
        accessoryScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setAccessory(accessoryScrollPane);

        Container dialogContentPane = dialog.getContentPane();
        dialogContentPane.setLayout(new BorderLayout());
        dialogContentPane.add(this, strings[20]);

        pathField = new PathField(this);
        pathField.setToolTipText("");
        pathField.setEditable(false);
        updateDirectoryLabel();
        pathField.setBorder(BorderFactory.createLoweredBevelBorder());
        dialogContentPane.add(pathField, strings[14]);

        if (flags.contains(ChooserFlag.SHOW_MESSAGE_BAR)) {
            messageLabel = new JLabel(" ");
            messageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
            dialogContentPane.add(messageLabel, strings[9]);
            addMouseMotionListener(new MouseMotionHandler(this));
        }

    }

    /**
     * Change the current directory.
     * 
     * @param newDir
     */
    @Override
    public void setCurrentDirectory(File newDir) {
        File currentPath = getCurrentDirectory();
        if (currentPath != null && currentPath.equals(newDir)) {
            return;
        }
        File canonicalPath = newDir;
        try {
            if (canonicalPath != null) {
                canonicalPath = newDir.getCanonicalFile();
            }
        } catch (IOException ioe) {
        }

        if (PlatformInfo.isWindowsPlatform() && canonicalPath != null
                && canonicalPath.getName().endsWith(strings[3])) {
            String targetPath = ShortcutResolver.readLinkTarget(canonicalPath.getAbsolutePath());
            String error = null;
            if (targetPath == null) {
                error = strings[25];
            } else {
                File targetFile = new File(targetPath);

                if (isTraversable(targetFile)) {
                    canonicalPath = targetFile;
                } else if (targetFile.exists()) {
                    error = strings[27] + targetFile.getAbsolutePath() + strings[24];
                } else {
                    error = strings[27] + targetFile.getAbsolutePath() + strings[26];
                }
            }

            if (error != null) {
                PromptDialog.showError(this, error);

                // Change to the root of a known directory
                File parent;
                File newRoot = new File(SystemUtils.getProperty(strings[28]));
                while ((parent = newRoot.getParentFile()) != null) {
                    newRoot = parent;
                }
                super.setCurrentDirectory(newRoot);

                if (currentPath != null) {
                    super.setCurrentDirectory(currentPath);
                }
                return;
            }
        }
        super.setCurrentDirectory(canonicalPath);

        // Update path label to the new current directory.
        if (pathField != null) {
            updateDirectoryLabel();
        }
    }

    /**
     * Get whether file chooser is pinned.
     * 
     * @return
     */
    public boolean isPinned() {
        return pinned;
    }

    /**
     * Get the extra user panel
     * 
     * @return
     */
    public GBLPanel getPanel() {
        return panel;
    }

    /**
     * Sets the default name to display with the filter combo.
     * 
     * @param name New name, possibly null.
     */
    public void setDefaultName(String name) {
        if (filterCombo.getItemCount() > 0) {
            filterCombo.removeAllItems();
        }
        defaultName = name;
        if (defaultName != null) {
            filterCombo.addItem(defaultName);
            filterCombo.setSelectedItem(defaultName);
        }
    }

    /**
     * Add a field for the user to enter a file name, with its own name filter.
     * Should be added before showing the dialog.
     */
    public void addNameField() {
        GBLPanel panel = getPanel();
        panel.add(SwingUtil.createEmptyPanel(), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.REALLY_HOG_HEIGHT | GBLPanel.FLUSH_HORIZONTAL);
        panel.addLabel(strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        JTextField nameField = new NameField();
        panel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        nameFilter = new ListFileFilter("", true);
        addFilter(nameFilter);
        nameField.addActionListener(listener);
        panel.finish();
    }

    /**
     * Resizes the dialog to fit the current size of the accessory panel.
     */
    void resizeAccessory() {
        resizing = true;
        JComponent accessory = getAccessory();

        // Clear out the accessory pane so we can get the size of
        // the dialog without it contributing to the size.
        setAccessory(new JPanel(false));
        dialog.pack();
        Dimension emptyAccessorySize = getAccessory().getSize();
        Dimension dialogSize = dialog.getSize();

        // Put the accessory back in and determine its size.
        setAccessory(accessory);
        dialog.pack();
        Dimension accessorySize = accessory.getPreferredSize();

        // Make the dialog as tall as needed.
        if (accessorySize.height > emptyAccessorySize.height) {
            dialogSize.height += accessorySize.height - emptyAccessorySize.height;
            dialogSize.width = dialog.getWidth();
            dialog.setSize(dialogSize);
        }

        resizing = false;
    }

    /**
     * Add another filter at end of filter list.
     * 
     * @param element
     */
    public void addFilter(FileFilter element) {
        filterChanging = true;
        addChoosableFileFilter(element);
        filterChanging = false;
    }

    /**
     * Set whether dialog is visible.
     * 
     * @param vis
     */
    public void setDialogVisible(boolean vis) {
        dialog.setVisible(vis);
    }

    /**
     * Change the modality of the dialog, showing it again if it was visible.
     * 
     * @param modal
     * @return Whether the dialog was visible.
     */
    public boolean setModalSafely(boolean modal) {
        boolean visible = dialog.isVisible();

        if (dialog.isModal() == modal) {
            return visible;
        }

        if (visible) {
            dialog.setVisible(false);
        }
        dialog.setModal(modal);
        if (visible) {
            dialog.setVisible(true);
        }
        return visible;
    }

    /**
     * Set title of dialog.
     * 
     * @param newTitle
     */
    @Override
    public void setDialogTitle(String newTitle) {
        dialog.setTitle(newTitle);
    }

    @Override
    public void cancelSelection() {
        super.cancelSelection();
        dialog.setVisible(false);
    }

    // declared here so that the package's listeners may fire the chooser's commands
    @Override
    protected void fireActionPerformed(String command) {
        super.fireActionPerformed(command);
    }

    /**
     * Get the dialog itself
     * 
     * @return
     */
    public JDialog getDialog() {
        return dialog;
    }

    @Override
    public Icon getIcon(File file) {
        if (file == null) {
            return null;
        }
        Font font = getFont();

        int size;
        if (font == null) {
            size = 16;
        } else {
            size = getFontMetrics(font).getHeight();
        }
        return IconFactory.forFile(file, size);
    }

    @Override
    public String getName(File file) {
        if (file == null) {
            return strings[0];
        }

        String name;
        try {
            name = super.getName(file);
        } catch (NullPointerException npe) {
            name = file.getName();
        }

        boolean open = ProjectDocument.isFileOpen(file);
        if (open) {
            name = name + strings[1];
        }

        return name;
    }

    @Override
    public String getTypeDescription(File f) {
        String result;
        try {
            result = super.getTypeDescription(f);
        } catch (NullPointerException e) {
            result = "";
        }
        return result;
    }

    /**
     * Clears the cached file data and rescans the current directory.
     */
    @Override
    public void rescanCurrentDirectory() {
        TextFileIndex.clearCache();

        FileChooserUI ui = getUI();
        if (ui != null && ui instanceof BasicFileChooserUI) {
            ((BasicFileChooserUI) ui).getModel().validateFileCache();
        }

        super.rescanCurrentDirectory();
    }

    @Override
    public File getSelectedFile() {
        File result = super.getSelectedFile();

        if (result != null) {
            File resultParent = result.getParentFile();

            // A missing file named like its existing parent stands for the parent.
            int mode = getFileSelectionMode();
            if (mode == JFileChooser.FILES_AND_DIRECTORIES && resultParent != null && resultParent.getName().equals(result.getName())
                    && !result.exists() && resultParent.exists()) {
                result = resultParent;
            }
        }

        // Without an extension, append the item selected in the combo.
        if (result != null && filterCombo != null) {
            if (result.getName().indexOf('.') != -1) {
                return result;
            }
            String selectedItem = (String) filterCombo.getSelectedItem();
            if (!selectedItem.startsWith("")) {
                return result;
            }
            return new File(result.getPath() + selectedItem);
        }
        return result;
    }

    @Override
    public void setFileFilter(FileFilter filter) {
        if (filterChanging) {
            return;
        }
        updateFilterItems(filter);
        super.setFileFilter(filter);
    }

    /**
     * Update filter items displayed in the combo.
     * 
     * @param selectedFilter new selected filter.
     */
    private void updateFilterItems(FileFilter selectedFilter) {
        if (filterCombo == null || defaultName != null) {
            return;
        }
        if (filterCombo.getItemCount() > 0) {
            filterCombo.removeAllItems();
        }

        if (selectedFilter instanceof ExtensionFileFilter) {
            filterCombo.addItem(strings[4]);
            String extension = ((ExtensionFileFilter) selectedFilter).getExtension();
            filterCombo.addItem(extension);
            filterCombo.setSelectedItem(extension);
        } else {
            filterCombo.addItem(strings[4]);
        }

        if (selectedFilter instanceof ListFileFilter) {
            ListFileFilter listFileFilter = (ListFileFilter) selectedFilter;
            int count = listFileFilter.getCount();
            for (int i = 0; i < count; i++) {
                String fileName = listFileFilter.getEntry(i);
                filterCombo.addItem(fileName);
                if (i == 0) {
                    filterCombo.setSelectedItem(fileName);
                }
            }
        } else if (selectedFilter instanceof FileTypeFilter) {
            String[] extensions = ((FileTypeFilter) selectedFilter).getExtensions();
            if (extensions.length == 0) {
                filterCombo.addItem(strings[4]);
            } else {
                for (int i = 0; i < extensions.length; i++) {
                    String extension = "" + extensions[i];
                    filterCombo.addItem(extension);
                    if (i == 0) {
                        filterCombo.setSelectedItem(extension);
                    }
                }
            }
        }
    }

    /**
     * Redefine this method so that we can make sure combo boxes show enough
     * items.
     */
    @Override
    public void updateUI() {
        // Reset the font so the look and feel's font is used.
        setFont(null);
        super.updateUI();
        fixComboBoxes(this);
    }

    /**
     * Traverse descendants of specified component and ensure combo boxes show
     * enough items.
     * 
     * @param component
     */
    private void fixComboBoxes(Component component) {
        if (!(component instanceof JComponent)) {
            return;
        }
        JComponent c = (JComponent) component;

        if (c instanceof JComboBox) {
            JComboBox box = (JComboBox) c;
            if (box.getMaximumRowCount() < 10) {
                box.setMaximumRowCount(10);
            }
        }
        Component[] comps = c.getComponents();

        for (int i = 0; i < comps.length; i++) {
            fixComboBoxes(comps[i]);
        }
    }

    /**
     * Update change directory label to reflect current dir.
     */
    private void updateDirectoryLabel() {
        File directory = getCurrentDirectory();
        String toolTip;
        if (!FileNames.isFileSystem(directory)) {
            toolTip = FileNames.getDisplayName(directory);
        } else {
            toolTip = directory.getPath();
        }
        pathField.setText(toolTip);
    }

    /**
     * If the selected item resolves to a directory, changes into that
     * directory. Otherwise calls super method.
     */
    @Override
    public void approveSelection() {
        if (PlatformInfo.isWindowsPlatform()) {
            File selection = null;
            if (isMultiSelectionEnabled()) {
                File[] files = getSelectedFiles();
                if (files.length == 1) {
                    selection = files[0];
                }
            } else {
                selection = super.getSelectedFile();
            }

            if (selection != null && selection.getName().endsWith(strings[3])) {
                String targetPath = ShortcutResolver.readLinkTarget(selection.getAbsolutePath());
                if (targetPath != null) {
                    File targetFile = new File(targetPath);
                    if (DirectoryUtil.isDirectory(targetFile)) {
                        setCurrentDirectory(targetFile);
                        return;
                    }
                }
            }
        }
        super.approveSelection();
    }

    /**
     * Look for the button with a fixed label and replace its text.
     * 
     * @param string
     */
    public void setOkButtonText(String string) {
        replaceButtonText(this, string);
    }

    /**
     * If the component or its descendants include the button, replace its text.
     * 
     * @param comp
     * @param string
     * @return Whether button found.
     */
    private boolean replaceButtonText(Component comp, String string) {
        if (comp instanceof AbstractButton) {
            if (strings[23].equals(((AbstractButton) comp).getText())) {
                ((AbstractButton) comp).setText(string);
                return true;
            }
        }
        if (!(comp instanceof Container)) {
            return false;
        }
        Component[] components = ((Container) comp).getComponents();
        for (int i = 0; i < components.length; i++) {
            if (replaceButtonText(components[i], string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Show a message in the message field
     * 
     * @param string
     */
    public void showMessage(String string) {
        if (messageLabel == null) {
            return;
        }
        messageLabel.setText(string);
        messageTime = System.currentTimeMillis();
    }

    @Override
    public void setSelectedFile(File file) {
        // Clear the selection before setting the new one.
        super.setSelectedFile(null);

        super.setSelectedFile(file);
    }

    /**
     * Return the active file filter. If there is none, returns the AcceptAll
     * file filter; if that is missing too, a filter from
     * {@link FileTypeFilter#of(int)}.
     * 
     * @return Non-null file filter.
     */
    public FileFilter getEffectiveFilter() {
        FileFilter activeFilter = getFileFilter();
        if (activeFilter != null) {
            return activeFilter;
        }
        activeFilter = getAcceptAllFileFilter();
        if (activeFilter != null) {
            return activeFilter;
        }
        return FileTypeFilter.of(-1);
    }

    private static String[] strings = {
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
    };

    private static char[] decryptChars(String s) {
        char[] chars = s.toCharArray();
        int key = 0x39;
        if (chars.length == 1) {
            chars[0] = (char) (key ^ chars[0]);
        }
        return chars;
    }

    private static String decrypt(char[] chars) {
        int key = 0;
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                key = 0x5e;
                break; // '^'
            case 1:
                key = 0x4b;
                break; // 'K'
            case 2:
                key = 0x20;
                break; // ' '
            case 3:
                key = 0x3e;
                break; // '>'
            default:
                key = 0x39;
                break; // '9'
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
