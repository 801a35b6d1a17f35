/*
 * Abstract base that holds a token sink, a code length, stack and local sizes and eight short
 * arrays as public fields. Subclasses supply execute over an array of token spans and an
 * int-to-int lookup.
 */
package unnamed;

public abstract class InstructionSet
{
  public TokenSink sink;

  public int codeLength;
  public int maxStack;
  public int maxLocals;

  public short []constantTable;
  public short []lineTable;
  public short []stackTypes;
  public short []localTypes;
  public short []exceptionTable;
  public short []branchTable;
  public short []switchTable;
  public short []operandTable;

  public abstract int execute(int i,TokenSpan []spans,int sCount,Object []s) throws Exception;

  public abstract int lookup(int i);
}
