/*
 * Thirty structure codes, each a multiple of 0x10000 and running from 0 to 0x1d0000. The low 16
 * bits are always zero, and the largest value, 29 << 16, needs only bits 16 to 20.
 */
package solsavo.csd;

/**
 * This is used internally during Chart creation.
 */
public
interface CsdglStructure
{
    /**
     * Zero here means no structure bits are set, so a value whose structure field is clear matches
     * SINGLE_TO_DOUBLE.
     */
    static public final int SINGLE_TO_DOUBLE = 0x00000;
    static public final int OFFSHOOT = 0x10000;
    static public final int DECLARATION = 0x20000;
    static public final int TYPE = 0x30000;
    static public final int INDENT = 0x40000;
    static public final int FLOATING_BLOCK = 0x50000;
    static public final int FLOATING_IF = 0x60000;
    static public final int FLOATING_OPEN_LOOP = 0x70000;
    static public final int BRANCHED_IF = 0x80000;
    static public final int BRANCHED_ELSE = 0x90000;
    static public final int BRANCHED_OPEN_LOOP = 0xa0000;
    static public final int BRANCHED_CLOSED_LOOP = 0xb0000;
    static public final int BRANCHED_STEM = 0xc0000;
    static public final int SMALL_ANGLE_BOX = 0xd0000;
    static public final int PORT = 0xe0000;
    static public final int DIAMOND = 0xf0000;
    /**
     * RAISE is 16 << 16, which makes it the first code that sets bit 20; every code below it fits
     * in bits 16 to 19.
     */
    static public final int RAISE = 0x100000;
    static public final int SELECT_START = 0x110000;
    static public final int STELECT_ALT = 0x120000;
    static public final int DIAMOND_DOTTED = 0x130000;
    static public final int NOTHING = 0x140000;
    static public final int DECL_STMT = 0x150000;
    static public final int FLOATING_CLOSED_LOOP = 0x160000;
    static public final int ELSE_IF = 0x170000;
    static public final int DIAMOND_SEP = 0x180000;
    static public final int FINALLY = 0x190000;
    static public final int IND = 0x1a0000;
    static public final int LOOP_TO_SINGLE = 0x1b0000;
    static public final int SQUARE_TO_SINGLE = 0x1c0000;
    static public final int DOTTED_SQUARE = 0x1d0000;
}
