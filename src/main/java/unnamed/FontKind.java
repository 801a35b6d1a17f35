package unnamed;

/** What an RTF group holds: plain text, the font table, or one font of it. */
enum FontKind {
    NORMAL, FONT_TBL, FONT
}
