package unnamed;

public interface ListViewerController
{

	void onEvent(ListViewer event);

}
