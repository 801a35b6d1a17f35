package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The source folders found for a list of source files, the named class's own folder first. */
class SourceFoldersTest
{
	@TempDir
	Path dir;
	
	@Test
	void theFolderOfTheNamedClassesSourceComesFirst() throws Exception
	{
		List<File> files = new ArrayList<>();
		for (String name : new String[] {"A", "B", "C"})
		{
			// each class's source, named as the program names it, under its own source root
			Path source = dir.resolve(name.toLowerCase()).resolve(TextFileUtil.toSourcePath("pkg." + name, null));
			Files.createDirectories(source.getParent());
			Files.writeString(source, "package pkg;\npublic class " + name + " {}\n");
			files.add(source.toFile());
		}
		for (File source : files)
		{
			String className = "pkg." + source.getName().substring(0, 1);
			List found = TextFileUtil.findSourceFiles(files, className);
			assertEquals(3, found.size());
			assertEquals(TextFileUtil.readSourceFile(source, ContextOwner.getCharset(source)), found.get(0), className);
		}
	}
}
