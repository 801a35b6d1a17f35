package unnamed;

/**
 * A view that draws with the glyph caches; told when the caches are thrown away.
 */
public interface Editable {

    /** The cached glyphs are gone; repaint (the flag: all of it). */
    void invalidate(boolean all);

    /** Lays the view out again with the new glyph metrics. */
    void rebuild();
}
