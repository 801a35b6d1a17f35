/*
 * Orders zip entries by the dialog's current sort mode: time, size, or file name without its
 * directories. Ties, and any other mode, fall through to comparing the full entry paths as File
 * objects, so equal keys still get a definite order.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;

class TableOptions
implements Comparator
{
	final ZipViewerDialog dialog;

	private TableOptions(ZipViewerDialog dialog)
	{
		this.dialog = dialog;
	}

	public int compareEntries(ZipEntry a, ZipEntry b)
	{
		if (this.dialog.sortMode == SortMode.SORT_TIME) {
			// ZipEntry reports -1 for an unknown time or size, so such entries sort first.
			long aTime = a.getTime();
			long bTime = b.getTime();
			if (aTime < bTime) {
				return -1;
			}
			if (aTime > bTime) {
				return 1;
			}

		} else if (this.dialog.sortMode == SortMode.SORT_SIZE) {
			long aSize = a.getSize();
			long bSize = b.getSize();
			if (aSize < bSize) {
				return -1;
			}
			if (aSize > bSize) {
				return 1;
			}

		} else if (this.dialog.sortMode == SortMode.SORT_NAME) {
			// Compares only the last path component: for a/b/x.txt against c/y.txt, only x.txt and
			// y.txt are compared.
			int nameComparison = (new File(a.getName()))
			.getName().compareTo(
					(new File(b.getName())).getName());
			if (nameComparison != 0) {
				return nameComparison;
			}
		}
		// File.compareTo compares paths lexicographically, and whether case matters depends on the
		// platform.
		return (new File(a.getName()))
				.compareTo(new File(b.getName()));
	}

	public int compare(Object a, Object b)
	{
		// Casts both arguments, so anything that is not a ZipEntry throws ClassCastException.
		return this.compareEntries((ZipEntry)a, (ZipEntry)b);
	}

	TableOptions(ZipViewerDialog dialog, ZipViewerActionListener listener)
	{
		this(dialog);
	}
}
