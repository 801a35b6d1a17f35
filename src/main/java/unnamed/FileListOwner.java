/*
 * Lets the user pick files and folders in a search-mode chooser, then gathers matching files and
 * hands them to a SequentialFileOpener. The constructor builds the chooser with two checkboxes,
 * both checked by default, and registers a ProcessFilesListener that is given the chooser and both
 * boxes. runSearch first asks ConnectionManager whether the primary scope may be stopped, and
 * quits if it may not. collectFiles walks each chosen path and keeps non-directories whose names
 * end with a fixed suffix, going either one level deep or through all subfolders.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

public class FileListOwner extends OptionsFileChooser {
    private static String[] strings = new String[] {
        decrypt(decryptChars("")),
        decrypt(decryptChars("")),
        decrypt(decryptChars("")),
        decrypt(decryptChars("")),
        decrypt(decryptChars("")),
        decrypt(decryptChars("")),
        decrypt(decryptChars("")),
        decrypt(decryptChars(""))
    };

    public FileListOwner(Component owner) {
        super(ChooserMode.SEARCH, owner, null, null, null, EnumSet.noneOf(ChooserOption.class), EnumSet.noneOf(ChooserFlag.class));

        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        setName(strings[3]);
        // Multi-selection lets one approval cover several paths, which collectFiles takes as an
        // array.
        setMultiSelectionEnabled(true);

        GBLPanel panel = getPanel();
        JCheckBox checkBox1 = new JCheckBox(strings[7], true);
        panel.add(checkBox1, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        
        JCheckBox checkBox2 = new JCheckBox(strings[6], true);
        panel.add(checkBox2, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        
        completeSetup();
        getDialog().setTitle(strings[2]);
        setApproveButtonText(strings[4]);
        setApproveButtonMnemonic('C');
        setApproveButtonToolTipText(strings[5]);
        setFilterIndex(3);
        
        // The listener holds both checkboxes so their states can be read when the chooser fires an
        // action.
        addActionListener(new ProcessFilesListener(this, checkBox1, checkBox2));
    }

    void runSearch(List files, boolean includeSubdirs) {
        if (!ConnectionManager.canStopScopes(ConnectionManager.SCOPE_PRIMARY, this, null, strings[1], true)) {
            return;
        }

        SequentialFileOpener opener = new SequentialFileOpener(this, includeSubdirs);
        SequentialFileOpener.setPending(opener, files);
        // The opener is primed with the pending list, then started by handing it a first
        // ExecResult built from 0, false and false.
        opener.handleResult(new ExecResult(0, false, false));
    }

    final void collectFiles(List files, File[] paths, boolean recursive) {
        // One visited set is shared by all roots, so in recursive mode a folder reached from two
        // chosen paths is walked once.
        HashSet visited = new HashSet();
        File[] array = paths;
        int length = paths.length;

        for(int i = 0; i < length; ++i) {
            File path = array[i];
            this.collectFilesRecursive(visited, files, path, recursive);
        }

    }

    private void collectFilesRecursive(Set visited, List files, File current, boolean recursive) {
        if (!current.isDirectory()) {
            // A plain file is kept only when its name ends with strings[0], and the match is
            // case-sensitive.
            if (current.getName().endsWith(strings[0])) {
                files.add(current);
            }

        } else if (recursive && visited.contains(current)) {
            return;
        } else {
            if (recursive) {
                visited.add(current);
            }

            File[] children = current.listFiles();
            // listFiles gives null when the folder cannot be listed, and the folder then adds
            // nothing.
            if (children == null) {
                return;
            }

            File[] childArray = children;
            int length = children.length;

            for(int i = 0; i < length; ++i) {
                File child = childArray[i];
                // Without recursion, subfolders are skipped, so a chosen folder yields only its
                // own matching files: with dir/a and dir/sub/b both matching, only dir/a is kept.
                if (!child.isDirectory() || recursive) {
                    this.collectFilesRecursive(visited, files, child, recursive);
                }
            }

        }
    }
    
    // First stage of the string table decoding: flips a single-char string.
    private static char[] decryptChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x10);
        }

        return chars;
    }

    // Second stage: XORs every char with a five-value rotating key.
    private static String decrypt(char[] chars) {
        int i = 0;

        for (int len = chars.length; len > i; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 16 : 99) : 106) : 49) : 56));
        }

        return new String(chars).intern();
    }
}
