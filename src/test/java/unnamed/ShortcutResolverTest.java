package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShortcutResolverTest
{
	@TempDir
	Path dir;
	
	@Test
	void readsTheTargetOfAShellLink() throws Exception
	{
		File lnk = write("local.lnk", link(1, "C:\\work\\", "target.txt"));
		assertEquals("C:\\work\\target.txt", ShortcutResolver.readLinkTarget(lnk.getPath()));
		// Off Windows the file stands for itself.
		assertEquals(lnk, ShortcutResolver.resolveShortcut(lnk));
	}
	
	@Test
	void refusesWhatIsNoShellLink() throws Exception
	{
		assertNull(ShortcutResolver.readLinkTarget(write("plain.lnk", "not a link".getBytes()).getPath()));
		assertNull(ShortcutResolver.readLinkTarget(new File(dir.toFile(), "missing.lnk").getPath()));
		byte[] noInfo = link(1, "C:\\a\\", "b");
		noInfo[20] = 0;
		assertNull(ShortcutResolver.readLinkTarget(write("noinfo.lnk", noInfo).getPath()));
	}
	
	private File write(String name, byte[] data) throws Exception
	{
		File f = new File(dir.toFile(), name);
		Files.write(f.toPath(), data);
		return f;
	}
	
	/** A shell link with no ID list whose link info holds a local base path and a suffix. */
	private static byte[] link(int infoFlags, String base, String suffix)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int32(out, 76);
		out.write(new byte[16], 0, 16);
		int32(out, 2);
		int32(out, 0);
		out.write(new byte[48], 0, 48);
		byte[] volume = new byte[17];
		byte[] b = (base + '\0').getBytes(StandardCharsets.ISO_8859_1);
		byte[] s = (suffix + '\0').getBytes(StandardCharsets.ISO_8859_1);
		int baseOff = 28 + volume.length;
		int32(out, baseOff + b.length + s.length);
		int32(out, 28);
		int32(out, infoFlags);
		int32(out, 28);
		int32(out, baseOff);
		int32(out, 0);
		int32(out, baseOff + b.length);
		out.write(volume, 0, volume.length);
		out.write(b, 0, b.length);
		out.write(s, 0, s.length);
		return out.toByteArray();
	}
	
	private static void int32(ByteArrayOutputStream out, int v)
	{
		for (int i = 0; i < 4; i++)
			out.write(v >> (8 * i));
	}
}
