/*
 * Keeps a list of named file entries read from a directory, their order and a dialog that shows
 * them. The constructor scans the directory at once: each matching file whose first line holds a
 * new name becomes a NamedFile entry, other matching files go to FileUtils.deleteOrWarn, and
 * entries are sorted by ranks from an order file. save writes the names back to that order file in
 * list order; the dialog is created on first use and kept.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolbarBuilder
{
    /**
     * entries holds the display and save order; entryIndex maps each name to its entry and keeps
     * names unique.
     */
    List   entries     = new ArrayList();
    Map    entryIndex  = new HashMap();

    FileListDialog     dialog;
    ToolRegistry       owner;
    File               directory;
    /** The file the owner works on (null if none); the dialog offers to keep it as a new entry. */
    File               currentFile;


    public ToolbarBuilder (ToolRegistry owner, File directory)
    {
        this.owner = owner;
        this.directory = directory;
        loadEntries();
    }


    private void loadEntries ()
    {
        // With no directory, or an empty or unlistable one, no entries load.
        if (directory == null)
            return;

        File[]  list = directory.listFiles();
        if ((list == null) || (list.length == 0))
            return;

        Map  orderIndex = new HashMap();
        // The order file lists one name per line; each name maps to its line number, and a name
        // repeated later takes the later rank.
        TextSource  f = FileUtils.readTextFile(new File(directory,
                                                          stringTable[0]),
                                                 CharsetUtil.getSystemCharset());
        if (f.getOffset() > 0)
        {
            String[]  names = new String(f.getChars(),
                                         0,
                                         f.getOffset()).split("\n");
            for (int k = 0; k < names.length; k ++)
                orderIndex.put(names[k], k);
        }

        for (int k = 0; k < list.length; k ++)
        {
            String  name = list[k].getName();
            // Only names with prefix stringTable[1] and suffix stringTable[3] are entry files;
            // others are left alone.
            if ((! name.startsWith(stringTable[1])) ||
                (! name.endsWith(stringTable[3])))
            {
                continue;
            }
            BufferedReader  r = null;
            // Unreadable, malformed and duplicate files stay marked as bad.
            boolean  bad = true;
            try
            {
                r = new BufferedReader(new InputStreamReader(new FileInputStream(list[k]),
                                                             CharsetUtil.getSystemCharset()));
                String  line = r.readLine();
                if ((line != null) && line.startsWith(""))
                {
                    // The name is the first line unescaped from its second character on; a name
                    // already taken keeps the earlier listed file.
                    String  fileName = StringEscapes.unescape(line,
                                                              1,
                                                              line.length());
                    if (! entryIndex.containsKey(fileName))
                    {
                        NamedFile  item = new NamedFile(fileName, list[k]);
                        entries.add(item);
                        entryIndex.put(fileName, item);
                        bad = false;
                    }
                }
            }
            catch (FileNotFoundException e)
            {
            }
            catch (IOException e)
            {
            }

            // Each bad file goes to FileUtils.deleteOrWarn with stringTable[2]; the reader is
            // closed after that.
            if (bad)
            {
                FileUtils.deleteOrWarn(list[k], stringTable[2]);
            }
            if (r != null)
            {
                FileUtils.closeQuietly(r);
            }
        }

        if (orderIndex != null)
        {
            // Collections.sort is stable, so entries the comparator ranks equal keep their listing
            // order.
            Collections.sort(entries, new EntryOrderComparator(orderIndex));
        }
    }


    public void save ()
    {
        if (directory == null)
            return;

        // Each name is followed by a newline, the last too: names a and b write two lines, and
        // split drops the trailing empty item on reload.
        String  newline = "\n";
        StringBuilder  b = new StringBuilder();
        for (int k = 0; k < entries.size(); k ++)
        {
            b.append(((NamedFile)entries.get(k)).getName());
            b.append(newline.charAt(0));
        }

        FileUtils.writeText(new File(directory, stringTable[0]),
                            CharsetUtil.getSystemCharset(),
                            false,
                            b.toString());
    }


    /**
     * First call creates the dialog, owned by the window c sits in, a non-Frame owner taken as a
     * Dialog; later calls show the kept dialog and then dispose it.
     */
    public void showDialog (Component c)
    {
        boolean  visible;
        Window ownerWin =
                SwingUtil.getVisibleOwnerWindow(c);
        if (dialog == null)
        {
            visible = false;
            if (ownerWin instanceof Frame)
                dialog = new FileListDialog(this, (Frame)ownerWin);
            else
                dialog = new FileListDialog(this, (Dialog)ownerWin);
        }
        else
            visible = true;

        dialog.showRelativeTo(c);

        if (visible)
            dialog.dispose();
    }

    /**
     * Reuses the kept dialog when there is one; otherwise a new one is placed, shown and only then
     * stored in dialog.
     */
    public void showDialogAt (Component c)
    {
        Window ownerWin =
                SwingUtil.getVisibleOwnerWindow(c);
        if (dialog != null)
        {
            dialog.setLocationRelativeTo(c);
            dialog.setVisible(true);
        }
        else
        {
            FileListDialog  newDialog;
            if (ownerWin instanceof Frame)
                newDialog = new FileListDialog(this, (Frame)ownerWin);
            else
                newDialog = new FileListDialog(this, (Dialog)ownerWin);

            newDialog.setLocationRelativeTo(c);
            newDialog.setVisible(true);
            dialog = newDialog;
        }
    }


    /** The name of the entry that holds the current file, null if none. */
    String getCurrentName ()
    {
        // The first entry whose file equals currentFile wins; a null currentFile matches nothing,
        // since File.equals(null) is false.
        for (int k = 0; k < entries.size(); k ++)
        {
            NamedFile  item = (NamedFile)entries.get(k);
            if (item.getFile().equals(currentFile))
                return item.getName();
        }
        return null;
    }


    public NamedFile[] copyEntries ()
    {
        // The copies are new NamedFile objects over the same names and File objects, so replacing
        // array items leaves entries as it was.
        NamedFile[]  list = new NamedFile[entries.size()];
        for (int k = 0; k < entries.size(); k ++)
        {
            NamedFile src = (NamedFile)entries.get(k);
            list[k] = new NamedFile(src.getName(), src.getFile());
        }
        return list;
    }



    /**
     * Order-file name, entry prefix, text for deleteOrWarn and entry suffix, indexed as used
     * above.
     */
    private static String[] stringTable = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * XORs each char in place with a mask chosen by position modulo 5, then interns the result.
     */
    private static String decodeString(char[] inputArray){
        char mask = 0;
        char[] myArray = inputArray;
        int length = myArray.length;
        int offset = 0;
        while (length > offset) {
            char[] chars = myArray;
            char c = chars[offset];
            switch (offset % 5) {
                case 0: mask = 40; break;
                case 1: mask = 35; break;
                case 2: mask = 38; break;
                case 3: mask = 5; break;
                default: mask = 58; break;
            }
            chars[offset] = (char) (c ^ mask);
            offset ++;
            length = myArray.length;
        }
        return new String(myArray).intern();
    }

    private static char[] decodeChars(String input){
        char[] charArray = input.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 58;
        }
        return charArray;
    }
}
