/*
 * Turns a method's raw bytecode array into a text listing, one line per instruction with its
 * offset, mnemonic and decoded operands. It can also list the offsets of instructions that use a
 * given constant-pool index, or of instructions whose table entry has flag bit 0 set. The three
 * public entry points all run one private decode walk with a different flag. That walk reads each
 * opcode's name, operand kind and flags from static tables built once when the class loads. A
 * small Swing path lets a user pick a class file, reads its header, constant pool, fields and
 * methods, and shows the listing of every Code attribute in a dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Every member is static, so the tables are shared by all callers, and no shown code reassigns
 * them after class loading.
 */
public class JavaBytecodeDisassembler
{
  /**
   * The three flags are bit masks that decode tests one at a time, so they can be combined.
   * FLAG_TEXT asks for the text listing.
   */
  private static final int FLAG_TEXT = 1;
  /**
   * Asks decode to collect the start offsets of instructions whose constant-pool operand equals
   * the requested index.
   */
  private static final int FLAG_TARGETS = 2;
  /**
   * Asks decode to collect the start offsets of instructions whose opcode entry has bit 0 of its
   * flags set.
   */
  private static final int FLAG_OFFSETS = 4;

  /**
   * These values match the literal case labels in decode's operand switch, where each kind says
   * how many operand bytes follow an opcode and how to print them.
   */
  private static final int OPERAND_KIND_1 = 1;
  private static final int OPERAND_KIND_2 = 2;
  private static final int OPERAND_KIND_3 = 3;
  private static final int OPERAND_KIND_4 = 4;
  private static final int OPERAND_KIND_5 = 5;
  private static final int OPERAND_KIND_6 = 6;
  private static final int OPERAND_KIND_7 = 7;
  private static final int OPERAND_KIND_8 = 8;
  private static final int OPERAND_KIND_9 = 9;
  private static final int OPERAND_KIND_10 = 10;
  private static final int OPERAND_KIND_11 = 11;
  private static final int OPERAND_KIND_12 = 12;
  private static final int OPERAND_KIND_13 = 13;
  private static final int OPERAND_KIND_14 = 14;
  private static final int OPERAND_KIND_15 = 15;
  private static final int OPERAND_KIND_16 = 16;
  private static final int OPERAND_KIND_17 = 17;
  private static final int OPERAND_KIND_18 = 18;

  /**
   * Passed as the third constructor argument of six opcode table entries; every other entry passes
   * 0 there.
   */
  private static final int OPERAND_KIND_ONE_ALT = 1;

  /**
   * Indexed by the type byte of kind-17 instructions; decode clamps that byte into 0..11 so the
   * lookup stays inside these twelve names.
   */
  private static String[] primitiveArrayTypeNames;
  /**
   * Indexed by the unsigned opcode byte (0..255) in decode; each entry supplies the printed name,
   * the operand kind used by the switch, and the flags tested for FLAG_OFFSETS.
   */
  private static OpcodeInfo[] opcodeTable;
  /**
   * Text fragments used by position. Index 0 prefixes a local index, 1 prefixes each switch-table
   * entry, 2 follows the offset at the start of a line, 3 separates two operands, and 4 prefixes a
   * constant-pool reference.
   */
  private static String[] lookupStrings = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

