package solsavo.tool;

/**
 * Where a tool's action works: handed back to the program to find source files.
 */
public interface LocData
{
}
