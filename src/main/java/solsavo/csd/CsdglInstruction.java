/*
 * Instruction opcodes used during chart creation. Each constant holds its code in the top byte and
 * leaves the low 24 bits zero. Implementations expose an opcode through getOpcode and its
 * arguments through getArg.
 */
package solsavo.csd;

/**
 * This is used internally during Chart creation.
 */
public
interface CsdglInstruction
{
    /**
     * Constants step by 0x01000000, so shifting right by 24 recovers the code: NEWLINE is
     * 0x12000000, which gives 0x12, or 18. The codes run from 0x01 to 0x1f.
     */
    static public final int START_BOX = 0x01000000;
    static public final int END_BOX = 0x02000000;
    static public final int START_BODY = 0x03000000;
    static public final int END_STEM = 0x04000000;
    static public final int STEM_END_PENDING = 0x05000000;
    static public final int END_STRUCTURE = 0x06000000;
    static public final int END_DO = 0x07000000;
    static public final int CHANGE_STRUCTURE = 0x08000000;
    static public final int BEGIN_STRUCTURE = 0x09000000;
    static public final int EXIT_FROM = 0x0a000000;
    static public final int EXIT_TO = 0x0b000000;
    static public final int ENTER = 0x0c000000;
    static public final int ENTER_CASE = 0x0d000000;
    static public final int SET_INDENT = 0x0e000000;
    static public final int END_INDENT = 0x0f000000;
    static public final int OPT_SPACE = 0x10000000;
    static public final int DO_NOTHING = 0x11000000;
    static public final int NEWLINE = 0x12000000;
    static public final int MACRO = 0x13000000;
    static public final int FORCED_NEWLINE = 0x14000000;
    static public final int END_MAGIC = 0x15000000;
    static public final int BREAK_MAGIC = 0x16000000;
    static public final int CHANGE_FLAGS = 0x17000000;
    static public final int LEFT_ALIGN = 0x18000000;
    static public final int EXIT_ENTER_FROM = 0x19000000;
    static public final int PRESERVE_WS = 0x1a000000;
    static public final int END_PRESERVE_WS = 0x1b000000;
    static public final int OVERRIDE_PRESERVE_WS = 0x1c000000;
    static public final int END_OVERRIDE_PRESERVE_WS = 0x1d000000;
    static public final int IGNORE_INDENT = 0x1e000000;
    static public final int END_IGNORE_INDENT = 0x1f000000;

   
    /**
     * Returns a Java byte, ranging from -128 to 127; every code in the constants above, 0x01
     * through 0x1f, fits as a positive byte.
     */
    public
    byte getOpcode();
    
    /**
     * Returns one argument byte, selected by the given index.
     */
    public
    byte getArg(int which);

}
