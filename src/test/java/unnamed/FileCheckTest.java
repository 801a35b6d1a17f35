package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file check (FileCheckThread) formats each listed source file in every option combination and compares. */
class FileCheckTest
{
	@TempDir
	Path dir;
	
	@Test
	void checksAPlainSourceFile() throws Exception
	{
		AppFixture.mainFrame();
		File file = Files.writeString(dir.resolve("A.java"), "class A {\n   void m() {\n      int x = 1;\n   }\n}\n").toFile();
		assertDoesNotThrow(() -> FileScanner.scanFiles(List.of(file), StandardCharsets.UTF_8, false, null, new OptionsStore(4), null));
	}
}
