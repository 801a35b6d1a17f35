package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Copying a file's contents (FileCreator.copyContents). */
class FileCopyTest
{
	@TempDir
	Path dir;
	
	/** A small file stays in the output buffer until the close, so a full disk shows only there. */
	@Test
	void copyToAFullDiskFails() throws Exception
	{
		File source = Files.writeString(dir.resolve("a.txt"), "some text\n").toFile();
		Timer closer = new Timer(100, e -> AppFixture.closeNotices());
		closer.start();
		try
		{
			assertNotNull(FileCreator.copyContents(source, new File("/dev/full"), true));
		} finally
		{
			closer.stop();
		}
	}
}
