/*
 * Per-group parser state: the root starts as NORMAL at depth 1, and a child takes its parent's
 * depth and becomes FONT only inside FONT_TBL.
 */
package unnamed;

final class RtfParserState {

    private FontKind fontType;
    private int depth;
    private boolean skipping;
    private char[] buffer;

    private RtfParserState()
    {
        fontType = FontKind.NORMAL;
        depth = 1;
    }

    private RtfParserState(RtfParserState parent)
    {
        if (parent.fontType == FontKind.FONT_TBL)
            fontType = FontKind.FONT;
        else
            fontType = FontKind.NORMAL;
        depth = parent.depth;
    }
}
