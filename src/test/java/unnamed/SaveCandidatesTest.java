package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The save chooser's candidate files (FileNameUtil) are gathered from the folders of the project and the file. */
class SaveCandidatesTest
{
	@Test
	void aPlainFileNameGivesNoFolderToList()
	{
		assertEquals(List.of(), FileNameUtil.collectFiles(FileNameUtil.buildCandidates(null, "Plain.java")));
	}
}
