/*
 * Builds a layout plan from bit flags placed on a flat sequence of nodes, with all state kept in
 * static per-node arrays. A caller first sizes the arrays with allocate, then places marks with
 * the mark, set and add methods, then calls planLayout, and finally release. planLayout returns
 * either a message string naming the row and column of the first bad mark, or a ResultHolder with
 * per-block cost rows and block start and end positions. The costs come from computeCosts, whose
 * forward and backward scans push and pop stacks at the nodes where the add methods put their
 * paired flags and counts.
 */
package unnamed;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CodeWriter {

    // Per-node bit flags.

    private static final int FLAG_1 = 0x00000001;

    private static final int FLAG_2 = 0x00000002;

    private static final int FLAG_3 = 0x00000004;

    private static final int FLAG_4 = 0x00000008;

    private static final int FLAG_5 = 0x00000010;

    private static final int FLAG_6 = 0x00000020;

    private static final int FLAG_7 = 0x00000040;

    private static final int FLAG_8 = 0x00000080;

    private static final int FLAG_9 = 0x00000100;

    private static final int FLAG_10 = 0x00000200;

    /** Line break. */
    private static final int FLAG_11 = 0x00000400;

    private static final int FLAG_12 = 0x00000800;

    private static final int FLAG_13 = 0x00001000;

    private static final int FLAG_14 = 0x00002000;

    private static final int FLAG_15 = 0x00004000;

    private static final int FLAG_16 = 0x00008000;

    private static final int FLAG_17 = 0x00010000;

    private static final int FLAG_18 = 0x00020000;

    private static final int FLAG_19 = 0x00040000;

    private static final int FLAG_20 = 0x00080000;

    /** Conflicting marks error flag. */
    private static final int FLAG_21 = 0x00100000;

    /**
     * Either bit already present on a position is treated by the add methods as a conflicting
     * mark.
     */
    private static final int FLAG_MASK_LINKED = FLAG_13 | FLAG_14;

    /**
     * One entry per node; the mark methods OR bits in, and planLayout adds FLAG_2 closing marks
     * itself.
     */
    private static int[] flags;

    /**
     * Per-node width codes that computeCosts passes to the reader's isActive, getMinValue and
     * getMaxValue.
     */
    private static short[] widths;

    /**
     * Number of FLAG_15 scopes ending at a node; computeCosts pops that many depth-stack entries
     * there.
     */
    private static byte[] openCounts;

    /**
     * Number of key-width and branch-index stack entries that computeCosts pops at a node.
     */
    private static byte[] closeCounts;

    /**
     * KIND_0 to KIND_4 index both MESSAGES and the five columns of a cost row: branch index, log
     * spread, case depth, key width, weighted total.
     */
    private static final int KIND_0 = 0x00;

    private static final int KIND_1 = 0x01;

    private static final int KIND_2 = 0x02;

    private static final int KIND_3 = 0x03;

    private static final int KIND_4 = 0x04;

    /**
     * Five named channels, each with a weight and a colour; computeCosts reads only the weights of
     * the first four, so the 0.1 weight scales the depth column.
     */
    private static List DEFAULT_SETTINGS = Collections
        .unmodifiableList(Arrays.asList(new ChannelInfo[] {
            new ChannelInfo(xorToString(toXorChars("")), 1.0, Color.red),
            new ChannelInfo(xorToString(toXorChars("")), 1.0, Color.blue),
            new ChannelInfo(xorToString(toXorChars("")), 0.1, Color.green),
            new ChannelInfo(xorToString(toXorChars("")), 1.0, Color.cyan),
            new ChannelInfo(xorToString(toXorChars("")), 1.0, Color.orange) }));

    /** Stack size limit. */
    private static final int STACK_LIMIT = 1000;

    /**
     * Gets the default weighted channels.
     *
     * @return the default channels
     */
    public static List getDefaultSettings() {
        return DEFAULT_SETTINGS;
    }

    /**
     * Allocates the data arrays.
     *
     * @param count  the number of nodes
     */
    public static void allocate(int count) {
        // New arrays are all zero, so every earlier mark is discarded; mark calls and planLayout
        // need this to have run first.
        flags = new int[count];
        widths = new short[count];
        openCounts = new byte[count];
        closeCounts = new byte[count];
    }

    /**
     * Releases the data arrays.
     */
    public static void release() {
        // Any later mark or planLayout call throws NullPointerException until allocate is called
        // again.
        flags = null;
        widths = null;
        openCounts = null;
        closeCounts = null;
    }

    /**
     * Plans the layout from the marked flags.
     *
     * @param reader  the node reader
     * @param shared  optional index mapping, or null
     * @return the layout result or an error message
     */
    public static Object planLayout(ShortKeyedReader reader, int[] shared) {

        // First pass -- validate marks

        int branchLevel = 0;
        // Row and column are kept only for error messages: a line-break node resets the column to
        // 0 and then counts 1, so the next node reports column 1.
        int rowIndex = 0;
        int colIndex = 0;
        // True when the latest FLAG_1 block has met its FLAG_2 end; true at the start so that an
        // explicit end with no block open is an error.
        boolean blockClosed = true;
        // Index of the most recent FLAG_12 node, used as the implicit end of a block that a new
        // start interrupts.
        int casePos = -1;
        int segStart = 0;
        for (int i = 0; i < flags.length; i++) {
            if ((flags[i] & FLAG_21) != 0) {
                return MESSAGES[KIND_2] + rowIndex + " " + colIndex + "\n";
            }
            if ((flags[i] & FLAG_11) != 0) {
                rowIndex++;
                colIndex = 0;
            }
            // A new start while the previous block is still open closes that block at the last
            // FLAG_12 node, which must not lie before the previous start. Example: starts at 2 and
            // 7 with FLAG_12 at 5 give flags[5] a FLAG_2 closing block 2..5. The scan has already
            // passed node 5, so the added bit is read only by the second pass and computeCosts.
            if ((flags[i] & FLAG_1) != 0) {
                branchLevel++;
                if (!blockClosed) {
                    if (casePos < segStart) {
                        return MESSAGES[KIND_3] + rowIndex + " "
                            + colIndex + "\n";
                    }
                    flags[casePos] |= FLAG_2;
                }
                segStart = i;
                blockClosed = false;
            }
            // Tested after the start check, so a FLAG_12 on the new start node cannot close the
            // block before it.
            if ((flags[i] & FLAG_12) != 0) {
                casePos = i;
            }
            if ((flags[i] & FLAG_2) != 0) {
                if (blockClosed) {
                    return MESSAGES[KIND_0] + rowIndex + " " + colIndex + "\n";
                }
                blockClosed = true;
            }
            colIndex++;
        }
        // A block still open after the last node is closed the same way, but here the FLAG_12 node
        // must lie strictly after the block's start.
        if (!blockClosed) {
            if (casePos <= segStart) {
                return MESSAGES[KIND_3] + rowIndex + " " + colIndex + "\n";
            }
            flags[casePos] |= FLAG_2;
        }

        // Second pass -- compute node data

        if (branchLevel > 0) {
            ResultHolder result = new ResultHolder();
            // One row per FLAG_1 node, in node order, so row k belongs to the k-th block start.
            double[][] rows = computeCosts(branchLevel, flags, widths, reader);
            result.costs = rows;
            int lineCount = 1;
            for (int i = 0; i < flags.length; i++) {
                if ((flags[i] & FLAG_11) != 0) {
                    lineCount++;
                }
            }
            // For each line, the index of the first block that starts on it, or -1 if none does.
            int[] lineFirstBlock = new int[lineCount];
            int nodeIndex = 0;
            int costIndex = 0;
            for (int i = 0; i < lineFirstBlock.length; i++) {
                lineFirstBlock[i] = -1;
            }
            // Sized per node because the block count cannot exceed the node count; only the first
            // branchLevel entries are filled.
            int[] blockStartIndex = new int[flags.length];
            int[] blockStartCol = new int[flags.length];
            int[] blockEndIndex = new int[flags.length];
            int[] blockEndCol = new int[flags.length];
            int[] blockStartAbs = new int[flags.length];
            int[] blockEndAbs = new int[flags.length];
            int absIndex = 0;
            int col = 0;
            for (int i = 0; i < flags.length; i++) {
                if ((flags[i] & FLAG_1) != 0) {
                    if (lineFirstBlock[nodeIndex] == -1) {
                        lineFirstBlock[nodeIndex] = costIndex;
                    }
                    blockStartIndex[costIndex] = absIndex;
                    blockStartCol[costIndex] = col;
                    // When shared is given it maps a line number to another index, so it needs at
                    // least one entry per line.
                    blockStartAbs[costIndex] =
                        (shared == null ? absIndex : shared[absIndex]);
                    costIndex++;
                }
                // An end belongs to the latest started block; the first pass has checked that a
                // block is open, and a node carrying both bits opens and closes the same block.
                if ((flags[i] & FLAG_2) != 0) {
                    blockEndIndex[costIndex - 1] = absIndex;
                    blockEndCol[costIndex - 1] = col;
                    blockEndAbs[costIndex - 1] =
                        (shared == null ? absIndex : shared[absIndex]);
                }
                if ((flags[i] & FLAG_11) != 0) {
                    nodeIndex++;
                    absIndex++;
                    col = 0;
                } else {
                    col++;
                }
            }
            result.lineFirstBlock = lineFirstBlock;
            result.blockStartIdx = blockStartIndex;
            result.blockStartCol = blockStartCol;
            result.blockEndIdx = blockEndIndex;
            result.blockEndCol = blockEndCol;
            result.blockStartAlt = blockStartAbs;
            result.blockEndAlt = blockEndAbs;
            return result;
        }

        return MESSAGES[KIND_1];
    }

    /**
     * Computes the per-block values in a forward and a backward pass over
     * the flags.
     *
     * @param count   the number of blocks
     * @param flags   the node flags
     * @param widths  the key widths
     * @param reader  the node reader
     * @return the values, five per block
     */
    private static double[][] computeCosts(
        int count,
        int[] flags,
        short[] widths,
        ShortKeyedReader reader)
    {
        // Forward pass

        boolean scopeActive = false;
        // Counts the reader-active nodes from a FLAG_3 node to a FLAG_4 node, both included,
        // starting from 1. Example: three active nodes in that span give 4.
        int scopeWidth = 0;
        // Slot 0 holds the base value 0, which is why the sizes below start at 1; pushes stop at
        // 1000 entries.
        double[] widthStack = new double[1001];
        double[] keyCountStack = new double[1001];
        double[] depthStack = new double[1001];
        int stackSize = 1;
        int stackSize2 = 1;
        double depth = 0.0;
        int stackSize3 = 1;
        double keyWidth = 0.0;
        double branchIndex = 0;
        double nestLevel = 0;
        int totalKeys = 0;
        double[][] constraints = new double[count][5];
        for (int j = 0; j < count; j++) {
            constraints[j][KIND_0] = 0;
            constraints[j][KIND_1] = 0;
            constraints[j][KIND_2] = 0;
        }
        for (int i = 0; i < flags.length; i++) {
            // Nodes from a FLAG_9 node through the next FLAG_10 node are skipped: the loop stops
            // on the FLAG_10 node and continue steps past it.
            if ((flags[i] & FLAG_9) != 0) {
                while (i < flags.length
                    && (flags[i] & FLAG_10) == 0)
                {
                    i++;
                }
                continue;
            }
            if ((flags[i] & FLAG_3) != 0) {
                scopeActive = true;
                scopeWidth = 1;
            }
            if (scopeActive && reader.isActive(widths[i])) {
                scopeWidth++;
            }
            // The test-start node sets the nest level that the next body end adopts as its key
            // width.
            if ((flags[i] & FLAG_8) != 0) {
                nestLevel = reader.getMinValue(widths[i]);
            }
            if ((flags[i] & FLAG_4) != 0) {
                scopeActive = false;
            }
            // A body end pushes the current key width and branch index, then sets a new key width:
            // 0 under FLAG_16, the nest level under FLAG_17, or the nest level with the scope
            // width added to the branch index. For FLAG_18 the branch index returns to the value
            // just pushed, so a branch adds nothing in this pass.
            if ((flags[i] & FLAG_5) != 0
                || (flags[i] & FLAG_18) != 0)
            {
                if (stackSize < 1000) {
                    widthStack[stackSize++] = keyWidth;
                }
                if (stackSize2 < 1000) {
                    keyCountStack[stackSize2++] = branchIndex;
                }
                if ((flags[i] & FLAG_16) != 0) {
                    keyWidth = 0;
                } else if ((flags[i] & FLAG_17) != 0) {
                    keyWidth = nestLevel;
                } else {
                    keyWidth = nestLevel;
                    branchIndex += scopeWidth;
                }
                if ((flags[i] & FLAG_18) != 0) {
                    branchIndex = keyCountStack[stackSize2 - 1];
                }
            }
            boolean isCase = false;
            // Pushes the current depth and scans ahead to the matching FLAG_15, counting FLAG_7
            // nodes only at nesting level 0. Example: open 10, leaf 11, nested open 12, leaf 13,
            // close 14 with openCounts 1, leaf 15, close 16 give depth 2, since leaf 13 is nested.
            // Under FLAG_14 the opening node itself is not counted.
            if ((flags[i] & (FLAG_13 | FLAG_14)) != 0) {
                isCase = (flags[i] & FLAG_14) != 0;
                int caseCount = 0;
                int subDepth = 0;
                if (stackSize3 < 1000) {
                    depthStack[stackSize3++] = depth;
                }
                for (int j = i; j < flags.length; j++) {
                    if (subDepth == 0
                        && (flags[j] & FLAG_15) != 0)
                    {
                        break;
                    }
                    if ((flags[j] & FLAG_13) != 0
                        && j > i)
                    {
                        subDepth++;
                    }
                    if ((flags[j] & FLAG_7) != 0
                        && subDepth == 0
                        && (!isCase || j > i))
                    {
                        caseCount++;
                    }
                    if ((flags[j] & FLAG_14) != 0
                        && j > i)
                    {
                        subDepth++;
                    }
                    if ((flags[j] & FLAG_15) != 0) {
                        subDepth -= openCounts[j];
                    }
                }
                depth = caseCount;
            }
            // Sums getMaxValue from the start node through its FLAG_2 node, or to the last node if
            // there is none, and stores ln(sum) clamped at 0. Example: a sum of about 7.39 gives
            // 2; a sum of 0 gives negative infinity, which becomes 0.
            if ((flags[i] & FLAG_1) != 0) {
                double spread = 0.0;
                int j = i;
                while (j < flags.length
                    && (flags[j] & FLAG_2) == 0)
                {
                    spread += reader.getMaxValue(widths[j]);
                    j++;
                }
                if (j < flags.length) {
                    spread += reader.getMaxValue(widths[j]);
                }
                double norm = Math.log(spread);
                if (norm < 0.0) {
                    norm = 0.0;
                }
                constraints[totalKeys][KIND_1] = norm;
                // A FLAG_14 block start takes the depth from before its own scan, which is the top
                // of the depth stack; other starts take the current depth.
                if (isCase) {
                    constraints[totalKeys][KIND_2] =
                        depthStack[stackSize3 - 1];
                } else {
                    constraints[totalKeys][KIND_2] = depth;
                }
                constraints[totalKeys][KIND_3] = keyWidth;
                // Only the forward part of the branch index; the backward pass adds the rest.
                constraints[totalKeys][KIND_0] = branchIndex;
                totalKeys++;
            }
            // Pops closeCounts[i] entries from both stacks and restores the key width; under
            // FLAG_20 the branch index built inside the span is kept rather than restored.
            if ((flags[i] & FLAG_6) != 0
                || (flags[i] & FLAG_20) != 0
                || (flags[i] & FLAG_19) != 0)
            {
                stackSize -= closeCounts[i];
                stackSize2 -= closeCounts[i];
                if (stackSize != 0) {
                    keyWidth = widthStack[stackSize];
                }
                if (stackSize2 != 0
                    && (flags[i] & FLAG_20) == 0)
                {
                    branchIndex = keyCountStack[stackSize2];
                }
            }
            // Pops openCounts[i] depth entries, matching the pushes made at the FLAG_13 and
            // FLAG_14 nodes this node closes.
            if ((flags[i] & FLAG_15) != 0) {
                stackSize3 -= openCounts[i];
                if (stackSize3 != 0) {
                    depth = depthStack[stackSize3];
                }
            }
        }

        // Backward pass

        int stackSize4 = 1;
        keyCountStack[0] = 0;
        double keyCount = 0;
        // Acts as the in-scope switch: set at FLAG_4 and cleared at FLAG_3, so the reverse scan
        // counts the same span as the forward pass.
        int j = 0;
        for (int i = flags.length - 1; i >= 0; i--) {
            // Mirrors the forward skip, walking back from a FLAG_10 node to its FLAG_9 node.
            if ((flags[i] & FLAG_10) != 0) {
                while (i >= 0
                    && (flags[i] & FLAG_9) == 0)
                {
                    i--;
                }
                continue;
            }
            if ((flags[i] & FLAG_4) != 0) {
                j = 1;
                scopeWidth = 1;
            }
            if (j != 0
                && reader.isActive(widths[i]))
            {
                scopeWidth++;
            }
            if ((flags[i] & FLAG_3) != 0) {
                j = 0;
            }
            // A branch trailing node pushes the key count and then adds the scope width last found
            // in this reverse scan.
            if ((flags[i] & FLAG_19) != 0) {
                if (stackSize4 < 1000) {
                    keyCountStack[stackSize4++] = keyCount;
                }
                keyCount += scopeWidth;
            }
            // totalKeys ends the forward pass at the block count, so decrementing it here visits
            // the rows from last to first.
            if ((flags[i] & FLAG_1) != 0) {
                totalKeys--;
                constraints[totalKeys][KIND_0] += keyCount;
            }
            // Popping at the branch's body end limits that branch's added count to the blocks
            // scanned between its trailing node and its body end.
            if ((flags[i] & FLAG_18) != 0) {
                stackSize4--;
                if (stackSize4 != 0) {
                    keyCount = keyCountStack[stackSize4];
                }
            }
        }

        // Weighted total of the first four values

        for (int i = 0; i < count; i++) {
            constraints[i][KIND_4] = 0.0;
            for (int k = 0; k < 4; k++) {
                ChannelInfo channel = (ChannelInfo) DEFAULT_SETTINGS.get(k);
                constraints[i][KIND_4] += channel.weight * constraints[i][k];
            }
        }

        return constraints;
    }

    /**
     * Marks a block start.
     *
     * @param start  the node index
     */
    public static void markStart(int start) {
        // planLayout counts each FLAG_1 node as the start of one block.
        flags[start] |= FLAG_1;
    }

    /**
     * Marks a block start that is also a counted node.
     *
     * @param end  the node index
     */
    public static void markLeaf(int end) {
        // FLAG_7 makes the node count toward the depth that computeCosts finds for an enclosing
        // case scope.
        flags[end] |= FLAG_1 | FLAG_7;
    }

    /**
     * Marks end of line.
     *
     * @param end  the node index
     */
    public static void markLineBreak(int end) {
        // Starts a new line for the positions planLayout reports and records.
        flags[end] |= FLAG_11;
    }

    /**
     * Marks a skipped range.
     *
     * @param start  the start index
     * @param end    the end index
     */
    public static void markPair(int start, int end) {
        // Both passes of computeCosts skip the nodes from start through end.
        flags[start] |= FLAG_9;
        flags[end] |= FLAG_10;
    }

    /**
     * Sets the key width and marks the position.
     *
     * @param tick      the index of the width
     * @param start     the index to mark
     * @param keyWidth  the key width
     */
    public static void setWidth(int tick, int start, short keyWidth) {
        // The width and the FLAG_12 mark may go to different nodes; the mark makes start a
        // candidate implicit end for an open block.
        flags[start] |= FLAG_12;
        widths[tick] = keyWidth;
    }

    /**
     * Adds span block marks.
     *
     * @param testStart  the first index
     * @param testEnd    the second index
     * @param bodyStart  the third index
     * @param bodyEnd    the fourth index
     * @param trailing   the trailing index
     */
    public static void addSpanBlock(
        int testStart,
        int testEnd,
        int bodyStart,
        int bodyEnd,
        int trailing)
    {
        addSpanBlockImpl(
            testStart,
            testEnd,
            bodyStart,
            bodyEnd,
            trailing,
            false);
    }

    /**
     * Adds span block marks with an open trailing end.
     *
     * @param testStart  the first index
     * @param testEnd    the second index
     * @param bodyStart  the third index
     * @param bodyEnd    the fourth index
     * @param trailing   the trailing index
     */
    public static void addSpanBlockOpen(
        int testStart,
        int testEnd,
        int bodyStart,
        int bodyEnd,
        int trailing)
    {
        addSpanBlockImpl(
            testStart,
            testEnd,
            bodyStart,
            bodyEnd,
            trailing,
            true);
    }

    /**
     * Adds span block marks.
     *
     * @param testStart  the first index
     * @param testEnd    the second index
     * @param bodyStart  the third index
     * @param bodyEnd    the fourth index
     * @param trailing   the trailing index
     * @param open       whether the trailing end is open
     */
    private static void addSpanBlockImpl(
        int testStart,
        int testEnd,
        int bodyStart,
        int bodyEnd,
        int trailing,
        boolean open)
    {
        // A target that already holds one of the bits about to be set marks testStart with
        // FLAG_21; the bits are still applied, and planLayout then returns the KIND_2 message. The
        // trailing node is not checked, because several spans may share it through its counts.
        if ((flags[testStart] & FLAG_8) != 0
            || (flags[testEnd] & FLAG_3) != 0
            || (flags[bodyStart] & FLAG_4) != 0
            || (flags[bodyEnd] & FLAG_5) != 0
            || (flags[bodyEnd] & FLAG_18) != 0
            || (flags[bodyEnd] & (FLAG_MASK_LINKED)) != 0)
        {
            flags[testStart] |= FLAG_21;
        }
        flags[testStart] |= FLAG_8;
        flags[testEnd] |= FLAG_3;
        flags[bodyStart] |= FLAG_4;
        flags[bodyEnd] |= FLAG_5;
        flags[bodyEnd] |= FLAG_13;
        // FLAG_20 makes the trailing node keep the branch index that the span built up instead of
        // restoring it.
        flags[trailing] |= (open ? FLAG_20 : FLAG_6);
        flags[trailing] |= FLAG_15;
        // Each call raises both counts once, matching the one width push at bodyEnd and the one
        // depth push from FLAG_13.
        closeCounts[trailing]++;
        openCounts[trailing]++;
    }

    /**
     * Adds node marks.
     *
     * @param testStart  the first index
     * @param testEnd    the second index
     * @param trailing   the trailing index
     */
    public static void addNode(int testStart, int testEnd, int trailing) {
        // No body span is marked, so no scope width is counted; FLAG_17 makes the end take the
        // nest level as key width without adding to the branch index.
        if ((flags[testStart] & FLAG_8) != 0
            || (flags[testEnd] & FLAG_5) != 0
            || (flags[testEnd] & FLAG_18) != 0
            || (flags[testEnd] & (FLAG_MASK_LINKED)) != 0)
        {
            flags[testStart] |= FLAG_21;
        }
        flags[testStart] |= FLAG_8;
        flags[testEnd] |= FLAG_5;
        flags[testEnd] |= FLAG_13;
        flags[testEnd] |= FLAG_17;
        flags[trailing] |= FLAG_6;
        flags[trailing] |= FLAG_15;
        closeCounts[trailing]++;
        openCounts[trailing]++;
    }

    /**
     * Adds branch marks.
     *
     * @param testStart  the first index
     * @param testEnd    the second index
     * @param bodyStart  the third index
     * @param bodyEnd    the fourth index
     * @param trailing   the trailing index
     */
    public static void addBranch(
        int testStart,
        int testEnd,
        int bodyStart,
        int bodyEnd,
        int trailing)
    {
        // FLAG_18 at the body end undoes the forward addition, and FLAG_19 at the trailing node
        // adds the scope width in the backward pass instead.
        if ((flags[testStart] & FLAG_8) != 0
            || (flags[testEnd] & FLAG_3) != 0
            || (flags[bodyStart] & FLAG_4) != 0
            || (flags[bodyEnd] & FLAG_5) != 0
            || (flags[bodyEnd] & FLAG_18) != 0
            || (flags[bodyEnd] & (FLAG_MASK_LINKED)) != 0)
        {
            flags[testStart] |= FLAG_21;
        }
        flags[testStart] |= FLAG_8;
        flags[testEnd] |= FLAG_3;
        flags[bodyStart] |= FLAG_4;
        flags[bodyEnd] |= FLAG_18;
        flags[bodyEnd] |= FLAG_13;
        flags[trailing] |= FLAG_19;
        flags[trailing] |= FLAG_15;
        closeCounts[trailing]++;
        openCounts[trailing]++;
    }

    /**
     * Adds open marks.
     *
     * @param testEnd  the start index
     * @param open     the end index
     */
    public static void addOpen(int testEnd, int open) {
        // Opens only a depth scope, so openCounts rises but closeCounts does not.
        if ((flags[testEnd] & (FLAG_MASK_LINKED)) != 0) {
            flags[testEnd] |= FLAG_21;
        }
        flags[testEnd] |= FLAG_13;
        flags[open] |= FLAG_15;
        openCounts[open]++;
    }

    /**
     * Adds open break marks.
     *
     * @param start  the start index
     * @param open   the end index
     */
    public static void addBreakOpen(int start, int open) {
        // FLAG_16 sets the key width to 0 at this start; the end node pops one width entry and one
        // depth entry.
        if ((flags[start] & (FLAG_MASK_LINKED))!= 0
            || (flags[start] & FLAG_5) != 0)
        {
            flags[start] |= FLAG_21;
        }
        flags[start] |= FLAG_13;
        flags[start] |= FLAG_5;
        flags[start] |= FLAG_16;
        flags[open] |= FLAG_15;
        flags[open] |= FLAG_6;
        openCounts[open]++;
        closeCounts[open]++;
    }

    /**
     * Adds split open marks.
     *
     * @param start  the start index
     * @param open   the end index
     */
    public static void addSplitOpen(int start, int open) {
        // Same as addBreakOpen, but FLAG_14 keeps the opening node out of the leaf count and gives
        // its block the outer depth.
        if ((flags[start] & (FLAG_MASK_LINKED)) != 0
            || (flags[start] & FLAG_5) != 0)
        {
            flags[start] |= FLAG_21;
        }
        flags[start] |= FLAG_14;
        flags[start] |= FLAG_5;
        flags[start] |= FLAG_16;
        flags[open] |= FLAG_15;
        flags[open] |= FLAG_6;
        openCounts[open]++;
        closeCounts[open]++;
    }

	/**
	 * Messages used during layout planning.
	 */
	private static String[] MESSAGES = {

		xorToString(toXorChars ( "")),
		xorToString(toXorChars ( "")),
		xorToString(toXorChars ( "")),
		xorToString(toXorChars ( ""))
	};
	
	/**
	 * Only a one-character input is changed, by XOR with a constant; other inputs are returned
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
		  char[] xorChars = s.toCharArray();
		  if(xorChars.length == 1) {
		    xorChars[0] ^=40;
		  }
		  return xorChars;
	}

	/**
	 * XORs each character in place with a key of five values chosen by position modulo 5, then
	 * returns the interned string.
	 */
	private static String xorToString(char[] xorChars) {
		  for (int i=0, length = xorChars.length; i < length; i++) {
		    switch (i % 5) {
		      case 0: xorChars[i] = (char)(xorChars[i] ^ 102); break;
		      case 1: xorChars[i] = (char)(xorChars[i] ^ 42); break;
		      case 2: xorChars[i] = (char)(xorChars[i] ^ 54); break;
		      case 3: xorChars[i] = (char)(xorChars[i] ^ 33); break;
		      default: xorChars[i] = (char)(xorChars[i] ^ 40); break;
		    }
		  }
		  return new String(xorChars).intern();
		}
	
}
