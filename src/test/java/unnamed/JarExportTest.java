package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.util.List;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** Writing a JAR file (ZipExporter.writeJar, writeJarWithManifest). */
class JarExportTest
{
	/** An empty jar's bytes are all written when it is closed, so a full disk shows only there. */
	@Test
	void jarOnAFullDiskFails()
	{
		File full = new File("/dev/full");
		Timer closer = new Timer(100, e -> AppFixture.closeNotices());
		closer.start();
		try
		{
			assertNotNull(ZipExporter.writeJar(full, List.of(), List.of()));
			assertNotNull(ZipExporter.writeJarWithManifest(full, List.of(), List.of(), null));
		} finally
		{
			closer.stop();
		}
	}
}
