/*
 * Shows a two-page Swing dialog that gathers files from a ProjectDocument and writes them into an
 * archive, in either JAR or ZIP packaging. A CardLayout switches between the pages. The first page
 * holds the mode radio buttons, the filter checkboxes, the filtered file list, the extra classpath
 * list and the output path. The second page holds a main-class combo box and a key/value settings
 * table. All choices live in a ProjectSettings object, which getClasspath and setClasspath
 * serialize. setVisible loads the file sets and rebuilds the list, onNext checks the input before
 * turning the page, and buildArchive runs collectFiles and hands the aligned file and entry-name
 * lists to ZipExporter.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import solsavo.tool.SolsaVoDialog;

public class FileChooserDialog extends SolsaVoDialog
{
      /**
       * Single-bit masks, one for each filter checkbox. The constructor and updateFileList use the
       * same literal values from 1 to 128, so a filter mask is an OR of these bits; for example 4
       * | 64 = 68 selects two filters.
       */
      private static final int FILTER_JAR = 1;
      private static final int FILTER_CLASSES = 2;
      private static final int FILTER_SOURCES = 4;
      private static final int FILTER_PACKAGED = 8;
      private static final int FILTER_NESTED = 16;
      private static final int FILTER_JARS = 32;
      private static final int FILTER_EXTENSIONS = 64;
      /**
       * When this bit is set, updateFileList disables every other filter checkbox, leaving only
       * this one usable.
       */
      private static final int FILTER_ADD = 128;
    /**
     * Built once in the static block, shared by every dialog instance, and handed to the matching
     * FileChooserField.
     */
    private static ExtensionFileFilter jarFilter;
    private static ExtensionFileFilter zipFilter;
     /**
      * Holds the packaging type, filter mask, both output roots, the extra classpath, the
      * main-class annotation and the extras map; the widgets are pushed from and pulled into it.
      */
     ProjectSettings state;
    /**
     * Always set through FileUtils.parentDirectory; relative display paths, the path fields and
     * the extra classpath entries are all computed against it.
     */
    File baseDir;
     ProjectDocument project;
    /**
     * Pairs each mask bit with a label; the constructor attaches one checkbox to each holder, in
     * array order.
     */
    OptionHolder[] filterOptions;
    private ButtonGroup modeGroup;
    private JLabel pathLabel;
    /**
     * Its DefaultListModel is rebuilt from scratch by updateFileList; getFileList reads its
     * elements back as File objects.
     */
    private JList fileList;
    private JList extraList;
    /**
     * Shows the classpath list held in state; callers must call refresh after they change that
     * list.
     */
    private ListContentsModel extraModel;
    /**
     * Only one of the two path fields is visible at a time; setMode toggles them by packaging
     * type.
     */
    FileChooserField jarPathField;
    private FileChooserField zipPathField;
     JComboBox mainClassBox;
    private JTable settingsTable;
    private DefaultTableModel tableModel;
    /**
     * Two cards are added: the file page first and the settings page second. setVisible returns to
     * the first card and onNext advances.
     */
    CardLayout cards;
    /**
     * These four are null until loadFileSets runs on the first setVisible(true); updateFileList
     * returns early while projectFiles is still null.
     */
    private Set projectFiles;
    private Set siblingFiles;
    private Set sourceDirs;
    private File projectDir;
     JButton okButton;
    private JButton finishButton;
     OptionsFileChooser fileChooser;
    /**
     * Replaced on every collectFiles call: a new builder in JAR mode, null otherwise. buildArchive
     * merges its entries and then calls cleanup.
     */
    private TempZipBuilder jarBuilder;
    /**
     * Set to true only while setMode selects a radio button programmatically.
     */
    boolean modeChanging;
     /**
      * Set to true for the whole of populateMainClassBox while it rebuilds the combo items.
      */
     boolean comboUpdating;
    /**
     * Set to true while refreshSettingsTable or syncMainClassRow rewrite table rows, and reset on
     * every exit path.
     */
    boolean tableUpdating;
    /**
     * One listener instance serves the side button box and both bottom button panels.
     */
    private ActionListener buttonListener;
    // Encoded string table, decoded once at class load
    private static String[] strings = {
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
            decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")) };
    
    /**
     * Static initializers run in textual order, so the strings array above is filled before this
     * block reads strings[31] and strings[33]; placing this block before the array would read a
     * null array.
     */
    static
    {
        jarFilter = new ExtensionFileFilter(FileChooserDialog.strings[33], decodeString(toCharArray("")));
        zipFilter = new ExtensionFileFilter(FileChooserDialog.strings[31], decodeString(toCharArray("")));
    }
    
    /**
     * Builds both cards, then calls setMode(ZIP) to bring the widgets into line with state.
     * setMode needs okButton, pathLabel and both path fields, so it can only run after they are
     * created.
     */
    public FileChooserDialog(final JFrame parent, final File baseDir, final ProjectDocument project) {
        super(parent);
        // The bit values match the FILTER_ constants, and array order fixes the left-to-right
        // order of the checkboxes.
        this.filterOptions = new OptionHolder[] { new OptionHolder(1, FileChooserDialog.strings[34]), new OptionHolder(2, FileChooserDialog.strings[27]), new OptionHolder(4, FileChooserDialog.strings[29]), new OptionHolder(8, FileChooserDialog.strings[30]), new OptionHolder(16, FileChooserDialog.strings[39]), new OptionHolder(32, FileChooserDialog.strings[23]), new OptionHolder(64, FileChooserDialog.strings[35]), new OptionHolder(128, FileChooserDialog.strings[37]) };
        this.extraModel = new ListContentsModel(this);
        this.buttonListener = new FileChooserDialogListener(this);
        this.project = project;
        this.baseDir = FileUtils.parentDirectory(baseDir);
        // state must exist before setMode, refreshSettingsTable and the path fields read it
        // further down.
        this.state = new ProjectSettings(this);
        this.cards = new CardLayout();
        // The two GBLPanels are added as cards under string names, so CardLayout pages through
        // them in the order they are added.
        this.getContentPane().setLayout(this.cards);
        final GBLPanel panel = new GBLPanel();
        panel.addLabel(FileChooserDialog.strings[21], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        final JRadioButton jarButton = new JRadioButton(FileChooserDialog.strings[36], false);
        jarButton.setActionCommand(FileChooserDialog.strings[0]);
        jarButton.setName(FileChooserDialog.strings[33]);
        panel.add(jarButton, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        final JRadioButton zipButton = new JRadioButton(FileChooserDialog.strings[44], true);
        zipButton.setActionCommand(FileChooserDialog.strings[11]);
        zipButton.setName(FileChooserDialog.strings[31]);
        panel.add(zipButton, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
        (this.modeGroup = new ButtonGroup()).add(jarButton);
        this.modeGroup.add(zipButton);
        final ExportActionListener modeListener = new ExportActionListener(this);
        jarButton.addActionListener(modeListener);
        zipButton.addActionListener(modeListener);
        panel.addLabel(FileChooserDialog.strings[38], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        final FilterActionListener filterListener = new FilterActionListener(this);
        final Box box = new Box(BoxLayout.X_AXIS);
        final OptionHolder[] filterOptions = this.filterOptions;
        // Each holder receives its own checkbox so that setMode and updateFileList can later set
        // the checked and enabled state by mask bit.
        for (int length = filterOptions.length, i = 0; i < length; ++i) {
            final OptionHolder oh = filterOptions[i];
            final JCheckBox cb = new JCheckBox(OptionHolder.getLabel(oh));
            box.add(cb);
            cb.addActionListener(filterListener);
            OptionHolder.setCheckBox(oh, cb);
        }
        panel.add(box, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.DOUBLE_SPACE_LEFT | GBLPanel.ANCHOR_WEST);
        this.fileList = new TruncatedTooltipList(new DefaultListModel());
        final JScrollPane scroller = new JScrollPane(this.fileList);
        // A zero preferred size keeps pack from sizing the window to the list contents, so the
        // space comes from the layout weights instead.
        scroller.setPreferredSize(new Dimension(0, 0));
        panel.add(scroller, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_WIDTH | GBLPanel.REALLY_HOG_HEIGHT);
        panel.addLabel(FileChooserDialog.strings[26], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM);
        this.extraList = new TruncatedTooltipList(this.extraModel);
        final JScrollPane extraScroller = new JScrollPane(this.extraList);
        panel.setFlags(GBLPanel.FILL_BOTH | GBLPanel.HOG_WIDTH | GBLPanel.REALLY_HOG_HEIGHT | GBLPanel.FLUSH_BOTTOM);
        // Multiplies the vertical weight for the extra list's scroll pane by 2/7
        // (0.2857142857142857).
        panel.mulWeightY(0.2857142857142857);
        panel.addConstrained(extraScroller);
        extraScroller.setPreferredSize(new Dimension(0, 0));
        panel.addButtonBox(FileChooserDialog.strings[16], BoxLayout.Y_AXIS, this.buttonListener, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.ANCHOR_EAST);
        // Starts empty; setMode fills in the text for the current packaging.
        this.pathLabel = panel.addLabel("", GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        panel.add(this.jarPathField = new FileChooserField(FileChooserDialog.strings[20], 0, true, FileChooserDialog.jarFilter), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_HEIGHT | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.DOUBLE_SPACE_LEFT);
        // Both path fields get the same base directory, and setBaseDir later updates the two of
        // them together.
        this.jarPathField.setBaseDir(this.baseDir);
        panel.add(this.zipPathField = new FileChooserField(FileChooserDialog.strings[28], 0, true, FileChooserDialog.zipFilter), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_HEIGHT | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.DOUBLE_SPACE_LEFT);
        this.zipPathField.setBaseDir(this.baseDir);
        panel.addSpacer(GBLPanel.LAST_IN_ROW);
        this.getContentPane().add(panel, FileChooserDialog.strings[42]);
        final GBLPanel.ButtonPanel controlPanel = panel.addButtonPanel(FileChooserDialog.strings[40], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this.buttonListener);
        // This control button starts disabled, and nothing in this class enables it.
        controlPanel.getButton(FileChooserDialog.strings[43]).setEnabled(false);
        // Kept so that setMode can relabel it per mode and setVisible can make it the default
        // button on the first page.
        this.okButton = controlPanel.getButton(FileChooserDialog.strings[25]);
        panel.finish();
        final GBLPanel panel2 = new GBLPanel();
        panel2.addLabel(FileChooserDialog.strings[41], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        (this.mainClassBox = new CharsetComboBox()).addActionListener(new ComboSelectionListener(this));
        panel2.add(this.mainClassBox, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_HEIGHT | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.DOUBLE_SPACE_LEFT);
        panel2.addLabel(FileChooserDialog.strings[32], GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        panel2.addButton(FileChooserDialog.strings[17], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST, new RemoveActionListener(this));
        // Starts with one row and two columns; refreshSettingsTable rebuilds the rows from state
        // right afterwards.
        this.tableModel = new DefaultTableModel(1, 2);
        this.tableModel.addTableModelListener(new TableRowCleanupListener(this));
        (this.settingsTable = new RowHeightTable(this.tableModel)).getColumnModel().getColumn(0).setHeaderValue(FileChooserDialog.strings[19]);
        this.settingsTable.getColumnModel().getColumn(1).setHeaderValue(FileChooserDialog.strings[22]);
        this.refreshSettingsTable();
        panel2.add(new JScrollPane(this.settingsTable), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH);
        // At this point projectFiles is still null, so the updateFileList call inside setMode only
        // updates the checkboxes' enabled state.
        this.setMode(PackagingType.ZIP);
        this.getContentPane().add(panel2, FileChooserDialog.strings[18]);
        // The finish button of the second page; onNext makes it the default button and gives it
        // focus.
        this.finishButton = panel2.addButtonPanel(FileChooserDialog.strings[24], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this.buttonListener).getButton(FileChooserDialog.strings[5]);
        panel2.finish();
        // Sizes the dialog once at construction; setVisible packs again and enlarges the window on
        // each fresh show.
        this.pack();
    }
    
    /**
     * Returns the directory that a class file's internal name hangs from, or null when the scanner
     * finds no name or the path does not end with that name. For example, if the path is
     * /w/out/a/b/C followed by strings[61] and the scanner returns a/b/C, the ending is /a/b/C
     * plus the suffix, and /w/out is returned.
     */
    private static String relativeClassName(final File file, final String absPath) {
        final String innerName = ClassFileScanner.readClassInfo(file, null, null, null, true);
        if (innerName == null) {
            return null;
        }
        // The scanner's name uses '/', so on platforms with a different separator it is converted
        // before it is compared with the absolute path.
        final String fid = (File.separatorChar != '/') ? innerName.replace('/', File.separatorChar) : innerName;
        final String ending = File.separatorChar + fid + FileChooserDialog.strings[61];
        if (!absPath.endsWith(ending)) {
            return null;
        }
        return absPath.substring(0, absPath.length() - ending.length());
    }
    
    /**
     * Scans only names ending in strings[61]. The one-element boolean array is an out-parameter
     * that the scanner sets; only files it flags are kept, and their names are turned from a/b/C
     * into a.b.C. The result may be empty.
     */
    private static List collectClassNames(final List files) {
        final List classList = new ArrayList();
        final Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            final File next = (File) iterator.next();
            if (next.getName().endsWith(FileChooserDialog.strings[61])) {
                final boolean[] main = new boolean[1];
                final String fq = ClassFileScanner.readClassInfo(next, main, null, null, true);
                if (fq != null && main[0]) {
                    classList.add(fq.replace('/', '.'));
                }
            }
        }
        return classList;
    }
    
    /**
     * Finds sibling files with FileNameUtil's suffix that belong to the document. It returns an
     * empty set when the document has no file, the file has no parent, or listing the parent
     * fails.
     */
    private static Set collectSourceFiles(final ProjectDocument document) {
        final Set sourceFiles = new HashSet();
        final File file = document.getFile();
        if (file == null) {
            return sourceFiles;
        }
        final File dir = file.getParentFile();
        if (dir == null) {
            return sourceFiles;
        }
        final File[] files = dir.listFiles();
        if (files == null) {
            return sourceFiles;
        }
        final String name = file.getName();
        // 46 is '.'. For example, demo.proj gives the prefix demo. and a name without a dot, such
        // as demo, gives demo. as well, so every prefix ends with a dot.
        final int dot = name.lastIndexOf(46);
        final String prefix = (dot >= 0) ? name.substring(0, dot + 1) : (name + '.');
        // Flagged project files add further accepted prefixes, each built by
        // FileNameUtil.buildName plus a dot.
        final Set packages = document.getFilesByFlags(ProjectDocument.FLAG_SHOW | ProjectDocument.FLAG_FOCUS);
        final Set possible = new HashSet();
        possible.add(prefix);
        final Iterator iterator = packages.iterator();
        while (iterator.hasNext()) {
            possible.add(FileNameUtil.buildName((File) iterator.next()) + '.');
        }
        for (final File f : files) {
            final String n = f.getName();
            if (!n.endsWith(FileNameUtil.getSuffix())) {
                continue;
            }
            // A sibling is matched on its name up to and including the first dot, so demo.x is
            // kept when demo. is an accepted prefix.
            if (!possible.contains(n.substring(0, n.indexOf(46) + 1))) {
                continue;
            }
            sourceFiles.add(f);
        }
        // Every suffix-matching file in the optional folder 100 is added without the prefix check.
        final File folder = document.getOptionalFile(100);
        if (folder != null) {
            final File[] folderFiles = folder.listFiles();
            if (folderFiles != null) {
                for (final File i : folderFiles) {
                    if (i.getName().endsWith(FileNameUtil.getSuffix())) {
                        sourceFiles.add(i);
                    }
                }
            }
        }
        return sourceFiles;
    }
    
    public String getClasspath() {
        return this.state.serialize();
    }
    
    /**
     * After parsing, the widgets and the table are refreshed from the new state; without setMode
     * the radio buttons, checkboxes and path fields would keep their old values.
     */
    public void setClasspath(final String payload) {
        this.state.parse(payload);
        this.setMode(this.state.getPackaging());
        this.refreshSettingsTable();
    }
    
    /**
     * Rebuilds the first-page list from the loaded file sets and the state's mask. The checkbox
     * enabling runs first, so it still happens before the file sets are loaded.
     */
    final void updateFileList() {
        final boolean addOnly = this.state.hasFlag(128);
        final OptionHolder[] filterOptions = this.filterOptions;
        for (int length = filterOptions.length, i = 0; i < length; ++i) {
            final OptionHolder oh = filterOptions[i];
            if (OptionHolder.getIndex(oh) != 128) {
                OptionHolder.getCheckBox(oh).setEnabled(!addOnly);
            }
        }
        if (this.projectFiles == null) {
            return;
        }
        final List files = new ArrayList(this.projectFiles);
        final DefaultListModel model = (DefaultListModel)this.fileList.getModel();
        model.clear();
        // With no filter bits set, the list stays empty and the method returns before the
        // main-class choices are refreshed.
        if (this.state.getMask() == 0) {
            return;
        }
        final List results = new ArrayList();
        // When bit 1 is set, the project file itself goes first in the list.
        if (this.state.hasFlag(1) && this.projectDir != null) {
            results.add(new RelativeFile(this.projectDir, this.baseDir));
        }
        Collections.sort(files);
        // Project files are routed by name: a strings[61] ending needs bit 4, a strings[68] ending
        // needs bit 2, and any other name needs bit 64. For example, with mask 68 (4 | 64) the
        // strings[68] files are dropped and everything else is kept.
        for (final File next : (List<File>) files) {
            final String name = next.getName();
            if (name.endsWith(FileChooserDialog.strings[61])) {
                if (!this.state.hasFlag(4)) {
                    continue;
                }
            }
            else if (name.endsWith(FileChooserDialog.strings[68])) {
                if (!this.state.hasFlag(2)) {
                    continue;
                }
            }
            else if (!this.state.hasFlag(64)) {
                continue;
            }
            results.add(new RelativeFile(next, this.baseDir));
        }
        // Sibling files are kept only for the two known endings: strings[61] needs bit 16 and
        // strings[68] needs bit 8; other names are always skipped. These are added in set
        // iteration order, without sorting.
        if (this.state.hasFlag(8) || this.state.hasFlag(16)) {
            final List zipFiles = new ArrayList(this.siblingFiles);
            for (final File next2 : (List<File>) zipFiles) {
                final String name2 = next2.getName();
                if (name2.endsWith(FileChooserDialog.strings[61])) {
                    if (!this.state.hasFlag(16)) {
                        continue;
                    }
                }
                else if (name2.endsWith(FileChooserDialog.strings[68])) {
                    if (!this.state.hasFlag(8)) {
                        continue;
                    }
                }
                else {
                    continue;
                }
                results.add(new RelativeFile(next2, this.baseDir));
            }
        }
        if (this.state.hasFlag(32)) {
            final List dirs = new ArrayList(this.sourceDirs);
            Collections.sort(dirs);
            for (final File f : (List<File>) dirs) {
                results.add(new RelativeFile(f, this.baseDir));
            }
        }
        // The size is set first so that each index exists before set() fills it.
        model.setSize(results.size());
        for (int j = 0; j < results.size(); ++j) {
            model.set(j, results.get(j));
        }
        this.updateMainClassChoices();
    }
    
    private void updateMainClassChoices() {
        boolean multiPage = false;
        final List paths = this.getFileList();
        final Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            if (file.getName().toLowerCase().endsWith(FileChooserDialog.strings[78])) {
                multiPage = true;
                break;
            }
        }
        // The candidate list includes both the filtered list and the extra classpath, so adding or
        // removing a classpath entry can change the main-class choices.
        this.populateMainClassBox(collectClassNames(paths));
        this.syncMainClassRow();
    }
    
    /**
     * Runs the whole export. It saves the project, commits the table, runs the checks in order
     * (scope stop, language, non-empty list, each file exists, output path, location, overwrite),
     * collects the entries and writes the archive. Each failed check shows an error or lets the
     * user cancel, and returns with nothing written.
     */
    final void buildArchive() {
        this.project.save();
        if (this.state.getPackaging() == PackagingType.JAR) {
            // Stopping an active cell editor pushes its pending text into the model; otherwise
            // readSettingsTable would miss the last edit.
            final TableCellEditor editor = this.settingsTable.getCellEditor();
            if (editor != null) {
                editor.stopCellEditing();
            }
            this.syncMainClassFromTable();
            final Map settings = this.readSettingsTable(true);
            // A null result means readSettingsTable reported problems and the user chose not to go
            // on.
            if (settings == null) {
                return;
            }
            this.state.setExtras(settings);
        }
        if (!ConnectionManager.canStopScopes(ConnectionManager.SCOPE_PRIMARY, this, FileChooserDialog.strings[3], FileChooserDialog.strings[5], false)) {
            return;
        }
        final OptionsStore settings2 = this.project.getSettings();
        if (!settings2.validateLanguage(3, this)) {
            PromptDialog.showError(this, FileChooserDialog.strings[1] + this.project.getDisplayName() + FileChooserDialog.strings[8] + settings2.getLanguageString(OptionsStore.LANGUAGE_FILE, 3) + FileChooserDialog.strings[7] + FileChooserDialog.strings[9] + FileChooserDialog.strings[10]);
            return;
        }
        final List paths = this.getFileList();
        // this.jarBuilder here is whatever an earlier collectFiles left, for example from onNext,
        // so builder files count as content even when the list is empty.
        if (paths.size() == 0 && (this.jarBuilder == null || this.jarBuilder.getFiles().size() == 0)) {
            PromptDialog.showError(this, FileChooserDialog.strings[13]);
            return;
        }
        for (final File path : (List<File>) paths) {
            if (!path.exists()) {
                PromptDialog.showError(this, FileChooserDialog.strings[15] + path + FileChooserDialog.strings[6]);
                return;
            }
        }
        if (!this.validateInput()) {
            PromptDialog.showError(this, FileChooserDialog.strings[14]);
            return;
        }
        // getRoot returns the value that validateInput has just stored from the visible path
        // field.
        final RelativeFile target = this.state.getRoot();
        if (!PathGuard.warnIfOutside(this, target)) {
            return;
        }
        if (target.exists() && !PromptDialog.confirmFile(this, target)) {
            return;
        }
        final ArrayList files = new ArrayList();
        final ArrayList paths2 = new ArrayList();
        // collectFiles fills files and paths index by index; it returns false after it has already
        // shown an error or the user has declined.
        if (!this.collectFiles(files, paths2)) {
            return;
        }
        if (this.jarBuilder != null) {
            // The builder's entries are appended after the regular entries, so files and paths
            // stay aligned for the writer.
            this.jarBuilder.mergeInto();
            this.jarBuilder.collectEntries(files, paths2);
        }
        String error;
        if (this.state.getPackaging() == PackagingType.JAR) {
            error = ZipExporter.writeJarWithManifest(target, files, paths2, this.state.getExtras());
        }
        else {
            error = ZipExporter.writeJar(target, files, paths2);
        }
        // Cleanup runs whether or not the write returned an error.
        if (this.jarBuilder != null) {
            this.jarBuilder.cleanup();
        }
        if (error != null) {
            PromptDialog.showError(this, error);
        }
        else {
            MainFrame.appendEncodedText(FileChooserDialog.strings[2] + ((this.state.getPackaging() == PackagingType.JAR) ? FileChooserDialog.strings[0] : FileChooserDialog.strings[11]) + FileChooserDialog.strings[4] + target.getAbsolutePath() + FileChooserDialog.strings[12], null, 0);
            this.setVisible(false);
            // Only a successful write hides the dialog and reports the changed target.
            FileDeleter.fileChanged(target);
        }
    }
    
    /**
     * Does a dry run of collectFiles with throwaway lists, so that path warnings come up before
     * the second page. In JAR mode that run also replaces jarBuilder and adds files to it.
     */
    final void onNext() {
        if (!this.collectFiles(new ArrayList(), new ArrayList())) {
            return;
        }
        if (!this.validateInput()) {
            PromptDialog.showError(this, FileChooserDialog.strings[14]);
            return;
        }
        this.cards.next(this.getContentPane());
        this.getRootPane().setDefaultButton(this.finishButton);
        this.finishButton.requestFocusInWindow();
    }
    
    /**
     * Fills files and paths as parallel lists: each file paired with its archive entry name, or
     * files handed to jarBuilder instead. Returns false on an empty list, when no common parent is
     * found, or when the user declines the path warning.
     */
    private boolean collectFiles(final List files, final List paths) {
        final List contents = this.getFileList();
        if (contents.size() == 0) {
            PromptDialog.showError(this, FileChooserDialog.strings[13]);
            return false;
        }
        final boolean jar = this.state.getPackaging() == PackagingType.JAR;
        final boolean javaSources = true;
        final boolean keepMatchingFiles = true;
        final ArrayList removedFiles = new ArrayList();
        for (final File file : (List<File>) contents) {
            if (!file.getName().endsWith(FileChooserDialog.strings[78]) || keepMatchingFiles) {
                continue;
            }
            removedFiles.add(file);
        }
        contents.removeAll(removedFiles);
        final List invalidContents = new ArrayList();
        final List invalidCwds = new ArrayList(1);
        final List invalidParents = new ArrayList(1);
        // A new builder is made on every call, replacing the one from the previous call.
        this.jarBuilder = ((this.state.getPackaging() == PackagingType.JAR) ? new TempZipBuilder(null) : null);
        if (this.jarBuilder != null) {
            this.jarBuilder.initFiles();
        }
        // The entry root is chosen per file. In ZIP mode every file uses baseDir. In JAR mode a
        // strings[68] file uses the text TextFileUtil reads from it in its charset, a strings[61]
        // file uses relativeClassName, and any other file has no root.
        for (final File file2 : (List<File>) contents) {
            final String path = file2.getAbsolutePath();
            String cwd = null;
            if (!jar) {
                cwd = this.baseDir.getAbsolutePath();
            }
            else if (path.endsWith(FileChooserDialog.strings[68])) {
                final String sourceRoot = TextFileUtil.readSourceFile(file2, ContextOwner.getCharset(file2));
                cwd = sourceRoot;
            }
            else if (path.endsWith(FileChooserDialog.strings[61])) {
                final String parentWd = relativeClassName(file2, path);
                cwd = parentWd;
            }
            // In JAR mode, a file whose lower-cased name ends with strings[78] goes to the builder
            // and gets no entry in files or paths.
            if (path.toLowerCase().endsWith(FileChooserDialog.strings[78]) && this.state.getPackaging() == PackagingType.JAR) {
                this.jarBuilder.addFile(file2);
            }
            else {
                File root = null;
                if (cwd != null) {
                    root = new File(cwd);
                }
                else if (this.baseDir != null && FileUtils.isChildOf(this.baseDir, file2)) {
                    root = this.baseDir;
                }
                String name;
                if (root != null) {
                    name = new RelativeFile(file2, root).getDisplayPath();
                    // A relative path that is still absolute, or one starting with strings[79], is
                    // recorded for the warning but still added.
                    if (new File(name).isAbsolute()) {
                        invalidContents.add(file2);
                    }
                    else if (name.startsWith(FileChooserDialog.strings[79])) {
                        invalidParents.add(file2);
                    }
                    // Archive entry names use '/', so platform separators are rewritten.
                    if (File.separatorChar != '/') {
                        name = name.replace(File.separatorChar, '/');
                    }
                }
                else {
                    // A null name marks the slot; it is filled in once the common parent of all
                    // such files is known.
                    invalidCwds.add(file2);
                    name = null;
                }
                files.add(file2);
                paths.add(name);
            }
        }
        // Every null slot gets a path relative to the common parent of the rootless files. For
        // example, rootless /p/q/a and /p/r/b give /p as the parent, with entries q/a and r/b.
        if (invalidCwds.size() > 0) {
            final File commonParent = this.commonParentDir(invalidCwds);
            if (commonParent == null) {
                return false;
            }
            for (int i = 0; i < files.size(); ++i) {
                if (paths.get(i) == null) {
                    String relativePath = new RelativeFile((File)files.get(i), commonParent).getDisplayPath();
                    if (File.separatorChar != '/') {
                        relativePath = relativePath.replace(File.separatorChar, '/');
                    }
                    paths.set(i, relativePath);
                }
            }
        }
        // No recorded problems means go on; otherwise the user decides.
        return (invalidParents.size() <= 0 && invalidContents.size() <= 0) || this.confirmPathChange(invalidParents, invalidContents);
    }
    
    /**
     * Builds one warning covering both groups. Each group gets singular or plural wording, the
     * first file's absolute path and its own closing text, with a joiner between the groups when
     * both are present. A true answer from confirmWithDetail cancels, the same as in
     * readSettingsTable.
     */
    private boolean confirmPathChange(final List invalidParents, final List invalidContents) {
        final StringBuilder warning = new StringBuilder();
        if (invalidParents.size() > 0) {
            if (invalidParents.size() == 1) {
                warning.append(FileChooserDialog.strings[76]);
            }
            else {
                warning.append(FileChooserDialog.strings[74]);
            }
            warning.append("").append(((File) invalidParents.get(0)).getAbsolutePath());
            warning.append(FileChooserDialog.strings[72]);
            if (invalidParents.size() == 1) {
                warning.append(FileChooserDialog.strings[69]);
            }
            else {
                warning.append(FileChooserDialog.strings[71]);
            }
            warning.append(FileChooserDialog.strings[77]);
            if (invalidContents.size() > 0) {
                warning.append(FileChooserDialog.strings[73]);
            }
        }
        if (invalidContents.size() > 0) {
            if (invalidContents.size() == 1) {
                warning.append(FileChooserDialog.strings[76]);
            }
            else {
                warning.append(FileChooserDialog.strings[74]);
            }
            warning.append("").append(((File) invalidContents.get(0)).getAbsolutePath());
            warning.append(FileChooserDialog.strings[72]);
            if (invalidContents.size() == 1) {
                warning.append(FileChooserDialog.strings[69]);
            }
            else {
                warning.append(FileChooserDialog.strings[71]);
            }
            warning.append(FileChooserDialog.strings[75]);
        }
        warning.append(FileChooserDialog.strings[70]);
        return !PromptDialog.confirmWithDetail(this, warning.toString(), FileChooserDialog.strings[52]);
    }
    
    /**
     * Rebuilds the combo box. Index 0 is empty, index 1 is strings[47], an optional saved
     * annotation comes next, and the scanned classes follow. With no classes and no annotation,
     * the first added item, the empty one, ends up selected.
     */
    private void populateMainClassBox(final List classes) {
        this.comboUpdating = true;
        this.mainClassBox.removeAllItems();
        this.mainClassBox.addItem("");
        this.mainClassBox.addItem(FileChooserDialog.strings[47]);
        boolean selected = false;
        // A saved annotation that is not blank, not strings[47] and not among the scanned classes
        // is kept at index 2 and selected, so it is not lost.
        if (this.state.getAnnotation() != null && !this.state.getAnnotation().equals("") && !this.state.getAnnotation().equals(FileChooserDialog.strings[47]) && !classes.contains(this.state.getAnnotation())) {
            this.mainClassBox.addItem(this.state.getAnnotation());
            this.mainClassBox.setSelectedIndex(2);
            selected = true;
        }
        if (classes.size() == 1) {
            this.mainClassBox.addItem(classes.get(0));
            if (!selected) {
                this.mainClassBox.setSelectedIndex(2);
            }
        }
        else if (classes.size() > 1) {
            // Sorting changes the caller's list in place. Index 2 is selected first and then
            // replaced by the saved annotation when the annotation is present in the list.
            Collections.sort(classes);
            for (int i = 0; i < classes.size(); ++i) {
                this.mainClassBox.addItem(classes.get(i));
            }
            if (!selected) {
                this.mainClassBox.setSelectedIndex(2);
                if (this.state.getAnnotation() != null && !this.state.getAnnotation().equals("")) {
                    this.mainClassBox.setSelectedItem(this.state.getAnnotation());
                }
            }
        }
        this.comboUpdating = false;
    }
    
    /**
     * Folds FileUtils.commonAncestor over the parents of the files. It returns null after showing
     * an error when a file has no parent or two parents share no ancestor; the error names the
     * first file and the one that failed.
     */
    private File commonParentDir(final List files) {
        File result = null;
        String path = null;
        final Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            final File parent = file.getParentFile();
            if (parent == null) {
                PromptDialog.showError(this, FileChooserDialog.strings[15] + file.getAbsolutePath() + FileChooserDialog.strings[56]);
                return null;
            }
            if (result == null) {
                result = parent;
                path = file.getAbsolutePath();
            }
            else {
                result = FileUtils.commonAncestor(result, parent);
                if (result != null) {
                    continue;
                }
                PromptDialog.showError(this, FileChooserDialog.strings[57] + path + FileChooserDialog.strings[55] + file.getAbsolutePath() + FileChooserDialog.strings[58] + FileChooserDialog.strings[60] + FileChooserDialog.strings[59]);
                return null;
            }
        }
        return result;
    }
    
    /**
     * Returns a new list of the filtered list's entries followed by the extra classpath entries
     * turned into plain Files. Callers may change the list, and a file present in both places
     * appears twice.
     */
    private List getFileList() {
        final List paths = new ArrayList();
        final DefaultListModel model = (DefaultListModel)this.fileList.getModel();
        for (int i = 0; i < model.getSize(); ++i) {
            paths.add((File) model.getElementAt(i));
        }
        final List cp = this.state.getClasspath();
        for (final RelativeFile file : (List<RelativeFile>) cp) {
            paths.add(new File(file.getAbsolutePath()));
        }
        return paths;
    }
    
    /**
     * The chooser is built once, on first use, and reused; strings[64] is both one of its two
     * options and the initial one, and addFiles later checks the selected option against it.
     */
    final void showFileChooser() {
        if (this.fileChooser == null) {
            this.fileChooser = new OptionsFileChooser(ChooserMode.ADD, this, new String[] { FileChooserDialog.strings[64], FileChooserDialog.strings[67] }, FileChooserDialog.strings[64], FileChooserDialog.strings[65], EnumSet.noneOf(ChooserOption.class), EnumSet.noneOf(ChooserFlag.class));
            this.fileChooser.completeSetup();
            this.fileChooser.setApproveButtonText(FileChooserDialog.strings[66]);
            this.fileChooser.setMultiSelectionEnabled(true);
            this.fileChooser.setCurrentDirectory(DefaultDirectories.getFile());
            this.fileChooser.addActionListener(new SelectedFilesActionListener(this));
        }
        this.fileChooser.setDialogVisible(true);
    }
    
    /**
     * Needs fileChooser to exist already, because the selected option decides between paths
     * relative to baseDir and absolute paths. Existing classpath entries are merged in only when
     * isFile() is true, and the result is sorted.
     */
    final void addFiles(final File[] files) {
        final Set set = new HashSet();
        final boolean asRelative = this.fileChooser.getSelectedOption().equals(FileChooserDialog.strings[64]);
        for (int i = 0; i < files.length; ++i) {
            if (asRelative) {
                set.add(new RelativeFile(files[i], this.baseDir));
            }
            else {
                set.add(new RelativeFile(files[i].getAbsolutePath()));
            }
        }
        final List cp = this.state.getClasspath();
        for (final RelativeFile file : (List<RelativeFile>) cp) {
            if (!file.isFile()) {
                continue;
            }
            set.add(file);
        }
        final List l = new ArrayList(set);
        Collections.sort((List<Comparable>)l);
        this.state.setClasspath(l);
        this.extraModel.refresh();
        this.updateMainClassChoices();
    }
    
     /**
      * Walks the selected indices from last to first so that each removal leaves the lower indices
      * unchanged; for example, selected {1, 3} removes 3 and then 1. The list returned by
      * getClasspath is edited in place.
      */
     final void removeSelectedFiles() {
        final int[] selected = this.extraList.getSelectedIndices();
        final List cp = this.state.getClasspath();
        for (int i = selected.length - 1; i >= 0; --i) {
            cp.remove(selected[i]);
        }
        this.extraList.clearSelection();
        this.extraModel.refresh();
        this.updateMainClassChoices();
    }
    
    @Override
    public void setVisible(final boolean state) {
        // The reset to the first card and the resizing happen only when the dialog goes from
        // hidden to shown; the file sets are reloaded on every show.
        if (state) {
            if (!this.isVisible()) {
                this.cards.first(this.getContentPane());
                this.getRootPane().setDefaultButton(this.okButton);
                this.okButton.requestFocusInWindow();
                this.pack();
                final Dimension size = this.getToolkit().getScreenSize();
                // Grows the window to at least half the screen in each dimension. On a 1920x1080
                // screen a packed 700x400 window becomes 960x540, and a packed 1000x400 window
                // becomes 1000x540.
                if (size.width / 2 > this.getWidth() || size.height / 2 > this.getHeight()) {
                    this.setSize(Math.max(this.getWidth(), size.width / 2), Math.max(this.getHeight(), size.height / 2));
                }
            }
            this.loadFileSets();
            this.updateFileList();
            this.setLocationRelativeTo(this.getOwner());
        }
        super.setVisible(state);
    }
    
    /**
     * Rewrites the table from the extras map, first making sure the map exists and holds the
     * strings[45] key, set to strings[46] if missing. The rows follow HashMap order, so their
     * order is not stable.
     */
    final void refreshSettingsTable() {
        this.tableUpdating = true;
        this.tableModel.setRowCount(0);
        this.tableModel.setRowCount(1);
        if (this.state.getExtras() == null) {
            this.state.setExtras(new HashMap());
        }
        if (!this.state.getExtras().containsKey(FileChooserDialog.strings[45])) {
            this.state.getExtras().put(FileChooserDialog.strings[45], FileChooserDialog.strings[46]);
        }
        // Entry k goes to row k and the row count stays one ahead, leaving a blank trailing row;
        // two entries give three rows with row 2 empty.
        int count = 1;
        for (final Map.Entry entry : (Set<Map.Entry>) this.state.getExtras().entrySet()) {
            ++count;
            this.tableModel.setRowCount(count);
            this.tableModel.setValueAt(entry.getKey(), count - 2, 0);
            this.tableModel.setValueAt(entry.getValue(), count - 2, 1);
        }
        this.tableUpdating = false;
    }
    
     /**
      * Mirrors the combo selection into the strings[63] row. An empty selection or strings[47]
      * counts as none: it removes an existing row, or does nothing if there is no row.
      */
     final void syncMainClassRow() {
        this.tableUpdating = true;
        String annotated = (String)this.mainClassBox.getSelectedItem();
        if ("".equals(annotated) || FileChooserDialog.strings[47].equals(annotated)) {
            annotated = null;
        }
        int indexAnnotation = -1;
        for (int i = 0; i < this.tableModel.getRowCount(); ++i) {
            final String key = (String)this.tableModel.getValueAt(i, 0);
            if (FileChooserDialog.strings[63].equals(key)) {
                indexAnnotation = i;
                break;
            }
        }
        if (indexAnnotation < 0) {
            if (annotated == null) {
                this.tableUpdating = false;
                return;
            }
            // Reuses the blank trailing row and adds a new blank row after it; for example, three
            // rows put the key at index 2 and grow the table to four rows.
            indexAnnotation = this.tableModel.getRowCount() - 1;
            this.tableModel.setRowCount(indexAnnotation + 2);
            this.tableModel.setValueAt(FileChooserDialog.strings[63], indexAnnotation, 0);
        }
        if (annotated == null) {
            this.tableModel.removeRow(indexAnnotation);
        }
        else {
            this.tableModel.setValueAt(annotated, indexAnnotation, 1);
        }
        this.tableUpdating = false;
    }
    
     /**
      * Reverse of syncMainClassRow: the table's strings[63] value wins when it differs from the
      * combo. It is stored as the annotation and added to the combo if missing. When the table
      * value is blank but the combo holds a class, only the annotation is cleared.
      */
     final void syncMainClassFromTable() {
        final Map entries = this.readSettingsTable(false);
        String maybe = (String) entries.get(FileChooserDialog.strings[63]);
        if ("".equals(maybe)) {
            maybe = null;
        }
        String selected = (String)this.mainClassBox.getSelectedItem();
        if ("".equals(selected) || FileChooserDialog.strings[47].equals(selected)) {
            selected = null;
        }
        if ((maybe == null && selected == null) || (maybe != null && maybe.equals(selected))) {
            return;
        }
        this.state.setAnnotation(maybe);
        if (maybe != null) {
            final DefaultComboBoxModel model = (DefaultComboBoxModel)this.mainClassBox.getModel();
            if (model.getIndexOf(maybe) < 0) {
                this.mainClassBox.addItem(maybe);
            }
            this.mainClassBox.setSelectedItem(maybe);
        }
    }
    
    /**
     * Rereads all four sets from the project; the project's flagged files are combined with the
     * sibling sources from collectSourceFiles.
     */
    private void loadFileSets() {
        this.projectFiles = this.project.getFilesByFlags(ProjectDocument.FLAG_SHOW | ProjectDocument.FLAG_FORCE | ProjectDocument.FLAG_LOCK | ProjectDocument.FLAG_RESET | ProjectDocument.FLAG_SAVE);
        this.projectFiles.addAll(collectSourceFiles(this.project));
        this.siblingFiles = this.project.getFilesByFlags(ProjectDocument.FLAG_FOCUS | ProjectDocument.FLAG_ENABLE);
        this.sourceDirs = this.project.listProjectFiles();
        this.projectDir = this.project.getFile();
    }
    
    /**
     * Rebases everything that depends on baseDir. The list model is not notified of the in-place
     * relativeTo changes, so repaint is what brings the display up to date.
     */
    public void setBaseDir(final File directory) {
        this.baseDir = FileUtils.parentDirectory(directory);
        this.jarPathField.setBaseDir(this.baseDir);
        this.zipPathField.setBaseDir(this.baseDir);
        this.state.getJarRoot().rebase(this.baseDir);
        this.state.getZipRoot().rebase(this.baseDir);
        final ListModel model = this.extraList.getModel();
        for (int i = 0; i < model.getSize(); ++i) {
            ((RelativeFile)model.getElementAt(i)).relativeTo(this.baseDir);
        }
        this.extraList.repaint();
    }
    
    /**
     * Trims each cell and treats blank as null; rows with neither key nor value, such as the
     * trailing blank row, are skipped. Rows (A, " 1 "), (A, 2), ("", "") give {A=1} and one
     * duplicate-key problem, because the first occurrence wins.
     */
    private Map readSettingsTable(final boolean showErrors) {
        final Map result = new HashMap();
        final StringBuilder problems = new StringBuilder();
        for (int i = 0; i < this.tableModel.getRowCount(); ++i) {
            String key = (String)this.tableModel.getValueAt(i, 0);
            String value = (String)this.tableModel.getValueAt(i, 1);
            if (key != null) {
                key = key.trim();
            }
            if (value != null) {
                value = value.trim();
            }
            if (key != null && key.length() == 0) {
                key = null;
            }
            if (value != null && value.length() == 0) {
                value = null;
            }
            if (key != null || value != null) {
                if (key == null) {
                    problems.append(FileChooserDialog.strings[51] + value + FileChooserDialog.strings[48]);
                }
                else if (value == null) {
                    problems.append(FileChooserDialog.strings[54] + key + FileChooserDialog.strings[50]);
                }
                else if (result.containsKey(key)) {
                    problems.append(FileChooserDialog.strings[54] + key + FileChooserDialog.strings[53] + FileChooserDialog.strings[51] + value + FileChooserDialog.strings[49]);
                }
                else {
                    result.put(key, value);
                }
            }
        }
        // Returns null only when problems exist, showErrors is true and the user confirms; in
        // every other case the partial map of valid pairs is returned.
        if (showErrors && problems.length() > 0 && PromptDialog.confirmWithDetail(this, problems.toString(), FileChooserDialog.strings[52])) {
            return null;
        }
        return result;
    }
    
    /**
     * Uses the path field for the current mode. An empty path returns false without touching
     * state; otherwise the field's path object becomes the root that buildArchive writes to.
     */
    final boolean validateInput() {
        final boolean isJar = this.state.getPackaging() == PackagingType.JAR;
        final FileChooserField panel = isJar ? this.jarPathField : this.zipPathField;
        if (panel.getPath().length() == 0) {
            return false;
        }
        this.state.setRoot(panel.getPathObject());
        return true;
    }
    
    /**
     * Pushes the new packaging into state first, then updates every widget that depends on it: the
     * radio buttons, the OK text, the checkboxes from the mask, the visible path field and its
     * text, the file list and the extra list.
     */
    final void setMode(final PackagingType packaging) {
        this.state.setPackaging(packaging);
        this.modeChanging = true;
        SwingUtil.selectButtonByName(this.modeGroup, (this.state.getPackaging() == PackagingType.JAR) ? FileChooserDialog.strings[33] : FileChooserDialog.strings[31]);
        this.modeChanging = false;
        this.okButton.setText((this.state.getPackaging() == PackagingType.JAR) ? FileChooserDialog.strings[25] : FileChooserDialog.strings[62]);
        final int mask = this.state.getMask();
        final OptionHolder[] filterOptions = this.filterOptions;
        for (int length = filterOptions.length, i = 0; i < length; ++i) {
            final OptionHolder oh = filterOptions[i];
            // Each checkbox is checked when its bit is in the mask; for example, mask 68 checks
            // the 4 and 64 boxes.
            OptionHolder.getCheckBox(oh).setSelected((mask & OptionHolder.getIndex(oh)) != 0x0);
        }
        this.pathLabel.setText((this.state.getPackaging() == PackagingType.JAR) ? FileChooserDialog.strings[20] : FileChooserDialog.strings[28]);
        this.jarPathField.setVisible(this.state.getPackaging() == PackagingType.JAR);
        this.zipPathField.setVisible(this.state.getPackaging() == PackagingType.ZIP);
        if (this.state.getPackaging() == PackagingType.JAR) {
            this.jarPathField.setPath(this.state.getJarRoot().toString());
        }
        if (this.state.getPackaging() == PackagingType.ZIP) {
            this.zipPathField.setPath(this.state.getZipRoot().toString());
        }
        this.updateFileList();
        this.extraList.clearSelection();
        this.extraModel.refresh();
    }
    
    /**
     * An array of exactly one character has that character XORed with 'k'; arrays of any other
     * length come back unchanged.
     */
    private static char[] toCharArray(final String s) {
        final char[] cs = s.toCharArray();
        if (cs.length == 1) {
            final char[] array = cs;
            final int n = 0;
            array[n] ^= 'k';
        }
        return cs;
    }
    
    // XORs each char with a key that cycles through five values
    private static String decodeString(final char[] cs) {
        // Works on the array in place, and the result is interned. The key repeats every five
        // positions; for example, index 7 uses 7 % 5 = 2, the key 49.
        for (int i = 0; i < cs.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 107;
                    break;
            }
            cs[i] ^= key;
        }
        return new String(cs).intern();
    }
}
