package unnamed;

import java.util.Comparator;

/** Orders the layout states of a frame: the most used first. */
class LayoutStateComparator implements Comparator
{
	public int compare(Object a, Object b)
	{
		return Integer.compare(((LayoutState) b).count, ((LayoutState) a).count);
	}
}
