package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator for sorting File objects by name, then by full path.
 */
public class FileNameComparator
implements Comparator, Serializable
{
	public int compare(Object o1, Object o2)
	{
		return compareByName((File)o1, (File)o2);
	}

	public int compareByName(File f1, File f2)
	{
		int result = f1.getName().compareTo(f2.getName());
		if (result != 0)
			return result;
		return f1.compareTo(f2);
	}
}
