package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NameMatchTest {

    /** The name tables the structure identifier scores field names with. */
    @Test
    void namesMatchTheFirstFittingEntry() {
        TestAndIndex[] tests = {
            new TestAndIndex("get", "next", 1),          // prefix AND substring
            new TestAndIndex("l", TestType.EQ, 2),       // whole name
            new TestAndIndex("left", 3),                 // prefix
        };
        assertEquals(1, TestAndIndex.getMatch(tests, "getnextnode"));
        assertEquals(-1, TestAndIndex.getMatch(tests, "getvalue"));
        assertEquals(-1, TestAndIndex.getMatch(tests, "nextnode"));
        assertEquals(2, TestAndIndex.getMatch(tests, "l"));
        assertEquals(3, TestAndIndex.getMatch(tests, "leftchild"));
        assertEquals(-1, TestAndIndex.getMatch(tests, "lchild"));
        assertEquals(-1, TestAndIndex.getMatch(tests, null));
    }

    // ---- Node drawing and viewer controls ----

    /** Measuring the animation delay label leaves its layout valid, so no new layout pass is queued. */
    @Test
    void theDelayLabelMeasuresWithoutAskingForANewLayout() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                SizingLabel label = new SizingLabel(null, "0.5");
                frame.add(label);
                frame.pack();
                label.getPreferredSize();
                assertTrue(label.isValid());
            } finally {
                frame.dispose();
            }
        });
    }
}
