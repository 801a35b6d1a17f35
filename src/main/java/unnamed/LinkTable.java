/*
 * Keeps a global, static table of linked chains in one growable int array, plus two small stacks
 * of char ranges and strings that are searched from the top down. init must run before anything is
 * recorded: while the table is inactive every mutator returns without doing anything, and reset
 * drops all storage. Each chain has a head cell, addressed by a SizedCharArray row or column or by
 * a raw index. Entries are stored after the head cells as two-int pairs (value, index of next
 * pair), and a next of 0 ends a chain.
 */
package unnamed;

public class LinkTable
{
    private static boolean active;
    /**
     * Equals Integer.MIN_VALUE, the same high bit that addLink ORs into the values it stores.
     */
    public static final int NO_LINK = -2147483648;
    private static int[] links;
    /**
     * Next free slot for entry pairs; it starts at initialSize, so cells below it are never reused
     * for entries.
     */
    private static int used;
    private static int groupCount;
    private static final int MAX_GROUPS = 50;
    private static GroupEntry[] groups;
    private static int stringCount;
    private static final int MAX_STRINGS = 50;
    private static String[] strings;

    public static void init(int initialSize)
    {
        // init(100) allocates 200 ints: cells 0–99 can serve as heads, and entries start at 100.
        active = true;
        links = new int[initialSize * 2];
        used = initialSize;
        // Stored items start at index 1 and are kept only while the count is below 50, so at most
        // 49 are held; pushes past that only raise the count.
        groups = new GroupEntry[50];
        strings = new String[50];
    }

    public static void reset()
    {
        active = false;
        links = null;
        groups = null;
        strings = null;
        groupCount = 0;
        stringCount = 0;
    }

    /**
     * Gives source the chain that starts at target's head, then walks that chain while entries
     * have the high bit set. Entries that also carry bit 268435456 are unlinked from the walked
     * chain and appended, in order, to a chain rebuilt from target's head. If the walk stops at an
     * entry without the high bit, that rest of the chain is attached after the moved entries and
     * the walked chain is ended with 0; otherwise the rebuilt chain is ended with 0.
     */
    public static void relink(SizedCharArray target, SizedCharArray source)
    {
        if (!active)
        {
            return;
        }

        links[source.row] = links[target.row];
        int current = links[source.row];
        int lastLive = source.row;
        int lastDead = target.row;

        while ((links[current] & Integer.MIN_VALUE) != 0)
        {
            if ((links[current] & 268435456) != 0)
            {
                links[lastLive] = links[current + 1];
                links[lastDead] = current;
                lastDead = current + 1;
            }

            lastLive = current + 1;
            current = links[current + 1];
        }

        if (current != 0)
        {
            links[lastDead] = current;
            links[lastLive] = 0;
        }
        else
        {
            links[lastDead] = 0;
        }
    }

    /**
     * Prepends an entry: the new pair's next points to the old head, and the head then points to
     * the pair, so chains read newest first. The stored value gets the high bit set. A negative
     * row is ignored.
     */
    public static void addLink(SizedCharArray buffer, int value)
    {
        if (active && buffer.row >= 0)
        {
            // Grows when fewer than two free slots remain; for example, used=198 with a length of
            // 200 grows the array to 406.
            if (used + 2 >= links.length)
            {
                int[] grown = new int[used * 2 + 10];
                System.arraycopy(links, 0, grown, 0, links.length);
                links = grown;
            }

            links[used] = value | Integer.MIN_VALUE;
            links[used + 1] = links[buffer.row];
            links[buffer.row] = used;
            used += 2;
        }
    }

    public static void addLink(int index, int value)
    {
        if (!active)
        {
            return;
        }

        if (used + 2 >= links.length)
        {
            int[] grown = new int[used * 2 + 10];
            System.arraycopy(links, 0, grown, 0, links.length);
            links = grown;
        }

        links[used] = value | Integer.MIN_VALUE;
        links[used + 1] = links[index];
        links[index] = used;
        used += 2;
    }

    /**
     * Appends an entry at the tail. The loop starts at column-1, so its first test reads the head
     * cell itself, and it follows next links until it finds a 0, then links the new pair there.
     * The value is stored without the high bit, and a negative column is ignored.
     */
    public static void appendLink(SizedCharArray buffer, int value)
    {
        if (active && buffer.column >= 0)
        {
            if (used + 2 >= links.length)
            {
                int[] grown = new int[used * 2];
                System.arraycopy(links, 0, grown, 0, links.length);
                links = grown;
            }

            links[used] = value;
            links[used + 1] = 0;
            int current;
            for (current = buffer.column - 1; links[current + 1] != 0;
                    current = links[current + 1]) ;

            links[current + 1] = used;
            used += 2;
        }
    }

    public static void appendLink(int index, int value)
    {
        if (!active)
        {
            return;
        }

        if (used + 2 >= links.length)
        {
            int[] grown = new int[used * 2];
            System.arraycopy(links, 0, grown, 0, links.length);
            links = grown;
        }

        links[used] = value;
        links[used + 1] = 0;
        int current;
        for (current = index - 1; links[current + 1] != 0;
                current = links[current + 1]) ;

        links[current + 1] = used;
        used += 2;
    }

