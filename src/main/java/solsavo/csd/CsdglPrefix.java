/*
 * Thirteen prefix codes, from 0x0000 to 0x0c00. Each is a multiple of 0x0100, so the code sits in
 * bits 8 and up and the low byte is zero; for example SINGLE_STEM is 3 << 8.
 */
package solsavo.csd;

/**
 * This is used internally during Chart creation.
 */
public
interface CsdglPrefix
{
  static public final int DOUBLE_STEM = 0x0000;
  static public final int INDENT_SIX = 0x0100;
  static public final int INDENT_THREE = 0x0200;
  static public final int SINGLE_STEM = 0x0300;
  static public final int DOTTED_AND_SINGLE_STEMS = 0x0400;
  static public final int SPARSE_DOTTED_AND_SINGLE_STEMS = 0x0500;
  static public final int DOTTED_STEM = 0x0600;
  static public final int DOTTED_CENTER_STEM = 0x0700;
  static public final int NOTHING_NODRAW = 0x0800;
  static public final int INDENT_THREE_NOFOLD = 0x0900;
  static public final int NOTHING = 0x0a00;
  static public final int INDENT_THREE_DRAW = 0x0b00;
  static public final int NOTHING_NODRAW_COMPONENT = 0x0c00;
}
