package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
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
	
	/** A UTF-8 file with a non-ASCII character holds fewer characters than bytes; it is read whole, so no read failure is told. */
	@Test
	void readsAFileWithMoreBytesThanCharacters() throws Exception
	{
		AppFixture.mainFrame();
		File file = Files.writeString(dir.resolve("A.java"), "class A {\n   // caf\u00e9\n}\n").toFile();
		PrintStream err = System.err;
		ByteArrayOutputStream told = new ByteArrayOutputStream();
		System.setErr(new PrintStream(told, true));
		try
		{
			FileScanner.scanFiles(List.of(file), StandardCharsets.UTF_8, false, null, new OptionsStore(4), null);
		} finally
		{
			System.setErr(err);
		}
		assertFalse(told.toString().contains(file.getAbsolutePath()), told.toString());
	}
}
