package unnamed;

import java.util.ArrayList;
import java.util.List;

class VersionedLibraries
{
	public VersionedLibraries()
	{
		first = null;
		second = null;
	}

	/**
	 * First list.
	 */
	public List firstList = new ArrayList();
	/**
	 * Current first entry.
	 */
	public FileEntry first;
	/**
	 * Second list.
	 */
	public List secondList = new ArrayList();
	/**
	 * Current second entry.
	 */
	public FileEntry second;
}
