package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClassFileScannerTest {

    static class Sample extends ArrayList {
        public void run() {}
    }

    static File classFile(Class c) throws Exception {
        return new File(c.getResource(c.getName().substring(c.getName().lastIndexOf('.') + 1) + ".class").toURI());
    }

    @Test
    void classAndSuperclassNamesAreReadFromTheClassFile() throws Exception {
        String[] superName = new String[1];
        assertEquals("unnamed/ClassFileScannerTest$Sample",
            ClassFileScanner.readClassInfo(classFile(Sample.class), null, superName, null, false));
        assertEquals("java/util/ArrayList", superName[0]);
        assertNull(ClassFileScanner.readClassInfo(new File("no/such.class"), null, null, null, false));
    }

    @Test
    void listingNamesTheClassThenItsMethods() throws Exception {
        List lines = Arrays.asList(ClassFileScanner.listReferencedClasses(classFile(Sample.class)).split("\n"));
        assertEquals("unnamed.ClassFileScannerTest$Sample", lines.get(0));
        assertTrue(lines.contains("unnamed.ClassFileScannerTest$Samplerun()V"), lines.toString());
    }

    @Test
    void subclassesAreOrderedAfterTheirBaseClass() throws Exception {
        List files = new ArrayList();
        files.add(classFile(Sub.class));
        files.add(classFile(Sample.class));
        List order = ClassFileScanner.resolveClassOrder(files, new ArrayList(Arrays.asList("java.util.ArrayList")));
        assertEquals(Arrays.asList("unnamed.ClassFileScannerTest$Sample", "unnamed.ClassFileScannerTest$Sub"), order);
    }

    /** Members equal by kind, name and descriptor, whatever their modifiers or the kind of their holder, hash alike. */
    @Test
    void equalMembersHashAlike() {
        MemberInfo run = new MemberInfo(null, "run\t()V\tm\t1");
        MemberInfo synchronizedRun = new MemberInfo(null, "run\t()V\tm\t33");
        MemberInfo held = new MemberInfo(null, StringEscapes.join(new String[] { "run", "()V", "c", "1", run.serialize() }));
        assertEquals(run, synchronizedRun);
        assertEquals(run, held);
        assertEquals(1, new HashSet(Arrays.asList(run, synchronizedRun, held)).size());
    }

    static class Sub extends Sample {}
}
