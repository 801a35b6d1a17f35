package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class provides an API that enables looking up the description and
 * context for a specified prefix.
 */
public class PrefixIndex {
    /**
     * This constant is the multiplier applied to the code of the first
     * character when combining the first two characters into a hash key.
     */
    private static final int MULTIPLIER = 42;

    /**
     * This field contains the maximum number of entries that should be allowed
     * in the cache.
     */
    private static final int MAX_CACHED = 200;

    /**
     * This field contains the comparator used to search the cached
     * entries by key.
     */
    private static Comparator ENTRY_ORDER;

    // This field contains all of the prefixes.
    private String[] prefixes;

    // This field contains all of the keys.
    private String[] keys;

    // This field contains all of the values that are extracted when the
    //  index entry is encoded.
    private String[] values;

    // This field contains the sorted hash codes of the first two characters.
    private int[] hashKeys;

    // This field contains the seek index of the first entry to examine for
    //  each hash code.
    private int[] hashOffsets;

    // This field contains the cached entries from the last read.
    private List matches;

    // This field contains the data source that is being used to load the index.
    private DataFile source;

    // This field contains the offset in the data source where the entry section
    //  starts.
    private int dataOffset;

    // This field contains a reference to the result that is returned if the
    //  index could not be loaded.
    private FileListSource loadError;

    // This field contains the prefix that was used to fill the cache.
    private String lastPrefix;

    // This array provides text that is used frequently by the context index
    //  class.
    private static String[] messages = {
            xorDecode(xorSeed("")),
            xorDecode(xorSeed("")),
            xorDecode(xorSeed("")),
            xorDecode(xorSeed("")),
            xorDecode(xorSeed("")),
            xorDecode(xorSeed("")),
            xorDecode(xorSeed(""))
    };

    static {
        ENTRY_ORDER = new EntryComparator();
    }

    /**
     * This constructor loads the context index from the specified file.
     *
     * @param fileName    The fully qualified path to the file containing
     *                    the data for the context index
     * @param useCompress A flag whose negation is passed to the data source
     */
    public PrefixIndex(String fileName, boolean useCompress) {
        // Load the context index from the specified file.
        DataFile source = null;
        try {
            // Attempt to open the data source.  If it was not found or could
            //  not be read, initialize the load error instance variable and
            //  exit. 	
            source = new DataFile(fileName, !useCompress);
        } catch (IOException e) {
            // Create a file list source that supplies the load error information.
            loadError = new TokenGroup(this, messages[2] + e, new char[0]);
            return;
        }

        // Read all of the data from the source.	
        load(source);
    }

    /**
     * This constructor loads the context index from the specified URL.
     *
     * @param location The location to be opened as a source
     *                 for the data entries
     */
    public PrefixIndex(URL location) {
        // Initialize the field values.
        DataFile source = null;

        // Load the context index from the specified file.
        try {
            // Attempt to open the data source.  If it was not found or could
            //  not be read, initialize the load error instance variable and
            //  exit. 	
            source = new DataFile(location);
        } catch (IOException e) {
            // Create a file list source that supplies the load error information.
            loadError = new TokenGroup(this, messages[2] + e, new char[0]);
            return;
        }

        // Read all of the data from the source.	
        load(source);
    }

    /**
     * This method returns the character code to encode the specified
     * character using.
     */
    private static int charCode(char code) {
        if (code == '%')
            return 0;
        if (code == '+')
            return 1;
        if (code == '-')
            return 2;
        if (code == '.')
            return 3;
        if (code == '/')
            return 4;
        if (code >= '0' && code <= '9')
            return 5 + (code - '0');
        if (code == '_')
            return 15;
        if (code >= 'a' && code <= 'z')
            return 16 + (code - 'a');
        return -1;
    }

    /**
     * This method tokenizes the specified string.
     */
    private static List tokenize(String input) {
        StringTokenizer strtok = new StringTokenizer(input);
        String newToken;
        String priorToken = null;
        int count = strtok.countTokens();
        List tokens = new ArrayList(count);
        for (int index = 0; index < count; index++) {
            // Read the next token.
            newToken = strtok.nextToken();

            // See if this token combines with the prior one.
            if (newToken.equals(messages[6])
                    && priorToken != null && priorToken.equals(messages[5])) {
                // Modify the last token in the list.	
                tokens.set(tokens.size() - 1, messages[4]);
            } else {
                // Add the new token to the list.
                tokens.add(newToken);
            }

            // Remember the token as the prior one.
            priorToken = newToken;
        }

        // Return the list of tokens that was generated.
        return tokens;
    }

