package solsavo.viewer.presentation;

import java.util.List;

class ListViewState
{
	private ListViewState()
	{

	}

	private int firstIndex;
	private int lastIndex;
	private BasicPresentationListView.ElementData[] elements;
	private int count;
	private List children;
}
