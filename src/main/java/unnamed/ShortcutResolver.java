package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * this class retrieves the link's target
 */
public final class ShortcutResolver
{
	// класс только со статическими методами
	private ShortcutResolver() { }

	/**
	 * Returns the target path of the shortcut. The path may be a reference or a file
	 * path.
	 */
	public static String readLinkTarget(String sPath)
	{
		InputStream inputStream = null;
		String sTarget = null;

		try
		{
			inputStream = new BufferedInputStream(new FileInputStream(sPath));
			sTarget = parseLinkTarget(inputStream);
			FileUtils.closeQuietly(inputStream);
		}
		catch (FileNotFoundException e) { /** ignore */ }

		return sTarget;
	}

	private static String parseLinkTarget(InputStream inputStream)
	{
		try
		{
			int read;
			read = readInt32(inputStream);
			// header
			if (read != 76)
				return null; // not a Shell Link

			read = (int)(inputStream.skip(16));
			// signature / GUID

			if (read != 16)
				return null; // truncated

			int flags;
			flags = readInt32(inputStream);
			// flags

			if ((flags & 2) == 0)
				// bit 1 not set
				return null;

			read = readInt32(inputStream);

			read = (int)(inputStream.skip(48));
			// times, size and icon - skip

			if (read != 48)
				return null; // truncated

			if ((flags & 1) != 0)
			{
				int idListSize = readUInt16(inputStream);
				// bit 0: shell IDs are present

				read = (int)(inputStream.skip(idListSize));
				// shell IDs - skip

				if (read != idListSize)
					return null;
			}

			// LinkInfo
			read = (int)(inputStream.skip(8)); // size and header size

			if (read != 8)
				return null; // truncated

			int linkFlags;
			linkFlags = readInt32(inputStream);

			read = readInt32(inputStream);

			int pathnameOff;
			pathnameOff = readInt32(inputStream);

			int commonSuffixOff;
			commonSuffixOff = readInt32(inputStream);

			int commonPathnameOff;
			commonPathnameOff = readInt32(inputStream);

			if ((linkFlags & 1) != 0)
			{
				// bit 0: the interesting value: pathname

				// skip to pathname
				read = (int)(inputStream.skip(pathnameOff - 28));

				if (read != pathnameOff - 28)
					return null;

				StringBuilder pathname = new StringBuilder();
				int length = readNullTerminated(inputStream, pathname);
				// read pathname

				// skip to pathname suffix
				read = (int)(inputStream.skip(commonPathnameOff - pathnameOff - length));

				if (read != commonPathnameOff - pathnameOff - length)
					return null;

				readNullTerminated(inputStream, pathname); // read pathname suffix
				return pathname.toString();
			}
			else if ((linkFlags & 2) != 0)
			{
				read = (int)(inputStream.skip(commonSuffixOff + 20 - 28));

				if (read != commonSuffixOff + 20 - 28)
					return null;

				StringBuilder pathname = new StringBuilder();
				int length = readNullTerminated(inputStream, pathname);
				read = (int)inputStream.skip(commonPathnameOff - (commonSuffixOff + 20) - length);

				if (read != commonPathnameOff - (commonSuffixOff + 20) - length)
					return null;

				readNullTerminated(inputStream, pathname);
				return pathname.toString();
			}
			else return null;
		}
		catch (java.io.IOException ioe)
		{
			return null;
		}
	}

	// read 32-bit integer
	private static int readInt32(InputStream inputStream) throws java.io.IOException
	{
		return inputStream.read() + (inputStream.read() << 8) +
			(inputStream.read() << 16) + (inputStream.read() << 24);
	}

	// read 16-bit unsigned integer
	private static int readUInt16(InputStream inputStream) throws java.io.IOException
	{
		return inputStream.read() + (inputStream.read() << 8);
	}

	// read Latin-1 null-terminated string
	// count incl. null
	private static int readNullTerminated(InputStream inputStream, StringBuilder text) throws java.io.IOException
	{
		int read = 1;
		int ch;

		while ((ch = inputStream.read()) != 0 && ch != -1)
		{
			text.append((char)ch);
			++read;
		}

		return read;
	}

	/**
	 * If this file is a shell link then return the shell file to
	 * which it points, otherwise return the original file object.
	 */
	public static File resolveShortcut(File file)
	{
		if (!PlatformInfo.isWindowsPlatform() || file == null)
			return file;

		if (DirectoryUtil.isDirectory(file))
			return file;

		String sPath = readLinkTarget(file.getAbsolutePath());

		if (sPath == null)
			return file;

		return new File(sPath);
	}
}