    /**
     * This method extracts the data from the specified source, populating
     * the internal fields of the class with the index data.
     */
    private void load(DataFile source) {
        // Read the header tables from the data file.
        DataInput in = source.getInput();
        try {
            // Read in the prefixes.
            int count = in.readByte() & 0xFF;
            prefixes = new String[count];
            for (int index = 0; index < count; index++) {
                prefixes[index] = in.readUTF();
            }

            // Read in the keys for the index.
            count = in.readByte() & 0xFF;
            keys = new String[count];
            values = new String[count];
            for (int index = 0; index < count; index++) {
                keys[index] = in.readUTF();
                values[index] = in.readUTF();
            }

            // Read the offset table for the entries.
            count = in.readInt();
            hashKeys = new int[count];
            hashOffsets = new int[count];
            for (int index = 0; index < count; index++) {
                hashKeys[index] = in.readInt();
                hashOffsets[index] = in.readInt();
            }
        } catch (IOException e) {
            // Record the load error.
            loadError = new TokenGroup(this, messages[0] + e, new char[0]);
            return;
        }

        // Now read the offset of the entries.	
        try {
            dataOffset = source.discardConsumed();
        } catch (IOException e) {
            // Record the load error.
            loadError = new TokenGroup(this, messages[0] + e, new char[0]);
            return;
        }

        // Indicate that the source should be used to perform matches.
        this.source = source;
    }

