package unnamed;

/**
 * Buffer of layout entries, each stored either in a compact or in a wide encoding.
 */
class BinaryLayoutBuffer {

    private byte[] buffer;

    private int size, position, count;

    private BinaryLayoutBuffer() {
    }

    /**
     * Writes the next entry. The encoding flag is written after the entry's values.
     */
    public void writeEntry(int lineIndex, int targetLineIndex, int columnIndex, int maxColumnIndex, int textOffset,
            int textLength) {
        if (targetLineIndex >= 0x10000 || columnIndex >= 0x100 || maxColumnIndex >= 0x100
                || textOffset >= 0x10000 || textLength >= 0x100) {
            // 4 byte layout
            position = TextEditorPanel.writeInt(buffer, position, lineIndex);
            position = TextEditorPanel.writeInt(buffer, position, targetLineIndex);
            position = TextEditorPanel.writeInt(buffer, position, columnIndex);
            position = TextEditorPanel.writeInt(buffer, position, maxColumnIndex);
            position = TextEditorPanel.writeInt(buffer, position, textOffset);
            position = TextEditorPanel.writeInt(buffer, position, textLength);
            buffer[position++] = 1;
        } else {
            // 2 byte layout
            position = TextEditorPanel.writeShort(buffer, position, lineIndex);
            position = TextEditorPanel.writeShort(buffer, position, targetLineIndex);
            buffer[position++] = (byte) columnIndex;
            buffer[position++] = (byte) maxColumnIndex;
            position = TextEditorPanel.writeShort(buffer, position, textOffset);
            buffer[position++] = (byte) textLength;
            buffer[position++] = 0;
        }
    }

    /**
     * Counts the next entry instead of writing it.
     * <p>
     * This method has to be called with the same arguments as the corresponding call to
     * {@link #writeEntry(int, int, int, int, int, int)}.
     */
    public void countEntry(int lineIndex, int targetLineIndex, int columnIndex, int maxColumnIndex, int textOffset,
            int textLength) {
        boolean usesSmallLayout = targetLineIndex < 0x10000 && columnIndex < 0x100
                && maxColumnIndex < 0x100 && textOffset < 0x10000 && textLength < 0x100;
        count++;
        size += usesSmallLayout ? 10 : 1 + 4 * 6;
    }

    /**
     * Call when all entries have been counted.
     */
    public void allocate() {
        buffer = new byte[size];
    }

    /**
     * @return the byte array which contains the layout data
     */
    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * @return the size of the internal buffer
     */
    public int getSize() {
        return size;
    }

    /**
     * @return the number of entries
     */
    public int getCount() {
        return count;
    }

    /**
     * Builds a new buffer from the entries of this one, read from last to first, with line and column positions
     * shifted by the text of the entries read before.
     *
     * @param text
     *           the text the entries refer to
     * @return the resulting text layout
     */
    public BinaryLayoutBuffer layoutText(char[] text) {
        BinaryLayoutBuffer result = new BinaryLayoutBuffer();

        final int firstColumnNum = 0;

        for (int pass = 0; pass < 2; pass++) {
            int offset = 0;
            int inputLineNum = -1;
            int inputColumnNum = firstColumnNum;
            int streamOffset = buffer.length;
            while (streamOffset > 0) {
                int diff = buffer[--streamOffset];
                int textLength;
                int textOffset;
                int targetColumnNum;
                int columnNum;
                int targetLineNum;
                int lineNum;
                if (diff == 0) {
                    textLength = buffer[--streamOffset] & 255;
                    textOffset = TextEditorPanel.readShortBefore(buffer, streamOffset);
                    streamOffset -= 2;
                    targetColumnNum = buffer[--streamOffset] & 255;
                    columnNum = buffer[--streamOffset] & 255;
                    targetLineNum = TextEditorPanel.readShortBefore(buffer, streamOffset);
                    streamOffset -= 2;
                    lineNum = TextEditorPanel.readShortBefore(buffer, streamOffset);
                    streamOffset -= 2;
                } else {
                    textLength = TextEditorPanel.readIntBefore(buffer, streamOffset);
                    streamOffset -= 4;
                    textOffset = TextEditorPanel.readIntBefore(buffer, streamOffset);
                    streamOffset -= 4;
                    targetColumnNum = TextEditorPanel.readIntBefore(buffer, streamOffset);
                    streamOffset -= 4;
                    columnNum = TextEditorPanel.readIntBefore(buffer, streamOffset);
                    streamOffset -= 4;
                    targetLineNum = TextEditorPanel.readIntBefore(buffer, streamOffset);
                    streamOffset -= 4;
                    lineNum = TextEditorPanel.readIntBefore(buffer, streamOffset);
                    streamOffset -= 4;
                }
                if (lineNum != inputLineNum) {
                    inputLineNum = lineNum;
                    inputColumnNum = firstColumnNum;
                }
                targetLineNum += offset;
                lineNum += offset;
                columnNum += inputColumnNum;
                if (targetLineNum == lineNum)
                    targetColumnNum += inputColumnNum;

                if (pass == 0)
                    result.countEntry(lineNum, targetLineNum, columnNum, targetColumnNum, textOffset, textLength);
                else
                    result.writeEntry(lineNum, targetLineNum, columnNum, targetColumnNum, textOffset, textLength);

                int recoveredColumn = columnNum;
                int recoveredLine = lineNum;

                int j = 0;
                while (j < textLength) {
                    if (text[textOffset + j] == '\n') {
                        recoveredLine = recoveredLine + 1;
                        recoveredColumn = firstColumnNum;
                    } else {
                        recoveredColumn = recoveredColumn + 1;
                    }
                    j++;
                }

                offset += targetLineNum - recoveredLine;
                inputColumnNum += targetColumnNum - recoveredColumn;
                inputLineNum += recoveredLine - lineNum;
            }
            if (pass == 0) {
                if (result.getCount() == 0)
                    return result;
                else
                    result.allocate();
            }
        }
        return result;
    }

}
