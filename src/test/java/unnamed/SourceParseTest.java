package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parse of a source that moving, cleaning and finding class files rest on. */
class SourceParseTest
{
	@TempDir
	Path dir;
	
	private File write(String path, String text) throws Exception
	{
		return EditorWindowTest.source(dir.toFile(), path, text);
	}
	
	private static List names(ProjectInfo info)
	{
		List names = new ArrayList();
		for (Object entry : info.getClasses())
			names.add(((ClassEntry) entry).getName());
		return names;
	}
	
	@Test
	void packageAndTopLevelTypesOnly() throws Exception
	{
		AppFixture.mainFrame();
		File file = write("a/b/Shapes.java", "// class Commented {}\npackage a.b;\n/* interface Hidden */\n"
			+ "public class Shapes<T> { class Inner {} String s = \"class Quoted\"; Object o = new Object() {}; }\n"
			+ "interface Area { }\nenum Kind { ROUND; class InEnum {} }\nrecord Point(int x, int y) { }\n@interface Mark { }\n");
		ProjectInfo info = ProjectInfoCache.parseInfo(file, EnumSet.noneOf(ParseOption.class));
		assertEquals("a.b", info.getPackage());
		assertEquals(List.of("Shapes", "Area", "Kind", "Point", "Mark"), names(info));
		assertEquals("", ProjectInfoCache.parseInfo(write("Plain.java", "class Plain { Class<?> c = Plain.class; }"), EnumSet.noneOf(ParseOption.class)).getPackage());
		assertEquals(List.of("Plain"), names(ProjectInfoCache.parseInfo(dir.resolve("Plain.java").toFile(), EnumSet.noneOf(ParseOption.class))));
	}
	
	@Test
	void testMarksAndTheClassFolder() throws Exception
	{
		AppFixture.mainFrame();
		File test = write("t/p/CalcTest.java", "package p;\nclass CalcTest { @org.junit.Test void adds() {} }\n");
		File plain = write("t/p/Calc.java", "package p;\nclass Calc { /* @Test */ String s = \"@Test\"; }\n");
		assertFalse(ProjectInfoCache.parseInfo(plain, EnumSet.noneOf(ParseOption.class)).isTestClass());
		assertTrue(ProjectInfoCache.parseInfo(test, EnumSet.of(ParseOption.ENTRIES)).isTestClass());
		assertFalse(ProjectInfoCache.parseInfo(plain, EnumSet.of(ParseOption.ENTRIES)).isTestClass());
		assertTrue(ProjectDocument.isInTestSet(test, null));
		assertFalse(ProjectDocument.isInTestSet(plain, null));
		// Outside a project, the class files of p.Calc go below the folder the package starts in.
		assertEquals(dir.resolve("t").toFile().getAbsolutePath(), ContextOwner.getOutputPath(plain, null, StandardCharsets.UTF_8));
	}
	
	@Test
	void aChangedFileIsParsedAgain() throws Exception
	{
		AppFixture.mainFrame();
		File file = write("Once.java", "class Once {}");
		assertEquals(List.of("Once"), names(ProjectInfoCache.parseInfo(file, EnumSet.noneOf(ParseOption.class))));
		write("Once.java", "class Twice {}");
		file.setLastModified(file.lastModified() + 2000);
		assertEquals(List.of("Twice"), names(ProjectInfoCache.parseInfo(file, EnumSet.noneOf(ParseOption.class))));
		assertEquals(null, ProjectInfoCache.parseInfo(new File(dir.toFile(), "Missing.java"), EnumSet.noneOf(ParseOption.class)));
	}
	
	@Test
	void unicodeEscapesOneAfterTheOtherAreAllDecoded()
	{
		char[] text = "a\\u0042\\u0043d".toCharArray();
		assertEquals("aBCd", SourceLexer.unescapeRange(text, 0, text.length - 1));
	}
}
