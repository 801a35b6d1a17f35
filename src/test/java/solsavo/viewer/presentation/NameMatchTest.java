package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
