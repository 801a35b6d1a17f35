/*
 * Eighteen symbol codes, from 0x0000 to 0x1100. Each is a multiple of 0x0100, so the low byte is
 * zero and the code sits in bits 8 and up, just as in the prefix codes.
 */
package solsavo.csd;

/**
 * This is used internally during Chart creation.
 */
public
interface CsdglSymbol
{
    static public final int PLAIN_SLANTED = 0x0000;
    static public final int ARCHITECTURE = 0x0100;
    static public final int ENTITY = 0x0200;
    static public final int CLASS = 0x0300;
    static public final int PROCEDURE = 0x0400;
    static public final int CLASS_SPEC = 0x0500;
    static public final int PROCEDURE_SPEC = 0x0600;
    static public final int PLAIN = 0x0700;
    static public final int GENERIC_CLASS = 0x0800;
    static public final int GENERIC_PROCEDURE = 0x0900;
    static public final int TASK_SPEC = 0x0a00;
    static public final int TASK = 0x0b00;
    static public final int PROTECTED_SPEC = 0x0c00;
    static public final int PROTECTED = 0x0d00;
    static public final int EXCEPTION = 0x0e00;
    static public final int PLAIN_STEMMED = 0x0f00;
    /**
     * CATEGORY_SPEC is 16 << 8, the first value that sets bit 12.
     */
    static public final int CATEGORY_SPEC = 0x1000;
    static public final int CATEGORY = 0x1100;

}
