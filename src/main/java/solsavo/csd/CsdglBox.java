/*
 * Box style codes, all multiples of 0x10000, so their low 16 bits are always zero; for example
 * DASHED_BOX is 3 << 16.
 */
package solsavo.csd;

/**
 * This is used internally during Chart creation.
 */
public
interface CsdglBox
{
    static public final int PLAIN_BOX = 0x00000;
    static public final int DOUBLE_BOX = 0x10000;
    static public final int SLANTED_BOX = 0x20000;
    static public final int DASHED_BOX = 0x30000;
    static public final int DASHED_DOUBLE_BOX = 0x40000;
    static public final int DASHED_SLANTED_BOX = 0x50000;
}
