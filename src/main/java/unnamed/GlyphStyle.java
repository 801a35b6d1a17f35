package unnamed;

/**
 * The colour set a glyph is drawn in; its ordinal picks the band of the glyph sheet.
 */
public enum GlyphStyle {
    NORMAL, SELECTED, HIGHLIGHTED
}
