/*
 * Describes a table page by start row, start column, page size and column count, compared field by
 * field so equal layouts match as keys.
 */
package solsavo.viewer.text;

class LayoutKey {
	int startRow;
	int startColumn;
	int pageSize;
	int columns;

	LayoutKey() {
		// The default column count is 4, since 0x18 - 0x14 = 24 - 20.
		this.columns = 0x18 - 0x14;
		return;
	}

	@Override
	public boolean equals(Object object) {
		LayoutKey other;

		if (!(object instanceof LayoutKey)) return false;

		other = ((LayoutKey)object);
		if (!(other.startRow == this.startRow)) return false;
		if (!(other.startColumn == this.startColumn)) return false;
		if (!(other.pageSize == this.pageSize)) return false;
		if (!(other.columns == this.columns)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Each field gets its own multiplier; large values wrap around int silently.
		return this.startRow + this.startColumn * 3781 + this.pageSize * 38943 + this.columns * 283981;
	}

}
