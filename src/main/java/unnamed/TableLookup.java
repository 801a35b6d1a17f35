/*
 * Answers per-field queries by indexing Parser's static active, minValues and maxValues arrays
 * with the short field number; a negative or too-large field throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Reads per-field values from the parser's tables.
 */
class TableLookup implements ShortKeyedReader {
    public boolean isActive(short field) {
        return Parser.active[field];
    }
    public double getMinValue(short field) {
        return Parser.minValues[field];
    }

    public double getMaxValue(short field) {
        return Parser.maxValues[field];
    }
}
