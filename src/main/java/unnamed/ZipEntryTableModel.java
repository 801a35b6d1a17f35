package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/** Table model class representing a zip file to be listed in ZIP viewer dialog */
class ZipEntryTableModel extends AbstractTableModel {

   private ZipFile zipFile;
   private ZipEntry[]  entries;
   private ZipEntry[]  originalEntries;

   private Comparator comparator;

   final ZipViewerDialog owner;

   public ZipEntryTableModel(ZipViewerDialog owner, Comparator comparator) {

      super();

      this.owner = owner;
      this.comparator = comparator;
   }

   /** @return true if the source was set successfully */
   public boolean setZipFile(ZipFile zipFile) {

      this.zipFile = zipFile;

      if (this.zipFile == null) {
         this.entries = null;
         this.originalEntries = null;
         this.fireTableDataChanged();
         return true;
      }

      // Build an array of all the entries.
      int size = this.zipFile.size();
      this.entries = new ZipEntry[size];
      this.originalEntries = new ZipEntry[size];

      int j = 0;
      Enumeration enums = this.zipFile.entries();

      while (enums.hasMoreElements()) {

        try {
          this.entries[j] = (ZipEntry) enums.nextElement();
        }
        catch (IllegalArgumentException ex) {
          return false;
        }

        this.originalEntries[j] = this.entries[j];
        j++;
      }

      this.sortEntries();
      this.fireTableDataChanged();

      return true;
   }

   /** Sorts the entries with the comparator, or restores their original order. */
   public void sortEntries() {

      if (this.entries == null) {
         return;
      }

      // Option to use original order.
      if (this.owner.sortMode == SortMode.SORT_ORIGINAL) {

         for (int j = 0; j < this.originalEntries.length; j++) {
           this.entries[j] = this.originalEntries[j];
         }
      }
      else {
          Arrays.sort(entries, this.comparator);
      }
   }

   /** @return the number of rows for the table model */
   public int getRowCount() {

     if (this.entries == null) {
       return 0;
     }

     return this.entries.length;
   }


    /** The model consists of 4 columns. */
    public int getColumnCount() {
      return 4;
    }


    public String getColumnName(int column) {

      switch (column) {
         case 0:  return columnNames[2];
         case 1:  return columnNames[0];
         case 2:  return columnNames[3];
         case 3:  return columnNames[1];
         default: return null;
      }
    }

   /**
    * Retrieve a String, or whatever type, from the model.
    *
    * @return A Object representing the value of cell at column and row.
    */
   public Object getValueAt(int row, int column) {

      ZipEntry entry = this.entries[row];

      switch (column) {

        case 0: // name.
            File f = new File(entry.getName());
            return f.getName();


        case 1: // path.
           f = new File(entry.getName());

           String folder = f.getParent();

           if ((folder != null) && !folder.endsWith(File.separator)) {
              folder = folder + File.separator;
           }

           return folder;

        case 2: // size.
           return ZipViewerDialog.numberFormat.format(entry.getSize());


        case 3:  // modification date.

           ZipViewerDialog.createdDate.setTime(entry.getTime());

           return ZipViewerDialog.dateFormat.format(ZipViewerDialog.createdDate);

        default:
           return null;
        }
   }

   public ZipEntry[] getEntries() {
      return this.entries;
   }


   private static String[] columnNames = {
     xorDecode(toXorChars("")),
     xorDecode(toXorChars("")),
     xorDecode(toXorChars("")),
     xorDecode(toXorChars("")),
   };

   private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 44;
      }

      return chars;
   }

   private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }

   private static final int[] keys = {90, 58, 98, 27, 44};
}
