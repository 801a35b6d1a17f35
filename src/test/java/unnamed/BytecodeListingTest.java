package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class BytecodeListingTest {

    static class Sample {
        int twice(int x) { return 2 * x; }
        Runnable later() { return () -> {}; }
    }

    @Test
    void toolsMenuListsTheMethodsOfAClassFile() throws Exception {
        MainFrame frame = AppFixture.mainFrame();
        boolean found = false;
        for (int i = 0; i < frame.toolsMenu.getItemCount(); i++) {
            JMenuItem item = frame.toolsMenu.getItem(i);
            found |= item != null && item.getText().equals("Byte Code Listing...");
        }
        assertTrue(found);

        StringBuilder sb = new StringBuilder();
        DataInputStream in = new DataInputStream(
            Sample.class.getResourceAsStream("BytecodeListingTest$Sample.class"));
        JavaBytecodeDisassembler.listClass(in, sb);
        List lines = Arrays.asList(sb.toString().split("\n"));
        int at = lines.indexOf("twice(I)I");
        assertTrue(at >= 0, lines.toString());
        // iconst_2, iload_1, imul, ireturn: one line each, at offsets 0 to 3
        for (int i = 0; i < 4; i++)
            assertTrue(((String) lines.get(at + 1 + i)).startsWith(Integer.toString(i)));
    }

    @Test
    void aLambdasDynamicInvokeIsOneInstructionWithItsOperands() throws Exception {
        StringBuilder sb = new StringBuilder();
        DataInputStream in = new DataInputStream(
            Sample.class.getResourceAsStream("BytecodeListingTest$Sample.class"));
        JavaBytecodeDisassembler.listClass(in, sb);
        List lines = Arrays.asList(sb.toString().split("\n", -1));
        int at = lines.indexOf("later()Ljava/lang/Runnable;");
        assertTrue(at >= 0, lines.toString());
        // invokedynamic #n, 0 at offset 0 (four operand bytes), areturn at 5, then the blank line
        assertTrue(((String) lines.get(at + 1)).startsWith("0"));
        assertEquals("5", lines.get(at + 2));
        assertEquals("", lines.get(at + 3));
    }
}
