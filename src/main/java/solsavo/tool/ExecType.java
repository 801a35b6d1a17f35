package solsavo.tool;

public enum ExecType
{
	COMPILE, RUN, DEBUG
}
