/*
 * Shows the file dialog for a ComboFileChooser, building it on the first action and reusing it
 * afterwards. Setup starts in the folder holding the current selection, applies the chooser's
 * selection mode and filter entries, and registers a FileApproveListener that copies an approved
 * path back into the combo. Setup runs only once, so later changes to the chooser's title, mode or
 * filters do not reach a dialog that already exists.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import unnamed.ChooserFlag;
import unnamed.ChooserMode;
import unnamed.DefaultDirectories;
import unnamed.ExtendedFileChooser;
import unnamed.ListFileFilter;

class OpenDialogListener
    implements ActionListener
{
    final ComboFileChooser chooser;

    /**
     * Put in front of the chooser's title to form the dialog title.
     */
    private static String titlePrefix = decodeString(decodeChars(""));

    
    OpenDialogListener(ComboFileChooser chooser)
    {
        this.chooser = chooser;
    }

    
    public void actionPerformed(ActionEvent e)
    {
        // A null dialog field is the only sign that setup has not run. Clearing it forces a full
        // rebuild on the next action.
        if (chooser.dialog == null)
        {
            chooser.dialog = new ExtendedFileChooser(ChooserMode.CHOOSE,
                                                     chooser, chooser.title, EnumSet.noneOf(ChooserFlag.class), null);
            chooser.dialog.setDialogTitle(titlePrefix + chooser.title);
            chooser.dialog.getDialog().setModal(true);
            chooser.dialog.getDialog().setAlwaysOnTop(true);
            File file = new File(chooser.getSelectedFile());
            // A selection of "/data/in.txt" starts the dialog in "/data". A bare name such as
            // "in.txt" has no parent, so the default directory is used instead.
            file = file.getParentFile();
            if (file == null)
                file = DefaultDirectories.getFile();
            chooser.dialog.setCurrentDirectory(file);
            chooser.dialog.setFileSelectionMode(chooser.selectionMode);
            // Each entry is cast to String and wrapped in a ListFileFilter. The first entry added
            // becomes the active filter, so with three entries the first stays selected.
            if (chooser.filters != null && chooser.filters.size() > 0)
            {
                ListFileFilter selectedFilter = null;
                for (int j = 0; j < chooser.filters.size(); ++j)
                {
                    ListFileFilter filter = new ListFileFilter((String) chooser.filters.get(j));
                    chooser.dialog.addChoosableFileFilter(filter);
                    if (j == 0)
                        selectedFilter = filter;
                }
                chooser.dialog.setFileFilter(selectedFilter);
            }
            // Added only while building, so each dialog has one approve listener.
            chooser.dialog.addActionListener(new FileApproveListener(this));
        }
        // Runs on every action, reopening the same dialog with whatever state it kept.
        chooser.dialog.setDialogVisible(true);
    }

    private static char[] decodeChars(String data) { char[] dataChars = data.toCharArray(); if (dataChars.length == 1) dataChars[0] ^= 117; return dataChars; }
    private static String decodeString(char[] dataChars) {
        for (int i=0, n=dataChars.length; n>i; i++)
        { dataChars[i] ^= (i%5 == 0?48:(i%5 == 1?77:(i%5 == 2?84:(i%5 == 3?79:117)))); }
        return new String(dataChars).intern();
    }
}
