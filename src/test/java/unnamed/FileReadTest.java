package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading a file's bytes (FileUtils.readBytes). */
class FileReadTest
{
	@TempDir
	Path dir;
	
	/** A limit beyond the file's end reads the whole file. */
	@Test
	void limitLargerThanTheFileReadsTheFile() throws Exception
	{
		File file = Files.write(dir.resolve("a.bin"), new byte[] { 1, 2, 3 }).toFile();
		ByteSource read = FileUtils.readBytes(file, 100);
		assertNull(read.getText());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Arrays.copyOf(read.getBytes(), read.getLength()));
	}
}
