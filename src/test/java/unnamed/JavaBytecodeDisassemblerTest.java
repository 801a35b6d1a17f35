package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JavaBytecodeDisassemblerTest {

    // iconst_0; istore_1; ldc #5; pop; wide iinc 300 -1; iload_1; getstatic #5; ireturn
    static final byte[] CODE = {
        0x03, 0x3c, 0x12, 0x05, 0x57,
        (byte) 0xc4, (byte) 0x84, 0x01, 0x2c, (byte) 0xff, (byte) 0xff,
        0x1b, (byte) 0xb2, 0x00, 0x05, (byte) 0xac };

    @Test
    void constantReferencesAndReturnsAreFoundByOffset() {
        assertArrayEquals(new int[] {2, 12}, JavaBytecodeDisassembler.findJumpTargets(CODE, CODE.length, 5));
        assertEquals(Arrays.asList(Integer.valueOf(15)),
            JavaBytecodeDisassembler.findInstructionOffsets(CODE, CODE.length));
    }

    @Test
    void listingHasOneLineAnInstructionWithWideOperands() {
        String[] lines = JavaBytecodeDisassembler.disassemble(CODE, CODE.length).split("\n");
        assertEquals(8, lines.length);
        assertEquals(true, lines[4].startsWith("5"));
        assertEquals(true, lines[4].contains("300"));
        assertEquals(true, lines[4].endsWith("-1"));
        assertEquals(true, lines[7].startsWith("15"));
    }

    @Test
    void aShortConstantKeepsItsSign() {
        // sipush -1000; ireturn
        byte[] code = { 0x11, (byte) 0xfc, 0x18, (byte) 0xac };
        String[] lines = JavaBytecodeDisassembler.disassemble(code, code.length).split("\n");
        assertEquals(2, lines.length);
        assertEquals(true, lines[0].endsWith(" -1000"), lines[0]);
    }
}