    /**
     * Moves a chain's head from one cell to another and empties the first cell; anything already
     * held in to is overwritten.
     */
    public static void moveLink(int from, int to)
    {
        if (!active)
        {
            return;
        }

        links[to] = links[from];
        links[from] = 0;
    }

    /**
     * Reserves a three-int header followed by groupId zeroed slots, links the header at the front
     * of the anchor's chain and returns the index of the first slot. For example, with used=100
     * and groupId=4, the header takes 100–102, the slots take 103–106, used becomes 107 and 103 is
     * returned. When the table is inactive or the row is negative, -2147483643 is returned.
     */
    public static int markGroup(SizedCharArray anchor, int groupId)
    {
        if (active && anchor.row >= 0)
        {
            int offset = used;
            used += 3 + groupId;
            if (used + 2 > links.length)
            {
                int[] grown = new int[used * 2];
                System.arraycopy(links, 0, grown, 0, links.length);
                links = grown;
            }

            // This header value is negative, so relink's high-bit test treats the header as a
            // flagged entry.
            links[offset] = -1828716544;
            links[offset + 1] = links[anchor.row];
            links[offset + 2] = groupId;
            links[anchor.row] = offset;
            offset += 3;

            for (int i = 0; i < groupId; i++)
            {
                links[offset + i] = 0;
            }

            return offset;
        }

        return -2147483643;
    }

    public static int[] getLinks()
    {
        return links;
    }

    /**
     * Pushes a char range onto the group stack, reusing any entry object already at that depth.
     * The count rises even when the stack is full, so later pops stay balanced.
     */
    public static void addGroup(char[] chars, int start, int length)
    {
        if (!active)
        {
            return;
        }

        groupCount++;
        if (groupCount < 50)
        {
            if (groups[groupCount] == null)
            {
                groups[groupCount] = new GroupEntry(null);
            }

            GroupEntry._access$102(groups[groupCount], chars);
            GroupEntry._access$202(groups[groupCount], start);
            GroupEntry._access$302(groups[groupCount], length);
        }
    }

    public static void addString(String value)
    {
        if (!active)
        {
            return;
        }

        stringCount++;
        if (stringCount < 50)
        {
            strings[stringCount] = value;
        }
    }

    public static void popGroup()
    {
        if (!active)
        {
            return;
        }

        // The count never goes below 0.
        if (groupCount > 0)
        {
            groupCount--;
        }
    }

    public static void popString()
    {
        if (!active)
        {
            return;
        }

        if (stringCount > 0)
        {
            stringCount--;
        }
    }

    /**
     * Searches from the newest item down and returns the depth from the top, so a match on the top
     * item returns 0, and so does a miss. Once 50 or more items have been pushed, nothing matches.
     */
    public static int findGroup(char[] chars, int start, int length)
    {
        for (int i = groupCount; i > 0; i--)
        {
            if (groupCount < 50 && GroupEntry._access$300(groups[i]) == length 
                    && matchExact(GroupEntry._access$100(groups[i]), 
                                  GroupEntry._access$200(groups[i]), chars, start, 
                                  length))
            {
                return groupCount - i;
            }
        }

        return 0;
    }

    public static int findGroupIgnoreCase(char[] chars, int start, int length)
    {
        for (int i = groupCount; i > 0; i--)
        {
            if (groupCount < 50 && GroupEntry._access$300(groups[i]) == length 
                    && matchIgnoringCase(GroupEntry._access$100(groups[i]), 
                                         GroupEntry._access$200(groups[i]), chars, start, 
                                         length))
            {
                return groupCount - i;
            }
        }

        return 0;
    }

    /**
     * If both ranges start with a backslash, only exact characters match; otherwise two chars also
     * match when they agree after upper-casing or after lower-casing.
     */
    private static boolean matchIgnoringCase(char[] a, int offsetA, char[] b, int offsetB, int count)
    {
        boolean literalBackslash = false;
        if (a[offsetA] == '\\' && b[offsetB] == '\\')
        {
            literalBackslash = true;
        }

        for (int i = 0; i < count; i++)
        {
            char c1 = a[offsetA + i];
            char c2 = b[offsetB + i];
            if (c1 != c2 && (literalBackslash || 
                                 Character.toUpperCase(c1) != Character.toUpperCase(c2)
                                 && Character.toLowerCase(c1) != Character.toLowerCase(c2)))
            {
                return false;
            }
        }

        return true;
    }

    private static boolean matchExact(char[] a, int offsetA, char[] b, int offsetB, int count)
    {
        for (int i = 0; i < count; i++)
        {
            if (a[offsetA + i] != b[offsetB + i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Same top-down depth search as findGroup, but exact string equality, and a miss returns 255.
     */
    public static int findString(String value)
    {
        for (int i = stringCount; i > 0; i--)
        {
            if (stringCount < 50 && strings[i].equals(value))
            {
                return stringCount - i;
            }
        }

        return 255;
    }
}
