package solsavo.tool;

public enum DateTestType
{
	SOURCES, STRICT, TARGETS
}
