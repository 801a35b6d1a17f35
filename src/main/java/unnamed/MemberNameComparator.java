package unnamed;

import java.util.Comparator;

/** Orders members by their name, then in their natural order. */
class MemberNameComparator implements Comparator
{
	public int compare(Object a, Object b)
	{
		ListItem first = (ListItem) a;
		ListItem second = (ListItem) b;
		int result = first.getDeclaringClassName().compareTo(second.getDeclaringClassName());
		if (result != 0)
			return result;
		return first.compareTo(second);
	}
}
