package solsavo.tool;

public enum DirType
{
	SRC, CLASSES, TMP, DOC, RES, TEST, BIN, HELP
}
