package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class FileBrowserPanel extends GBLPanel implements ScalableView {
    private static final int maxHistorySize = 20;

    private static final String[] encodedStrings = new String[] { xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")),
            xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars("")) };

    private static File defaultDirectory;
    static {
        fallbackDirectory = new File(SystemUtils.getProperty(encodedStrings[1]));
    }

    private String statusLog = "";

    BrowserFileSystem fileSystem;

    File currentDirectory;

    File selectedFile;

    JList fileList;

    JComboBox pathComboBox;

    JPopupMenu popupMenu;

    private JButton parentButton;

    private JButton backButton;

    private JButton forwardButton;

    private List roots;

    FileFilter fileFilter;

    private List listeners = new ArrayList();

    JComboBox filterComboBox;

    private JComboBox modeComboBox;

    private JScrollPane scrollPane;

    boolean updatingPath;

    ListFileFilter textField = new ListFileFilter("");

    ListEditorModel locationBar;

    private List history = new ArrayList();

    private int historyIndex;

    private boolean showHidden;

    private ActionListener actionHandler = new ViewActionListener(this);

    boolean updatingRoots;

    BrowserFileComparator fileComparator = new BrowserFileComparator(this);

    boolean updatingMenu;

    public static final int MODE_FILES = 0;

    public static final int MODE_DIRECTORIES = 1;

    public static final int MODE_BOTH = 2;

    public static final int MODE_CUSTOM = 3;

    File hoveredFile;

    private static Rectangle scrollTarget = new Rectangle(0, 0, 1, 1);

    static int[] emptySelection = new int[0];
    private static File[] emptyFiles = new File[0];
    private static File fallbackDirectory;

    public FileBrowserPanel(BrowserFileSystem fileSystem) {
        setSpacing(4);
        this.fileSystem = fileSystem;
        locationBar = new ListEditorModel(this.fileSystem.getHomeEntry(), encodedStrings[20], encodedStrings[20],
                encodedStrings[35], ItemFormatter.DIRECTORY);

        filterComboBox = new CharsetComboBox();
        filterComboBox.setMaximumRowCount(10);
        add(filterComboBox, FILL_HORIZONTAL | HOG_WIDTH | FLUSH_LEFT | FLUSH_BOTTOM);
        filterComboBox.setEditable(true);

        Iterator i = this.fileSystem.getFileSystemRoots().iterator();
        while (i.hasNext()) {
            FileFilter filter = (FileFilter) i.next();
            filterComboBox.addItem(filter);
        }

        filterComboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        filterComboBox.addItemListener(new FilterComboListener(this));

        modeComboBox = new CharsetComboBox();
        modeComboBox.addItem(encodedStrings[28]);
        modeComboBox.addItem(encodedStrings[16]);
        modeComboBox.addItem(encodedStrings[26]);
        modeComboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        add(modeComboBox, LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL | ANCHOR_WEST);
        modeComboBox.addItemListener(new ViewModeListener(this));

        AppToolBar toolBar1 = ComponentFactory.createPanel();
        toolBar1.setFloatable(false);
        backButton = new ToolButton(encodedStrings[22], encodedStrings[22], ComponentFactory
                .loadIcon(encodedStrings[25]));
        forwardButton = new ToolButton(encodedStrings[33], encodedStrings[33], ComponentFactory
                .loadIcon(encodedStrings[17]));
        parentButton = new ToolButton(encodedStrings[23], encodedStrings[15], ComponentFactory
                .loadIcon(encodedStrings[24]));
        JButton upButton = new ToolButton(encodedStrings[37], encodedStrings[30], ComponentFactory
                .loadIcon(encodedStrings[19]));
        toolBar1.addButtons(new AbstractButton[] { backButton, forwardButton, parentButton, new ToolButton(
                encodedStrings[36], encodedStrings[36], ComponentFactory.loadIcon(encodedStrings[34])),
                new ToolButton(encodedStrings[18], encodedStrings[29], ComponentFactory
                        .loadIcon(encodedStrings[27])), upButton }, actionHandler);
        popupMenu = new PopupMenuWithData(encodedStrings[31], actionHandler);
        upButton.addActionListener(new PopupOpener(this));
        add(toolBar1, LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL);

        pathComboBox = new CharsetComboBox();
        pathComboBox.setEditable(true);
        add(pathComboBox, LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL | ANCHOR_WEST);

        fileList = new TruncatedTooltipList(new DefaultListModel());
        fileList.addKeyListener(new BrowserDeleteKeyListener(this));

        fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fileList.setCellRenderer(new FileCellRenderer(this));

        SelectedValuesCollector collector = new SelectedValuesCollector(this);
        new IdentityListFilter(fileList, collector);

        pathComboBox.addActionListener(actionHandler);
        rebuildRoots();

        boolean failed = false;
        if (defaultDirectory != null) {
            failed = !changeDirectory(defaultDirectory, false, false, false, true);
            statusLog = statusLog + encodedStrings[32] + defaultDirectory + encodedStrings[21] + failed + "\n";
        }

        if (defaultDirectory == null || failed) {
            changeDirectory(new File(getStartDirectory()), true, false, false, true);
        }

        statusLog = statusLog + encodedStrings[14];

        DoubleClickListener mouseListener = new DoubleClickListener(this);
        fileList.addMouseListener(mouseListener);
        EnterKeyAdapter keyListener = new EnterKeyAdapter(this);
        fileList.addKeyListener(keyListener);
        scrollPane = new JScrollPane(fileList);
        add(scrollPane, LAST_IN_ROW | FILL_BOTH | REALLY_HOG_BOTH | FLUSH_ALL);

        scrollPane.setPreferredSize(new Dimension(0, 0));
        scrollPane.setMinimumSize(new Dimension(0, 0));

        finish();

        setMenuItems(locationBar.getItemArray());
        locationBar.addListener(new TokenArrayListener(this));
    }

    public static void setDefaultDirectory(String path) {
        defaultDirectory = new File(path);
    }

    private static boolean isSameFile(File lhs, File rhs) {
        if ((lhs == null) != (rhs == null)) {
            return false;
        }
        if (!lhs.equals(rhs)) {
            return false;
        }
        if (!lhs.getClass().equals(rhs.getClass())) {
            return false;
        }
        return true;
    }

    private File resolveExisting(File directory) {
        File dir = directory;
        while ((dir != null && !fileSystem.isHiddenFile(dir))) {
            dir = fileSystem.getParentDirectory(dir);
        }

        if (dir != null) {
            return dir;
        }

        // no match: fall back to the topmost ancestor
        dir = directory;
        File parent;
        while (((parent = dir.getParentFile()) != null)) {
            dir = parent;
        }

        return dir;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
        reloadSelected();
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }

    void showPopupAt(int x, int y) {
        if (listeners.size() == 0) {
            return;
        }
        int index = fileList.locationToIndex(new Point(x, y));
        if (index < 0) {
            return;
        }

        List values;
        if (!fileList.isSelectedIndex(index)) {
            values = new ArrayList();
            values.add((BrowserFileEntry) fileList.getModel().getElementAt(index));
            SwingUtilities.invokeLater(new SelectIndexTask(this, index));
        }
        else {
            values = getSelectedEntries();
        }

        if (values == null || values.size() == 0) {
            return;
        }
        notifyPopup(values, fileList, x, y);
    }

    /** Deletes the files of the entries (the Delete key), after asking; the projects holding them lose them. */
    void deleteEntries(List entries) {
        File[] files = new File[entries.size()];
        for (int i = 0; i < files.length; ++i) {
            files[i] = ((BrowserFileEntry) entries.get(i)).file;
        }
        FileOperations.deleteFiles(files, this, SwingUtilities.getWindowAncestor(this), new DeletionListener() {
            public void removeFromProject(ProjectDocument project, List removed) {
                project.removeFiles(removed);
            }

            public void closeProject(ProjectDocument project) {
                ProjectDocument.closeProject(project);
            }
        });
        reload();
    }

    public void reload() {
        fileSystem.refreshCache();
        reloadSelected();
    }

    final void reloadSelected() {
        rebuildRoots();

        if (selectedFile == null) {
            return;
        }
        changeDirectory(selectedFile, true, false, false, false);
    }

    public void rebuildRoots() {
        File[] systemRoots = File.listRoots();
        if (systemRoots == null) {
            systemRoots = new File[0];
        }
        Set rootFiles3 = new HashSet();
        File[] rootArray = systemRoots;
        int count = rootArray.length;
        for (int index = 0; index < count; index++) {
            File root = rootArray[index];
            rootFiles3.add(root);
        }
        File[] fileRoots = fileSystem.getFileRoots();
        count = fileRoots.length;
        for (int index = 0; index < count; index++) {
            File f = fileRoots[index];
            rootFiles3.add(f);
        }
        List rootFiles = new ArrayList(rootFiles3);
        for (int j = 0; j < rootFiles.size(); j++) {
            File file = (File) rootFiles.get(j);
            if (fileSystem.isComputerNode(file)) {
                File nc = fileSystem.createFileObject(file.getPath());
                if (nc != null) {
                    rootFiles.set(j, nc);
                }
            }
        }

        Collections.sort(rootFiles);
        if (roots != null && rootFiles.equals(roots)) {
            return;
        }
        if (!rootFiles.contains(fallbackDirectory)) {
            rootFiles.add(fallbackDirectory);
        }
        roots = rootFiles;
        updatingRoots = true;
        if (pathComboBox.getItemCount() > 0) {
            pathComboBox.removeAllItems();
        }
        Iterator i = roots.iterator();
        while (i.hasNext()) {
            File root = (File) i.next();
            if (root == fallbackDirectory) {
                pathComboBox.addItem(encodedStrings[38] + root.getAbsolutePath() + "");
            }
            else {
                pathComboBox.addItem(fileSystem.getTypeDescription(root));
            }
        }
        updatingRoots = false;
    }

    public String getPathText() {
        if (selectedFile == null) {
            return null;
        }

        if (!selectedFile.getClass().getName().equals(encodedStrings[6])) {
            boolean isFileSystem = fileSystem.isFileSystem(selectedFile);
            File dir = selectedFile;

            String path = dir.getAbsolutePath();
            String normalizedPath = fileSystem.normalizePath(path);

            if (!path.equals(normalizedPath)) {
                return normalizedPath;
            }

            List parts = new ArrayList();

            int expect = 0;

            // collect display names up to the top, giving up on overly deep paths
            while (dir != null) {
                String name = fileSystem.getTypeDescription(dir);
                parts.add(name);

                if (fileSystem.isFloppyDrive(dir)) {
                    break;
                }

                dir = fileSystem.getParentDirectory(dir);
                ++expect;

                if ((isFileSystem && expect > 20) || (!isFileSystem && expect > 30)) {
                    return selectedFile.getPath();
                }
            }

            Collections.reverse(parts);

            return encodedStrings[5] + StringEscapes.escapeAndJoin(parts);
        }
        else {
            return fileSystem.normalizePath(selectedFile.getPath());
        }
    }

    public void navigateToText(String filePath) {
        String path = filePath;

        if (path.startsWith(encodedStrings[5])) {
            String[] parts = StringEscapes.split(path, 4, path.length());
            File dir = null;

            Iterator i = roots.iterator();
            while (i.hasNext()) {
                File file = (File) i.next();
                if (fileSystem.getTypeDescription(file).equals(parts[0])) {
                    dir = file;
                    break;
                }
            }

            if (dir == null) {
                return;
            }

            for (int m = 1; m < parts.length; ++m) {
                File[] items = fileSystem.listFiles(dir);
                if (items == null) {
                    break;
                }
                File match = null;
                for (int j = 0; j < items.length; ++j) {
                    if (fileSystem.getTypeDescription(items[j]).equals(parts[m])) {
                        match = items[j];
                        break;
                    }
                }
                if (match == null) {
                    break;
                }
                dir = match;
            }

            navigate(dir);
            return;
        }

        if (path.equals(encodedStrings[13])) {
            path = getStartDirectory();
        }
        else {
            String lpath = fileSystem.getLocalizedName(path);
            if (lpath != null) {
                path = lpath;
            }
            else {
                path = getStartDirectory();
            }
        }

        File dir = new File(path);
        Object j = null;
        int k = 0;

        // walk up to the nearest existing ancestor, at most 100 levels
        while (!dir.exists()) {
            j = dir.getParentFile();
            if (j == null) {
                break;
            }
            if (k++ >= 100) {
                break;
            }
            dir = (File) j;
        }

        navigate(dir);
    }

    public void navigate(File file) {
        if (isSameFile(file, selectedFile)) {
            return;
        }
        changeDirectory(file, true, false, false, true);
    }

    public void selectFile(File file) {
        changeDirectory(file, false, false, true, true);
    }

    public void scrollToFile(File file) {
        DefaultListModel model = (DefaultListModel) fileList.getModel();
        int index = model.indexOf(new BrowserFileEntry(this, file));
        if (index < 0) {
            return;
        }
        fileList.ensureIndexIsVisible(index);
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    final boolean changeDirectory(File dir, boolean fallback, boolean noFallback, boolean reloadSelected, boolean firstReload) {
        File shortcut = dir;

        if (shortcut == null) {
            throw new RuntimeException(encodedStrings[4]);
        }

        if (PlatformInfo.isWindowsPlatform() && shortcut.getName().endsWith(encodedStrings[3])) {
            String target = ShortcutResolver.readLinkTarget(shortcut.getAbsolutePath());
            if (target != null) {
                File targetDir = new File(target);
                if (DirectoryUtil.isDirectory(targetDir)) {
                    shortcut = targetDir;
                }
            }
        }

        Object canonical = null;
        try {
            canonical = shortcut.getCanonicalFile();
        } catch (IOException e) {
            canonical = shortcut;
        }

        Object[] selected = null;
        if (((File) canonical).equals(currentDirectory)) {
            selected = fileList.getSelectedValues();
        }
        fileList.setSelectedIndices(emptySelection);

        WaitCursor.pushWaitCursor();

        File[] children = null;
        boolean success = ((File) canonical).exists();
        if (success) {
            children = fileSystem.listFiles((File) canonical);
        }
        else if (fileSystem.isComputerNode((File) canonical)) {
            success = true;
            children = emptyFiles;
        }

        if (success && children != null) {
            List files = new ArrayList(children.length);
            for (int i = 0; i < children.length; ++i) {
                if ((showHidden || !children[i].isHidden()) && (fileFilter == null || fileFilter.accept(children[i]))) {
                    files.add(new BrowserFileEntry(this, children[i]));
                }
            }

            // move directories to the front
            int pivot = 0;
            for (int i = 0; i < files.size(); ++i) {
                File file = BrowserFileEntry.getFile((BrowserFileEntry) files.get(i));
                boolean isDirectory = false;

                if (fileSystem.isHiddenFile(file) || DirectoryUtil.isDirectory(file)) {
                    isDirectory = true;
                }

                if (isDirectory) {
                    Collections.swap(files, pivot++, i);
                }
            }

            Collections.sort(files.subList(0, pivot));

            for (int i = pivot; i < files.size(); ++i) {
                ((BrowserFileEntry) files.get(i)).refresh(BrowserFileComparator.getSortMode(fileComparator));
            }

            Collections.sort(files.subList(pivot, files.size()), fileComparator);

            for (int i = pivot; i < files.size(); ++i) {
                ((BrowserFileEntry) files.get(i)).clear();
            }

            boolean listScroll = isSameFile(shortcut, selectedFile);
            int listScrollX = -1;
            int listScrollY = -1;

            DefaultListModel model = (DefaultListModel) fileList.getModel();
            int prevSize = model.getSize();

            if (scrollPane != null && files.size() < prevSize) {
                JScrollBar sb = scrollPane.getVerticalScrollBar();
                if (sb != null) {
                    listScrollY = sb.getValue();
                    sb.setValue(0);
                }
                sb = scrollPane.getHorizontalScrollBar();
                if (sb != null) {
                    listScrollX = sb.getValue();
                    sb.setValue(0);
                }
            }

            if (files.size() > prevSize) {
                model.setSize(files.size());
            }

            for (int i = 0; i < files.size(); ++i) {
                model.set(i, files.get(i));
            }

            if (files.size() < prevSize) {
                model.setSize(files.size());
            }

            // restore the previous selection when reloading the same directory
            if (selected != null && selected.length > 0) {
                Map fileIndexMap = new HashMap();
                for (int i = 0; i < files.size(); ++i) {
                    fileIndexMap.put(files.get(i), Integer.valueOf(i));
                }

                int matches = 0;
                Object[] selectedArray = selected;
                int count = selectedArray.length;
                for (int index = 0; index < count; index++) {
                    Object o = selectedArray[index];
                    if (fileIndexMap.containsKey(o)) {
                        ++matches;
                    }
                }

                int[] indices = new int[matches];
                int j = 0;
                selectedArray = selected;
                count = selectedArray.length;
                for (int index = 0; index < count; index++) {
                    Object o = selectedArray[index];
                    if (fileIndexMap.containsKey(o)) {
                        indices[j++] = ((Integer) fileIndexMap.get(o)).intValue();
                    }
                }
                fileList.setSelectedIndices(indices);
            }

            parentButton.setEnabled(fileSystem.getParentDirectory((File) canonical) != null);

            if (listScroll) {
                if (scrollPane != null) {
                    JScrollBar sb = scrollPane.getVerticalScrollBar();
                    if (sb != null && listScrollY >= 0) {
                        int maxv = sb.getMaximum() - sb.getVisibleAmount();
                        if (listScrollY > maxv) {
                            listScrollY = maxv;
                        }
                        sb.setValue(listScrollY);
                    }
                    sb = scrollPane.getHorizontalScrollBar();
                    if (sb != null && listScrollX >= 0) {
                        int maxv = sb.getMaximum() - sb.getVisibleAmount();
                        if (listScrollX > maxv) {
                            listScrollX = maxv;
                        }
                        sb.setValue(listScrollX);
                    }
                }
            }
            else {
                fileList.scrollRectToVisible(scrollTarget);
            }

            selectedFile = shortcut;
            boolean changed = !isSameFile((File) canonical, currentDirectory);
            currentDirectory = (File) canonical;

            File existing = resolveExisting(currentDirectory);
            int existingIndex = roots.indexOf(existing);
            if (existingIndex < 0) {
                rebuildRoots();
            }

            String selectedFilePath;
            if (!fileSystem.isFileSystem(selectedFile)) {
                selectedFilePath = fileSystem.getTypeDescription(selectedFile);
            }
            else {
                selectedFilePath = selectedFile.getAbsolutePath();
            }
            String displayName = selectedFilePath;

            if (fileSystem.isFloppyDrive((File) canonical)) {
                displayName = fileSystem.getTypeDescription((File) canonical);
            }

            updatingPath = true;
            pathComboBox.setSelectedItem(displayName);
            pathComboBox.setToolTipText(selectedFilePath);
            updatingPath = false;

            // record in history, dropping forward entries and capping its length
            if (changed && firstReload) {
                if (historyIndex <= 0 || !isSameFile((File) history.get(historyIndex - 1), currentDirectory)) {
                    if (historyIndex < history.size()) {
                        history.set(historyIndex, currentDirectory);
                        for (int i = history.size() - 1; i > historyIndex; --i) {
                            history.remove(i);
                        }
                    }
                    else {
                        history.add(currentDirectory);

                        if (historyIndex >= maxHistorySize) {
                            history.remove(0);
                            --historyIndex;
                        }
                    }
                    historyIndex += 1;
                }
            }

            updateNavButtons();

            if (changed) {
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    FileChooserPanelListener listener = (FileChooserPanelListener) i.next();
                    listener.directoryChanged(selectedFile);
                }
            }

            WaitCursor.popWaitCursor();
            return true;
        }

        if (fallback) {
            navigateFallback((File) canonical);
        }
        else if (!noFallback && reloadSelected && currentDirectory != null) {
            reloadSelected();
        }

        WaitCursor.popWaitCursor();
        return false;
    }

    private void updateNavButtons() {
        backButton.setEnabled(historyIndex > 1);
        forwardButton.setEnabled(historyIndex < history.size());
    }

    public void goBack() {
        if (historyIndex <= 1) {
            return;
        }
        historyIndex -= 1;
        changeDirectory((File) history.get(historyIndex - 1), true, false, false, false);
    }

    public void goForward() {
        if (historyIndex >= history.size()) {
            return;
        }
        historyIndex += 1;
        changeDirectory((File) history.get(historyIndex - 1), true, false, false, false);
    }

    private void navigateFallback(File dir) {
        File curr = fileSystem.getParentDirectory(dir);
        if (curr == null) {
            curr = dir.getParentFile();
        }

        while (curr != null) {
            if (changeDirectory(curr, false, true, false, true)) {
                return;
            }
            curr = fileSystem.getParentDirectory(curr);
        }

        rebuildRoots();

        curr = fileSystem.getParentDirectory(dir);
        while (curr != null) {
            if (changeDirectory(curr, false, true, false, true)) {
                return;
            }
            curr = fileSystem.getParentDirectory(curr);
        }

        if (selectedFile != null) {
            if (changeDirectory(selectedFile, false, true, false, true)) {
                return;
            }
        }
        if (changeDirectory(new File(SystemUtils.getProperty(encodedStrings[1])), false, true, false, true)) {
            return;
        }

        Iterator i = roots.iterator();
        File root;

        while (i.hasNext()) {
            root = (File) i.next();
            if (changeDirectory(root, false, true, false, true)) {
                return;
            }
        }

        DefaultListModel model = (DefaultListModel) fileList.getModel();
        model.removeAllElements();
        parentButton.setEnabled(false);
    }

    void navigateToRoot(int index) {
        if (currentDirectory == null) {
            return;
        }

        int selectedRoot = index;

        if (selectedRoot == -1) {
            selectedRoot = 0;
        }

        File current = (File) roots.get(selectedRoot);

        if (isSameFile(current, currentDirectory)) {
            return;
        }
        changeDirectory(current, true, false, false, true);
    }

    public void addListener(FileChooserPanelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FileChooserPanelListener listener) {
        listeners.remove(listener);
    }

    void notifyFileSelected(File file, boolean shortcutsEnabled) {
        File shortcut = file;
        if (shortcutsEnabled && PlatformInfo.isWindowsPlatform() && shortcut.getName().endsWith(encodedStrings[3])) {
            String target = ShortcutResolver.readLinkTarget(shortcut.getAbsolutePath());
            if (target != null) {
                shortcut = new File(target);
                if (DirectoryUtil.isDirectory(shortcut)) {
                    changeDirectory(shortcut, false, false, true, true);
                    return;
                }
            }
        }
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            FileChooserPanelListener listener = (FileChooserPanelListener) i.next();
            listener.fileSelected(shortcut);
        }
        SwingUtilities.invokeLater(new SelectIndicesTask(this));
    }

    private void notifyFilesSelected(List e) {
        File[] files = new File[e.size()];
        for (int i = 0; i < e.size(); ++i) {
            files[i] = BrowserFileEntry.getFile((BrowserFileEntry) e.get(i));
        }
        Iterator k = listeners.iterator();
        while (k.hasNext()) {
            FileChooserPanelListener listener = (FileChooserPanelListener) k.next();
            listener.filesSelected(files);
        }
    }

    private void notifyPopup(List e, Component c, int x, int y) {
        File[] files = new File[e.size()];
        for (int i = 0; i < e.size(); ++i) {
            files[i] = BrowserFileEntry.getFile((BrowserFileEntry) e.get(i));
        }
        Iterator k = listeners.iterator();
        while (k.hasNext()) {
            FileChooserPanelListener listener = (FileChooserPanelListener) k.next();
            listener.popupRequested(files, c, x, y);
        }
    }

    final List getSelectedEntries() {
        Object[] entries = fileList.getSelectedValues();
        List files = new ArrayList(entries.length);

        for (int i = 0; i < entries.length; ++i) {
            files.add((BrowserFileEntry) entries[i]);
        }

        return files;
    }

    public void onFileDeleted(File file) {
        if (selectedFile == null) {
            throw new InternalError(encodedStrings[40] + statusLog + encodedStrings[39] + (roots == null ? encodedStrings[41]
                    : Integer.valueOf(roots.size())));
        }
        if (currentDirectory == null) {
            throw new InternalError(encodedStrings[42] + statusLog + (roots == null ? encodedStrings[41] : Integer.valueOf(roots.size())));
        }
        if (selectedFile.equals(file) || currentDirectory.equals(file)) {
            reload();
        }
    }

    public void onFileRenamed(File file) {
        if (selectedFile == null) {
            throw new InternalError(encodedStrings[40] + statusLog);
        }
        if (currentDirectory == null) {
            throw new InternalError(encodedStrings[42] + statusLog);
        }

        if (FileUtils.isChildOf(selectedFile, file) || FileUtils.isChildOf(currentDirectory, file)) {
            reload();
        }
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter filter) {
        filterComboBox.setSelectedItem(filter);
    }

    public List getFileFilters() {
        return fileSystem.getFileSystemRoots();
    }

    public void setShortcuts(String[] paths) {
        String[] itemNames = new String[paths.length * 2];
        Set usedNames = new HashSet(paths.length);

        // store name/path pairs, numbering duplicate names
        for (int i = 0; i < paths.length; ++i) {
            String itemName = new File(paths[i]).getName();
            String baseName = itemName;
            int nameExpect = 2;

            while (usedNames.contains(itemName)) {
                itemName = baseName + "" + nameExpect++ + "";
            }

            itemNames[i * 2] = itemName;
            itemNames[i * 2 + 1] = paths[i];
            usedNames.add(itemName);
        }

        locationBar.setItems(StringEscapes.join(itemNames));
    }

    void setMenuItems(BatchItem[] items) {
        updatingMenu = true;

        int itemsBeforeShortcuts = 2;
        int items1 = popupMenu.getComponentCount();

        for (int i = 0; i < items1 - itemsBeforeShortcuts; ++i) {
            ((JMenuItem) popupMenu.getComponent(0)).removeActionListener(actionHandler);
            popupMenu.remove(0);
        }

        for (int i = 0; i < items.length; ++i) {
            JMenuItem menuItem = new MaskedMenuItem(items[i].getKey(), items[i].getLabel());
            menuItem.addActionListener(actionHandler);
            popupMenu.insert(menuItem, i);
        }

        updatingMenu = false;
    }

    public String getLocationText() {
        return locationBar.serialize();
    }

    public void setLocationText(String text) {
        locationBar.setItems(text);
    }

    public void updateHover(File file) {
        if (!isShowing()) {
            hoveredFile = file;
            return;
        }

        if (hoveredFile == null && file == null) {
            return;
        }

        if (hoveredFile != null && hoveredFile.equals(file)) {
            return;
        }

        File hoveredFileParent = null;
        if (hoveredFile != null) {
            hoveredFileParent = hoveredFile.getParentFile();
        }

        File hoverParent = null;
        if (file != null) {
            hoverParent = file.getParentFile();
        }

        DefaultListModel model = (DefaultListModel) fileList.getModel();
        int index;

        if (currentDirectory != null && currentDirectory.equals(hoveredFileParent)) {
            index = model.indexOf(new BrowserFileEntry(this, hoveredFile));
            if (index >= 0) {
                Rectangle bounds = fileList.getCellBounds(index, index);
                fileList.repaint(bounds);
            }
        }

        if (currentDirectory != null && currentDirectory.equals(hoverParent)) {
            index = model.indexOf(new BrowserFileEntry(this, file));
            if (index >= 0) {
                Rectangle bounds = fileList.getCellBounds(index, index);
                fileList.repaint(bounds);
            }
        }

        hoveredFile = file;
    }

    public double getScaleX() {
        return 1;
    }

    public double getScaleY() {
        return 0.5;
    }

    public Dimension getContentSize() {
        Dimension size = getPreferredSize();

        int items = fileList.getModel().getSize();
        if (items > 0) {
            Point loc2 = fileList.indexToLocation(items - 1);
            size.height += loc2.y;
            Rectangle cell = fileList.getCellBounds(items - 1, items - 1);
            size.height = (int) (size.height + cell.getHeight());
        }

        Insets insets = scrollPane.getInsets();
        size.height += insets.top + insets.bottom + 2;

        return size;
    }

    @Override
    public void updateUI() {
        super.updateUI();

        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }

    final void createNewFolder() {
        String name = DialogChoice.getInputText(PromptDialog.showTextInput(this, encodedStrings[8], encodedStrings[12], null, EnumSet
                .noneOf(DialogOption.class)));

        if (name == null || name.length() == 0) {
            return;
        }

        File dir = new File(currentDirectory, name);
        if (dir.isDirectory()) {
            PromptDialog.showInformation(this, encodedStrings[7] + name + encodedStrings[11]);
        }
        else {
            boolean success = dir.mkdirs();
            if (!success) {
                PromptDialog.showError(this, encodedStrings[9] + name + encodedStrings[10]);
            }
            else {
                reload();
            }
        }
    }

    private String getStartDirectory() {
        if (PlatformInfo.isWindows51Plus()) {
            try {
                return nativ.RegistryReader.read(encodedStrings[0]);
            } catch (nativ.NativeException e) {
            }
        }

        String root = SystemUtils.getProperty(encodedStrings[1]);
        statusLog = statusLog + encodedStrings[2] + root + "\n";

        return root;
    }

    // string decoding: first step flips a one-character string
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = ((char) (chars[0] ^ 0x49));
        }
        return chars;
    }

    // string decoding: XOR with a repeating five-value key
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            char mod;
            switch (i % 5) {
                case 0:
                    mod = 35;
                    break;
                case 1:
                    mod = 119;
                    break;
                case 2:
                    mod = 98;
                    break;
                case 3:
                    mod = 36;
                    break;
                default:
                    mod = 73;
                    break;
            }
            chars[i] = ((char) (chars[i] ^ mod));
        }
        return new String(chars).intern();
    }
}
