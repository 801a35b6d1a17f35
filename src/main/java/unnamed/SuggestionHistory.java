/*
 * Keeps per-owner histories of recently used names and merges them with built-in defaults to offer
 * suggestions. Persistent entries are bounded per owner and by owner count; temporary entries are
 * bounded only per owner and can be removed or cleared. Every public method synchronizes on the
 * instance. listFor builds a new list on each call from defaults, then persistent entries, then
 * temporary ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SuggestionHistory implements NameListProvider {
    // decoded table
    private static String[][] defaultTable;
    
    /**
     * Maps an owner to its list of entries, newest first, at most 10 per owner.
     */
    private Map persistentEntries = new HashMap();
    
    private Map temporaryEntries = new HashMap();
    
    /**
     * Persistent owners in first-insertion order; the oldest is removed first when the cap is hit.
     */
    private Queue ownerOrder = new LinkedList();
    
    /**
     * Shared by all instances; instance methods only read it, and defaultsFor copies a list before
     * returning it.
     */
    private static Map defaultLists;
    
    private static String placeholder;
    
    static {
        placeholder = decodeString(decodeChars(
                        ""));
        defaultTable = new String[][] {
            { decodeString(decodeChars("")),
              decodeString(decodeChars(
                                       "")) },
            { decodeString(decodeChars(
                                       "")),
              decodeString(decodeChars(
                                       "")),
              decodeString(decodeChars("")),
             },
        { decodeString(decodeChars("")),
          decodeString(decodeChars("")),
          decodeString(decodeChars("")) },
        
        { decodeString(decodeChars("")),
          "" },
        
        { decodeString(decodeChars(
                                   "")),
          decodeString(decodeChars("")) },
        { decodeString(decodeChars("")),
          decodeString(decodeChars("")) },
        { decodeString(decodeChars("")),
          decodeString(decodeChars("")) },
        { decodeString(decodeChars("")),
          "" },
        { decodeString(decodeChars("")),
          "" },
        { decodeString(decodeChars("")),
          "" } };
        defaultLists = new HashMap();
        
        // The first element of each row is the key and the rest, in order, become its list. A
        // two-element row gives a one-element list, and a repeated key would replace the earlier
        // list.
        for (int i = 0; i < defaultTable.length; i++) {
            String[] c = defaultTable[i];
            
            String n = c[0];
            List l = new ArrayList(c.length - 1);
            
            for (int j = 1; j < c.length; j++)
                l.add(c[j]);
            
            defaultLists.put(n, l);
        }
    }
    
    public SuggestionHistory() {
        
    }

    public synchronized void addEntry(String projectName, String newValue) {
        addToHistory(persistentEntries, ownerOrder, projectName, newValue);
    }

    public synchronized void addTemporaryEntry(String projectName, String newValue) {
        addToHistory(temporaryEntries, null, projectName, newValue);
    }

    /**
     * Unknown owners are ignored; otherwise only the first equal entry is removed.
     */
    public synchronized void removeTemporaryEntry(String projectName, String value) {
        List list = (List)temporaryEntries.get(projectName);
        if (list == null) {
            return;
        }
        list.remove(value);
    }

    public synchronized void clearTemporaryEntries() {
        temporaryEntries.clear();
    }

    private void addToHistory(Map history, Queue projectOrder, Object ownerName,
                              String entry) {
        // The cap check runs before the owner lookup, so once 26 owners are queued, any persistent
        // add evicts the oldest owner, even an add to an existing owner. E.g. at 25 owners a new
        // owner makes 26, and the next add drops the oldest back to 25 before inserting.
        if (projectOrder != null && projectOrder.size() > 25) {
            Object projectToRemove = projectOrder.remove();
            history.remove(projectToRemove);
        }
        List historyList = (List)history.get(ownerName);
        // A new list starts with the single entry, and only persistent owners are queued.
        if (historyList == null) {
            List newList = new ArrayList();
            newList.add(entry);
            history.put(ownerName, newList);
            if (projectOrder != null) {
                projectOrder.add(ownerName);
            }
        } else {
            // Remove the entry before inserting, in case it already exists
            historyList.remove(entry);
            // Insert value at the top of the list.
            historyList.add(0, entry);
            // Trim entries to max size.
            if (historyList.size() > 10) {
                // At most one element can be over the limit here, since each add inserts just one
                // entry.
                historyList.remove(historyList.size() - 1);
            }
        }
    }

    public synchronized List listFor(String projectName) {
        return mergedList(projectName);
    }

    private List mergedList(String ownerName) {
        List mergedList = defaultsFor(ownerName);
        List diskList = (List)persistentEntries.get(ownerName);
        // Persistent entries are added only while the list is under 10. E.g. two defaults plus
        // twelve stored names add the first eight new ones; ten or more defaults add none.
        for (int i = 0; diskList != null && i < diskList.size() && mergedList.size() < 10;
             i++) {
            String potential = (String)diskList.get(i);
            if (!mergedList.contains(potential)) {
                mergedList.add(potential);
            }
        }
        List tempList = (List)temporaryEntries.get(ownerName);
        // Temporary entries then fill up to 25 in total, skipping any name already present.
        for (int i = 0; tempList != null && i < tempList.size() && mergedList.size() <
                                                                   25; i++) {
            String potential = (String)tempList.get(i);
            if (!mergedList.contains(potential)) {
                mergedList.add(potential);
            }
        }
        return mergedList;
    }

    private List defaultsFor(String ownerName) {
        // Built-in defaults, plus the placeholder for unknown or dotted names
        List mergedList = new ArrayList();
        List defaults = (List)defaultLists.get(ownerName);
        if (defaults != null) {
            mergedList.addAll(defaults);
        }
        // With no defaults for the name, indexOf is skipped, so a null name still gets just the
        // placeholder.
        if ((defaults == null || ownerName.indexOf('.') >= 0) &&
            !mergedList.contains(placeholder)) {
            mergedList.add(placeholder);
        }
        return mergedList;
    }

    private static char[] decodeChars(String s) {
        char[] b = s.toCharArray();
        if (b.length == 1)
            b[0] ^= 25;

        return b;
    }
    
    /**
     * XORs each char in place with a key chosen by its index modulo 5 and interns the result;
     * decodeChars first applies one extra XOR, but only to single-char input.
     */
    private static String decodeString(char[] c) {
        int end = c.length;
        int index = -1;
        
        char[] v = c;
        
        while (++index < end) {
            int k;
            
            switch (index % 5) {
              case 0:
                k = 1;
                break;
                
              case 1:
                k = 109;
                break;
                
              case 2:
                k = 72;
                break;
                
              case 3:
                k = 98;
                break;
                
              default:
                k = 25;
                break;
            }
            
            char _tmp = v[index];
            v[index] = (char)(_tmp ^ k);
        }
        
        return new String(v).intern();
    }
}
