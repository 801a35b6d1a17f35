/*
 * Sorts class entries with public ones first, then classes before interfaces within the same
 * visibility, then by name.
 */
package unnamed;

import java.util.Comparator;
import java.util.EnumSet;

class ClassOrderComparator implements Comparator
{
	public int compare(Object a, Object b)
	{
		return compareClasses((ClassEntry)a, (ClassEntry)b);
	}
	
	public int compareClasses(ClassEntry a, ClassEntry b)
	{
		EnumSet aFlags = a.getModifiers();
		EnumSet bFlags = b.getModifiers();
		
		if (aFlags.contains(AccessFlag.PUBLIC) != bFlags.contains(AccessFlag.PUBLIC))
		{
			return aFlags.contains(AccessFlag.PUBLIC) ? -1 : 1;
		}
		else if (aFlags.contains(AccessFlag.INTERFACE) != bFlags.contains(AccessFlag.INTERFACE))
		{
			// A public interface therefore follows every public class but precedes all non-public
			// entries.
			return aFlags.contains(AccessFlag.INTERFACE) ? 1 : -1;
		}
		else
		{
			return a.getName().compareTo(b.getName());
		}
	}
}
