package unnamed;

public interface CaretListener
{
	void onIndex(int index);

	void onRect(int x1, int y1, int x2, int y2);

	void onPair(int first, int second);
}
