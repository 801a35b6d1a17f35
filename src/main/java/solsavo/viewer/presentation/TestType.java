package solsavo.viewer.presentation;

/**
 * How a SingleNameTest compares: starts with, contains, equals.
 */
public enum TestType
{
	SW, C, EQ
}
