/*
 * Mutable holder of three int indices, all starting at zero.
 */
package solsavo.viewer.presentation;

class IndexTriple
{
	IndexTriple()
	{

	}

	int primary;
	int secondary;
	int tertiary;
}
