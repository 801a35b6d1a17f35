/*
 * Mutable record of a list view's state: index range, element data, count and children.
 */
package solsavo.viewer.presentation;

import java.util.List;

class ListViewState
{
	ListViewState()
	{

	}

	int firstIndex;
	int lastIndex;
	BasicPresentationListView.ElementData[] elements;
	int count;
	List children;
}