    /**
     * This method closes the data source, if one was opened. It should be
     * called before discarding the instance.
     */
    public void close() {
        // Close the data source if one was ever opened.
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * This method is called to retrieve all of the entries matching the
     * specified string. This string can contain multiple words.
     *
     * @param input A string containing the string to lookup
     * @return A list of the entries matching the input
     */
    public List lookup(String input) {
        // Set up the list to use to hold the results.
        List results = new ArrayList();

        // If an error occurred when loading the index, return it as the result.	
        if (loadError != null) {
            results.add(loadError);
            return results;
        }

        // Tokenize the input and exit if no tokens could be produced from the
        //  input. 
        List newTokens = tokenize(input);
        if (newTokens.size() == 0) {
            return results;
        }

        // Initialize the arrays that describe the prefix tokens.
        String[] prefix = new String[newTokens.size()];
        String prefixText = null;
        int indexingOffset = 0;
        TokenGroup prefixEntry;
        List prefixEntries = new ArrayList();
        int index;

        // Look up each of the leading tokens and then the matches for the
        //  last one.
        try {
            if (newTokens.size() > 1) {
                // Setup to process the tokens up to the last one.	
                StringBuilder sb = new StringBuilder();

                // Loop to look up each of the entries and set the global list and
                //  the array containing the local entries.	
                for (int iterator = 0; iterator < newTokens.size() - 1; iterator++) {
                    // Lookup the next token and exit if no matches were found, as we have a
                    //  token that cannot be matched.
                    prefixEntry = findEntry((String) newTokens.get(iterator));
                    if (prefixEntry == null) {
                        return results;
                    }

                    // The entry was found so add it to the entry list of local prefixes,
                    //  appending the key value for that entry.
                    prefixEntries.add(prefixEntry);
                    sb.append(TokenGroup.getName(prefixEntry));

                    // Update the array containing the last token description for that
                    //  entry.
                    prefix[iterator] = TokenGroup.getNames(prefixEntry)[0];

                    // If this isn't the next-to-last entry, append the word separator
                    //  to separate the next prefix entry.
                    if (iterator < newTokens.size() - 2) {
                        sb.append(messages[1]);
                    }
                }

                // Now that we have processed each of the prefix entries, set the
                //  resulting value to be used to test each derived context in the list.
                prefixText = sb.toString();
            }

            // Extract the token that will be used in the initial search for matches.  
            //  For this one, we are not looking for words that exactly match the token
            //  but rather those that have that for its prefix. 
            String token = (String) newTokens.get(newTokens.size() - 1);

            // Process the results.  If the trim offset is -1, then no matches were
            //  found.
            index = trimMatches(token);
            if (index < 0) {
                return results;
            }

            // Look through the remaining words for each matching one.
            int matchCode = matches.size();
            for (int iterator = index;
                 iterator < matchCode
                         && TokenGroup.getName((TokenGroup) matches.get(iterator)).startsWith(token);
                 iterator++) {
                // We now handle two cases.  The first is that there are no prefixes to  
                //  evaluate.  So, just add the next match to the set to return.
                if (newTokens.size() <= 1) {
                    results.add(matches.get(iterator));
                }

                // The second case is that there are prefixes so create the complete result
                //  that needs to be added to the set.
                else {
                    // Now that we found an entry that matched the root token, complete the
                    //  search for entries that have the same prefixes.
                    TokenGroup value = completeEntry((TokenGroup) matches.get(iterator),
                            prefix, newTokens.size() - 1, prefixEntries, prefixText);

                    // If we got a result back, add it to the result list.
                    if (value != null) {
                        results.add(value);
                    }
                }
            }
        } catch (IOException e) {
            // Return the read error as the only result.
            results.clear();
            results.add(new TokenGroup(this, messages[0] + e, new char[0]));
            return results;
        }

        // Return the value to the caller.
        return results;
    }

    /**
     * This method looks up the prefixes and if all of them are matched, the
     * context that is returned is the list of contexts that have all of
     * them in the list.
     *
     * @param entry         The last entry to be found that can be the prefix
     * @param prefix        The set of prefixes to be used in the lookup
     * @param count         The number of prefix entries in the list
     * @param prefixEntries A list containing the prefix entries indexed from
     *                      the first entry to the point of the branch
     * @param prefixText    The concatenation of the prefixes in the order
     *                      entered by the user.
     * @return A <code>TokenGroup</code> instance describing the result of the
     *         lookup, or <code>null</code> if no context of this entry is
     *         shared by all of the prefixes
     */
    private TokenGroup completeEntry(TokenGroup entry, String[] prefix,
                                     int count, List prefixEntries, String prefixText) {
        // Initialize the arrays that we will use to compare entries with prefixes.
        int[] mark = new int[count];
        int bantry = 0;
        char[] entryContexts = TokenGroup.getCodes(entry);
        if (entryContexts.length == 0) {
            return null;
        }
        char[] result = new char[entryContexts.length];
        int rIndex = 0;

        // Look through the context list for each entry until we get an entry that
        //  has all of them. 
        int lowBound = entryContexts[bantry];
        entryLoop:
        for (; ; ) {
            // Move through the context list for the matched entry until we arrive
            //  at a context entry that is greater than or equal to the low bound.
            while (bantry < entryContexts.length
                    && entryContexts[bantry] < lowBound) {
                bantry++;
            }

            // If the remaining length is zero, exit the loop as no further progress
            //  can be made.	
            if (bantry == entryContexts.length) {
                break;
            }

            // Check the context against each of the prefix contexts to see if it is the
            //  same or to update the low bound.
            char current = entryContexts[bantry];
            lowBound = (bantry + 1 < entryContexts.length) ? entryContexts[bantry + 1]
                    : Character.MAX_VALUE;
            int iterator;
            prefixLoop:
            for (iterator = 0; iterator < count; iterator++) {
                // Get the context array from the prefix.
                char[] prefixContext = TokenGroup.getCodes((TokenGroup)
                        prefixEntries.get(iterator));

                // Move through the prefix context list until the context in that list
                //  is no longer lower than the current context.
                while (mark[iterator] < prefixContext.length
                        && prefixContext[mark[iterator]] < current) {
                    mark[iterator]++;
                }

                // If we have reached the end of the prefix context list, no
                //  further matches are possible.
                if (mark[iterator] == prefixContext.length) {
                    break entryLoop;
                }

                // If we found the one that we wanted, continue with the next entry.
                if (prefixContext[mark[iterator]] == current) {
                    continue;
                }

                // We didn't find it so check to see if the next one we found is 
                //  the new low bound.	
                if (prefixContext[mark[iterator]] > current) {
                    lowBound = Math.max(lowBound, prefixContext[mark[iterator]]);
                    break prefixLoop;
                }
            }

            // If we found a prefix index that was not done, then we did not 
            //  match, so continue at the top of the loop.
            if (iterator < count) {
                continue;
            }

            // If we got here, then we found a match, so add it to the result list.
            result[rIndex++] = current;
        }

        // If no match was found, we return null.  
        if (rIndex == 0) {
            return null;
        }

        // We found at least one match so create an array containing the keys to 
        //  use to display the entry.
        String[] keys = new String[count + 1];
        System.arraycopy(prefix, 0, keys, 0, count);

        // Append the last key to the set.
        String lastKey = TokenGroup.getName(entry);
        if (lastKey.endsWith(messages[3])) {
            lastKey = lastKey.substring(0, lastKey.length() - 4) + '<';
        }
        keys[count] = lastKey;

        // We have generated the entry for this match so create a new entry to add 
        //  to the search list and copy the result to it.	
        TokenGroup handler = new TokenGroup(this, prefixText
                + messages[1] + TokenGroup.getName(entry), keys, new char[rIndex]);
        System.arraycopy(result, 0, TokenGroup.getCodes(handler), 0, rIndex);

        // Return the entry that was created.
        return handler;
    }

    /**
     * This method looks for a match to the specified word and uses the
     * result to update the list of matches.
     *
     * @return The index in the <code>matches</code> instance variable of
     *         the first one that matches the specified prefix, or -1.
     */
    private int trimMatches(String token) throws IOException {
        // Seek to the prefix in the data file.
        int trimOffset = seekPrefix(token);

        // See if we need to prune the entries.  This is done because searching
        //  for 'a' will result in a large list of results if we did not trim it.
        if (matches != null && matches.size() > MAX_CACHED) {
            // If no match was found, discard the cache.
            if (trimOffset == -1) {
                matches.clear();
                lastPrefix = null;
            }

            // Otherwise, discard ones before and after.
            else {
                // Locate the index after the matches for this token so we can remove 
                //  from the trim offset.
                int nextOne;
                for (nextOne = trimOffset;
                     nextOne < matches.size()
                             && TokenGroup.getName((TokenGroup) matches.get(nextOne)).
                             startsWith(token);
                     nextOne++) ;

                // Reset the contents of the matches instance variable to only contain
                //  the remaining list.	
                matches = new ArrayList(matches.subList(trimOffset, nextOne));

                // Reset the trim offset to the start of the array.
                trimOffset = 0;

                // Note the new prefix.
                lastPrefix = token;
            }
        }

        // Return the trim offset to the caller.
        return trimOffset;
    }

    /**
     * This method locates the prefix specified by this input in the set
     * of searchable prefixes.
     */
    private int seekPrefix(String prefix) throws IOException {
        // If the prefix causes us to backtrack, then we have to refill the
        //  cache with the entries that start with the prefix.
        if (lastPrefix == null || !prefix.startsWith(lastPrefix)) {
            readEntries(hashIndex(prefix), prefix, true);
        }

        // Finish the search for the specified prefix by looking through the 
        //  entries that have been cached to find the ones that are complete 
        //  matches of the root token.
        int trimOffset = Collections.binarySearch(matches, prefix, ENTRY_ORDER);

        // If we got an exact match, return the offset of that entry.
        if (trimOffset >= 0) {
            return trimOffset;
        }

        // If we got a miss, check to see if the entry at the insertion point
        //  matches the prefix.
        else {
            // If the insertion point is past the end, there are no matches.
            trimOffset = -trimOffset - 1;
            if (trimOffset >= matches.size()) {
                return -1;
            }

            // If the entry at the insertion point starts with the prefix, the
            //  matches begin there.
            if (TokenGroup.getName(
                    (TokenGroup) matches.get(trimOffset)).startsWith(prefix)) {
                return trimOffset;
            }

            // Otherwise there are no entries for the token so return -1 as
            //  the index.
            else {
                return -1;
            }
        }
    }

    /**
     * This method attempts to lookup the specified token in the indexed
     * content and return the entry whose key matches the key word.
     */
    private TokenGroup findEntry(String keyword) throws IOException {
        // If the keyword is not covered by the cache, read it from the file.
        if (lastPrefix == null || !keyword.startsWith(lastPrefix)) {
            int offset = hashIndex(keyword);
            return readEntries(offset, keyword, false);
        }

        // Search in the cached values.
        else {
            // Find the prefix in the cache.
            int cacheOffset = Collections.binarySearch(matches, keyword, ENTRY_ORDER);

            // Return the entry if one was found or null if all have been excluded.
            if (cacheOffset >= 0) {
                return (TokenGroup) matches.get(cacheOffset);
            } else {
                return null;
            }
        }
    }

    /**
     * This method returns the seek index for the entry that represents the
     * first entry to match the specified prefix.
     *
     * @param key The lower case value of the hash key
     * @return The index of the first entry to search for the given token,
     *         or -1 if there is none
     */
    public int hashIndex(String key) {
        // Find the position of the code that represents the first two characters
        //  of the specified key, if one was found.
        int code = 0;
        if (key.length() > 0) {
            code = charCode(key.charAt(0)) * MULTIPLIER;
        }
        if (key.length() > 1) {
            code += charCode(key.charAt(1));
        }
        int offsetIndex = Arrays.binarySearch(hashKeys, code);
        if (offsetIndex < 0) {
            offsetIndex = -offsetIndex - 1;
            if (offsetIndex >= hashOffsets.length) {
                return -1;
            }
        }

        // Return the index that we found.
        return hashOffsets[offsetIndex];
    }

    /**
     * This method converts the specified reference to the local key
     * and context prefixes to a lookup result.
     */
    private FrameEntry toLookupResult(int keyCode) {
        return new FrameEntry
                (values[keyCode & 0xFF], prefixes[keyCode >> 8],
                        keys[keyCode & 0xFF]);
    }

    /**
     * This method reads the entries starting at the specified seek index.
     * When <code>exact</code> is true, all entries that start with the key
     * are stored in the match list and <code>null</code> is returned.
     * Otherwise the entry equal to the key is returned, or <code>null</code>
     * if there is none.
     *
     * @param seekIndex The offset of the first entry to read
     * @param key       The key to look up
     * @param exact     true to cache all entries starting with the key,
     *                  false to return the entry equal to the key
     */
    private TokenGroup readEntries(int seekIndex, String key,
                                   boolean exact) throws IOException {
        // Validate the input and clear the match list if needed.
        if (source == null) {
            return null;
        }
        if (exact) {
            if (matches == null) {
                matches = new ArrayList();
            } else {
                matches.clear();
            }

            // Set the last prefix to this value.
            lastPrefix = key;
        }

        // A seek index of -1 means that no entry can match the key.
        if (seekIndex < 0) {
            return null;
        }

        // Seek to the specified seek index and set the data reader so we can 
        //  read from the file.	
        source.seek(dataOffset + seekIndex);
        DataInput in = source.getInput();

        // Continue reading entries until a match has been returned or until
        //  we are past the last one that could be a match.
        while (!source.isAtEnd()) {
            // Read the next word and the number of entries for it.
            String word = in.readUTF();
            int entryCount = in.readInt();

            // Set the values to use for the key and for comparisons.
            String compareValue = word;
            String searchToken = word;

            // If the word ends with the marker suffix, replace the suffix with
            //  '<' in the key and drop it for the comparison.
            if (compareValue.endsWith(messages[3])) {
                compareValue = word.substring(0, word.length() - 4) + '<';
                searchToken = compareValue.substring(0, word.length() - 4);
            }

            // If the next value is less than the one that we want, seek to the
            //  next entry in the list.
            int order = searchToken.compareTo(key);
            if (order < 0) {
                for (int iterator = 0; iterator < entryCount; iterator++) {
                    in.readChar();
                }
                continue;
            }

            // If we are past the entries that can match, stop reading.
            else if ((exact && !word.startsWith(key))
                    || (!exact && order > 0)) {
                return null;
            }

            // Build a list of contexts.
            char[] newContexts = new char[entryCount];
            for (int iterator = 0; iterator < entryCount; iterator++) {
                newContexts[iterator] = in.readChar();
            }

            // Now build the result for this word.
            TokenGroup newHandler = new TokenGroup(this, word,
                    new String[]{compareValue}, newContexts);
            if (exact) {
                matches.add(newHandler);
            }

            // When looking up a single key, return the entry that was found.
            if (!exact) {
                return newHandler;
            }
        }

        // Return null to the caller.
        return null;
    }

    // Gives the entries access to toLookupResult.
    static FrameEntry toLookupResult(PrefixIndex index, int keyCode) {
        return index.toLookupResult(keyCode);
    }

    private static char[] xorSeed(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 100;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] result = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] work = result;
            int index = i;
            char ch = work[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 100;
                    break;
            }
            work[index] = (char) (ch ^ key);
        }
        return new String(result).intern();
    }
}
