package solsavo.viewer.presentation;

class IndexTriple
{
	private IndexTriple()
	{

	}

	int primary;
	int secondary;
	int tertiary;
}