  /**
   * Runs once when the class loads, before any static method can run, so decode always finds both
   * tables filled.
   */
  static
  {
    primitiveArrayTypeNames = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

    opcodeTable = new OpcodeInfo[] {
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 1, 0), new OpcodeInfo(xorDecode(toXorChars("")), 2, 0), new OpcodeInfo(xorDecode(toXorChars("")), 3, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 5, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 6, 0), new OpcodeInfo(xorDecode(toXorChars("")), 7, 0), new OpcodeInfo(xorDecode(toXorChars("")), 8, 0), new OpcodeInfo(xorDecode(toXorChars("")), 9, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 10, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 5, 0), new OpcodeInfo(xorDecode(toXorChars("")), 15, 0), new OpcodeInfo(xorDecode(toXorChars("")), 16, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, OPERAND_KIND_ONE_ALT), new OpcodeInfo(xorDecode(toXorChars("")), 0, OPERAND_KIND_ONE_ALT), new OpcodeInfo(xorDecode(toXorChars("")), 0, OPERAND_KIND_ONE_ALT), new OpcodeInfo(xorDecode(toXorChars("")), 0, OPERAND_KIND_ONE_ALT), new OpcodeInfo(xorDecode(toXorChars("")), 0, OPERAND_KIND_ONE_ALT), new OpcodeInfo(xorDecode(toXorChars("")), 0, OPERAND_KIND_ONE_ALT),
      new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 13, 0), new OpcodeInfo(xorDecode(toXorChars("")), 13, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 17, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0), new OpcodeInfo(xorDecode(toXorChars("")), 4, 0),
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 18, 0), new OpcodeInfo(xorDecode(toXorChars("")), 14, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 11, 0), new OpcodeInfo(xorDecode(toXorChars("")), 12, 0), new OpcodeInfo(xorDecode(toXorChars("")), 12, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0),
      null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
      null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
      null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
      new OpcodeInfo(xorDecode(toXorChars("")), 0, 0), new OpcodeInfo(xorDecode(toXorChars("")), 0, 0) };
  }

  /**
   * Returns the full listing of the first length bytes as text.
   */
  public static String disassemble(byte[] contents, int length)
  {
    // The index -1 can never equal a constant index, which is always read as a non-negative value,
    // and no target set is built anyway without FLAG_TARGETS.
    CompletionInfo completionInfo = decode(contents, length, -1, FLAG_TEXT);
    return completionInfo.name;
  }

  // Returns the sorted offsets of instructions whose constant pool operand equals the given index.
  public static int[] findJumpTargets(byte[] contents, int length, int offset)
  {
    // The set holds each matching start offset once. It comes back empty when nothing matches or
    // when length is 0.
    CompletionInfo completionInfo = decode(contents, length, offset, FLAG_TARGETS);

    Set set = completionInfo.keys;
    int[] jumpTargets = new int[set.size()];
    int i = 0;
    for (Integer target : (Set<Integer>) set) {
      jumpTargets[(i++)] = target;
    }
    // HashSet iteration order is unspecified, so the array is sorted ascending before it is
    // returned.
    Arrays.sort(jumpTargets);
    return jumpTargets;
  }

  /**
   * Returns the start offsets in ascending order, because decode appends them while walking
   * forward through the code.
   */
  public static List findInstructionOffsets(byte[] contents, int length)
  {
    // Only the offsets list is built here; no text is produced.
    CompletionInfo completionInfo = decode(contents, length, -1, FLAG_OFFSETS);
    return completionInfo.values;
  }

  /**
   * Walks the bytes one instruction at a time and fills only the outputs selected by flags.
   * fromOffset keeps each instruction's start so that relative branch operands become absolute
   * targets. Operand reads are not checked against length; only the opcode position is. Reading
   * past the array end throws ArrayIndexOutOfBoundsException. With length 0 the result holds empty
   * outputs.
   */
  private static CompletionInfo decode(byte[] contents, int length, int offset, int flags)
  {
    StringBuilder sb = null;
    Set jumpOffsets = null;
    List<Integer> offsets = null;
    // Unrequested outputs stay null, and appendIfPresent and the null checks below then skip them,
    // so one walk serves all three modes.
    if ((flags & FLAG_TEXT) != 0) {
      sb = new StringBuilder();
    }
    if ((flags & FLAG_TARGETS) != 0) {
      jumpOffsets = new HashSet();
    }
    if ((flags & FLAG_OFFSETS) != 0) {
      offsets = new ArrayList();
    }
    // set after a wide prefix: the next instruction uses 16-bit operands
    boolean isWide = false;

    // i is advanced inside the body by the opcode byte plus the operand bytes of its kind, so it
    // always lands on the next instruction's opcode.
    for (int i = 0; i < length; ) {
      int fromOffset = i;
      // Masking turns the signed byte into 0..255, which is needed to index the opcode table;
      // without it, opcodes of 0x80 and above would give negative indexes.
      int opcode = contents[i] & 0xFF;
      // After a wide prefix the next instruction continues the prefix's line, so its own offset is
      // not printed again.
      if (!isWide) {
        appendIfPresent(sb, Integer.toString(i) + lookupStrings[2]);
      }

      // The unincremented i is the opcode's own offset, which is what gets recorded.
      if ((offsets != null) && ((opcodeTable[opcode].flags & 0x1) != 0)) {
        offsets.add(Integer.valueOf(i));
      }
      // From here on, i points at the first operand byte, if the kind has any.
      i++;

      appendIfPresent(sb, opcodeTable[opcode].name);
      int u2;
      // Cases that are not listed, including kind 0, read no operand bytes and fall straight to
      // the newline.
      switch (opcodeTable[opcode].kind) {
      case 1:
        // Kind 1 is a signed byte with no mask, so 0xFE prints as -2.
        int u1 = contents[(i++)];
        appendIfPresent(sb, " " + Integer.toString(u1));

        break;
      case 2:
        // Kind 2 is a signed 16-bit value. Only the high byte keeps its sign and the low byte is
        // masked: bytes 0xFF 0x9C give -256 + 156 = -100.
        u2 = contents[(i++)] << 8;
        u2 += (contents[(i++)] & 0xFF);
        appendIfPresent(sb, " " + Integer.toString(u2));

        break;
      case 3:
        // A one-byte constant index is masked, so it is unsigned, 0..255.
        int cindex = contents[(i++)] & 0xFF;

        // A match records the instruction start, not the operand position. This holds the same way
        // for kinds 4, 13 and 14.
        if ((jumpOffsets != null) && (cindex == offset)) {
          jumpOffsets.add(Integer.valueOf(fromOffset));
        }
        appendIfPresent(sb, " " + formatConstantRef(cindex));

        break;
      case 4:
        cindex = (contents[(i++)] & 0xFF) << 8;
        cindex += (contents[(i++)] & 0xFF);

        if ((jumpOffsets != null) && (cindex == offset)) {
          jumpOffsets.add(Integer.valueOf(fromOffset));
        }
        appendIfPresent(sb, " " + formatConstantRef(cindex));

        break;
      case 5:
        // Local indexes are one unsigned byte unless the previous instruction was the wide prefix.
        int index = contents[(i++)] & 0xFF;

        // With wide, the second byte is appended below the first: bytes 0x01 0x02 give 1 * 256 + 2
        // = 258.
        if (isWide) {
          index <<= 8;
          index += (contents[(i++)] & 0xFF);
        }
        appendIfPresent(sb, " " + formatLocalIndex(index));

        break;
      case 10:
        index = contents[(i++)] & 0xFF;

        if (isWide) {
          index <<= 8;
          index += (contents[(i++)] & 0xFF);
        }
        // The increment constant is signed. With wide it becomes signed 16-bit: 0xFF 0xFF gives
        // -256 + 255 = -1.
        int constant = contents[(i++)];

        if (isWide) {
          constant <<= 8;
          constant += (contents[(i++)] & 0xFF);
        }
        appendIfPresent(sb, " " + formatLocalIndex(index) + lookupStrings[3] + Integer.toString(constant));

        break;
      case 11:
        // Kind 11 is a signed 16-bit branch offset relative to the opcode's own position.
        u2 = contents[(i++)] << 8;
        u2 += (contents[(i++)] & 0xFF);
        // At offset 10, the bytes 0xFF 0xFB give u2 = -256 + 251 = -5, so the printed target is 10
        // - 5 = 5.
        appendIfPresent(sb, " " + Integer.toString(fromOffset + u2));

        break;
      case 12:
        // Kind 12 is the same as kind 11, but with a signed 32-bit offset built big-endian from
        // four bytes.
        int u4 = contents[(i++)] << 24;
        u4 += ((contents[(i++)] & 0xFF) << 16);
        u4 += ((contents[(i++)] & 0xFF) << 8);
        u4 += (contents[(i++)] & 0xFF);
        appendIfPresent(sb, " " + Integer.toString(fromOffset + u4));

        break;
      case 13:
        cindex = (contents[(i++)] & 0xFF) << 8;
        cindex += (contents[(i++)] & 0xFF);
        // The count byte is read signed, so values of 0x80 and above print as negative numbers.
        int count = contents[(i++)];
        // The fourth operand byte of this kind is skipped and never shown.
        i++;

        if ((jumpOffsets != null) && (cindex == offset)) {
          jumpOffsets.add(Integer.valueOf(fromOffset));
        }
        appendIfPresent(sb, " " + formatConstantRef(cindex) + lookupStrings[3] + Integer.toString(count));

        break;
      case 14:
        cindex = (contents[(i++)] & 0xFF) << 8;
        cindex += (contents[(i++)] & 0xFF);
        // The dimension count is read as a signed byte.
        int dimensions = contents[(i++)];

        if ((jumpOffsets != null) && (cindex == offset)) {
          jumpOffsets.add(Integer.valueOf(fromOffset));
        }
        appendIfPresent(sb, " " + formatConstantRef(cindex) + lookupStrings[3] + Integer.toString(dimensions));

        break;
      case 15:
        // Rounds i up to the next multiple of 4 counted from the start of contents, which skips 0
        // to 3 padding bytes. With the opcode at 5, i is 6 and becomes (6 + 3) / 4 * 4 = 8.
        i = (i + 3) / 4 * 4;
        int defaultOffset = contents[(i++)] << 24;
        defaultOffset += ((contents[(i++)] & 0xFF) << 16);
        defaultOffset += ((contents[(i++)] & 0xFF) << 8);
        defaultOffset += (contents[(i++)] & 0xFF);

        int low = contents[(i++)] << 24;
        low += ((contents[(i++)] & 0xFF) << 16);
        low += ((contents[(i++)] & 0xFF) << 8);
        low += (contents[(i++)] & 0xFF);

        int high = contents[(i++)] << 24;
        high += ((contents[(i++)] & 0xFF) << 16);
        high += ((contents[(i++)] & 0xFF) << 8);
        high += (contents[(i++)] & 0xFF);

        int npairs = high - low + 1;

        if (npairs < 0) {
          npairs = 0;
        }
        // One 4-byte relative offset is read for each value from low to high. If high is below
        // low, the loop runs zero times.
        for (int j = low; j <= high; j++)
        {
          int offsetJump = contents[(i++)] << 24;
          offsetJump += ((contents[(i++)] & 0xFF) << 16);
          offsetJump += ((contents[(i++)] & 0xFF) << 8);
          offsetJump += (contents[(i++)] & 0xFF);

          // Each entry is printed as an absolute target, fromOffset plus the entry's offset, and
          // stays on the same output line as the opcode.
          appendIfPresent(sb, lookupStrings[1] + Integer.toString(fromOffset + offsetJump));
        }
        break;
      case 16:
        i = (i + 3) / 4 * 4;
        int defaultOffsetJump = contents[(i++)] << 24;
        defaultOffsetJump += ((contents[(i++)] & 0xFF) << 16);
        defaultOffsetJump += ((contents[(i++)] & 0xFF) << 8);
        defaultOffsetJump += (contents[(i++)] & 0xFF);

        // The pair count is 32-bit big-endian. If the count is negative, the loop below runs zero
        // times.
        npairs = (contents[(i++)] & 0xFF) << 24;
        npairs += ((contents[(i++)] & 0xFF) << 16);
        npairs += ((contents[(i++)] & 0xFF) << 8);
        npairs += (contents[(i++)] & 0xFF);

        // Each pair is a 4-byte match value followed by a 4-byte relative offset, both signed.
        for (int j = 0; j < npairs; j++)
        {
          int value = contents[(i++)] << 24;
          value += ((contents[(i++)] & 0xFF) << 16);
          value += ((contents[(i++)] & 0xFF) << 8);
          value += (contents[(i++)] & 0xFF);

          int offsetJump = contents[(i++)] << 24;
          offsetJump += ((contents[(i++)] & 0xFF) << 16);
          offsetJump += ((contents[(i++)] & 0xFF) << 8);
          offsetJump += (contents[(i++)] & 0xFF);

          appendIfPresent(sb, lookupStrings[1] + Integer.toString(value) + lookupStrings[3] + Integer.toString(fromOffset + offsetJump));
        }

        break;
      case 17:
        // A signed read, so bytes of 0x80 and above become negative and are clamped below.
        int type = contents[(i++)];
        // Out-of-range type bytes fall back to index 0 instead of going past the twelve-entry
        // array.
        if ((type < 0) || (type > 11)) {
          type = 0;
        }
        appendIfPresent(sb, " " + primitiveArrayTypeNames[type]);

        break;
      case 18:
        // The flag widens the operands of the very next instruction only.
        isWide = true;
        appendIfPresent(sb, " ");
        // The continue skips the reset and the newline, so the prefix and the widened instruction
        // print on one line, and isWide is still set on the next pass.
        continue;
      case 6:
      case 7:
      case 8:
      // Kinds 6 to 9 have no body and, like kind 0, read no operand bytes.
      case 9: }
      // Clears the prefix after one instruction, so wide never carries over to the one after.
      isWide = false;
      appendIfPresent(sb, "\n");
    }

    // name is set only when text was requested; keys and values are null unless FLAG_TARGETS or
    // FLAG_OFFSETS was set.
    CompletionInfo completionInfo = new CompletionInfo();
    if (sb != null) {
      completionInfo.name = sb.toString();
    }
    completionInfo.keys = jumpOffsets;
    completionInfo.values = offsets;
    return completionInfo;
  }

  /** Asks for a class file and shows the listing of each of its methods. */
  static void showListing(Component parent)
  {
    // Closing or cancelling the chooser returns without reading anything.
    JFileChooser chooser = new JFileChooser();
    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
      return;
    File file = chooser.getSelectedFile();
    StringBuilder sb = new StringBuilder();
    try {
      // The stream is opened inside the outer try, so a failure to open is reported like a read
      // error. The inner finally closes the stream only once it exists.
      DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
      try {
        listClass(in, sb);
      }
      finally {
        in.close();
      }
    }
    catch (IOException | DecodeException e) {
      // Read or format errors are shown in an error dialog, and no listing appears.
      PromptDialog.showError(parent, file.getName() + ": " + e);
      return;
    }
    // The listing is shown read-only, in a 30-row by 60-column monospaced area, so the columns
    // line up; the scroll pane handles long output.
    JTextArea area = new JTextArea(sb.toString(), 30, 60);
    area.setEditable(false);
    area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    JOptionPane.showMessageDialog(parent, new JScrollPane(area), file.getName(), JOptionPane.PLAIN_MESSAGE);
  }

  /** Appends the name and the listing of each method of the class file read from the stream. */
  static void listClass(DataInputStream in, StringBuilder sb) throws IOException, DecodeException
  {
    // Input that does not start with the class-file magic number is rejected before anything else
    // is read.
    if (in.readInt() != 0xCAFEBABE)
      throw new DecodeException();
    // Skips the minor and major version numbers.
    in.readUnsignedShort();
    in.readUnsignedShort();
    // The array length is the constant-pool count from the header. It is filled by
    // readConstantPool, and getUtf8 later looks up names in it.
    IntHolder[] pool = new IntHolder[in.readUnsignedShort()];
    ClassFileScanner.readConstantPool(in, pool);
    // Skips the access flags and the this-class and super-class indexes, then skips the interface
    // table at two bytes per entry.
    in.readUnsignedShort();
    in.readUnsignedShort();
    in.readUnsignedShort();
    in.skipBytes(2 * in.readUnsignedShort());
    // fields, then methods
    for (int pass = 0; pass < 2; pass++) {
      // The fields table and then the methods table share this layout: access flags, name index,
      // descriptor index, and then attributes.
      int count = in.readUnsignedShort();
      for (int i = 0; i < count; i++) {
        in.readUnsignedShort();
        // Each member is labelled by its name directly followed by its descriptor.
        String name = ClassFileScanner.getUtf8(pool, in.readUnsignedShort())
          + ClassFileScanner.getUtf8(pool, in.readUnsignedShort());
        int attributes = in.readUnsignedShort();
        for (int j = 0; j < attributes; j++) {
          String attribute = ClassFileScanner.getUtf8(pool, in.readUnsignedShort());
          int size = in.readInt();
          // Code attributes are decoded only on the second pass, the methods; every other
          // attribute is skipped by its declared size.
          if (pass == 1 && attribute.equals("Code")) {
            in.readUnsignedShort();
            in.readUnsignedShort();
            // The two shorts just skipped are max stack and max locals. Next comes the 4-byte code
            // length and then the code bytes.
            byte[] code = new byte[in.readInt()];
            in.readFully(code);
            // The 8 bytes for max stack, max locals and code length, plus the code itself, are
            // already read. This skips the rest of the attribute so the next attribute header
            // lines up.
            in.skipBytes(size - 8 - code.length);
            sb.append(name).append('\n').append(disassemble(code, code.length)).append('\n');
          }
          else
            in.skipBytes(size);
        }
      }
    }
  }

  /**
   * Returns prefix 4 followed by the decimal index.
   */
  public static String formatConstantRef(int constantRef)
  {
    return lookupStrings[4] + constantRef + "";
  }

  /**
   * Returns prefix 0 followed by the decimal local index.
   */
  public static String formatLocalIndex(int localIndex)
  {
    return lookupStrings[0] + localIndex + "";
  }

  /**
   * A null builder means text was not requested, and the call does nothing.
   */
  private static void appendIfPresent(StringBuilder sb, String text) {
    if (sb == null)
      return;
    sb.append(text);
  }

  /**
   * Converts the string to a char array. A string of exactly one char is XORed with 0x70 first;
   * longer or empty strings pass through unchanged.
   */
  private static char[] toXorChars(String encoded) { char[] chars = encoded.toCharArray();

    // A single char then also gets key 2 at position 0 in xorDecode, so it ends up XORed with 0x70
    // ^ 2 = 0x72 overall.
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0x70));
    }
    return chars;
  }

  /**
   * XORs each char in place with a key chosen by its position modulo 5, so positions 0 and 5 share
   * key 2. The result is interned.
   */
  private static String xorDecode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Keys repeat with period five: positions 0, 1, 2, 3 and 4 use 2, 3, 106, 73 and 112.
      switch (i % 5) {
      case 0:
        key = 2;
        break;
      case 1:
        key = 3;
        break;
      case 2:
        key = 106;
        break;
      case 3:
        key = 73;
        break;
      default:
        key = 112;
      }

      chars[i] = ((char)(chars[i] ^ key));
    }

    // Interning means equal results across the tables share one String instance.
    return new String(chars).intern();
  }
}// unnamed.JavaBytecodeDisassembler
