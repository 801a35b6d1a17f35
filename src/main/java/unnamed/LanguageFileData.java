/*
 * File data whose languages are read once, in the constructor: each integer from
 * TextFileIndex.readListFromPath becomes a type name through TokenKinds and is wrapped in a
 * NamedLanguage.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.FileData;
import solsavo.Language;

public class LanguageFileData implements FileData {
	private File file;
	private Language[] languages;

	public LanguageFileData(File f) {
		file = f;
		List<Integer> languageList = TextFileIndex.readListFromPath(f.getAbsolutePath());
		// A null list from the reader gives an empty language array instead of an error.
		if (languageList == null) {
			languages = new Language[0];
		} else {
			languages = new Language[languageList.size()];
			for (int i = 0; i < languageList.size(); i++) {
				languages[i] = new NamedLanguage(
						TokenKinds.getTypeName(languageList.get(i).intValue()));
			}
		}
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public Language[] getLanguages() {
		// Returns a copy, so callers cannot change the stored array.
		return languages.clone();
	}

	@Override
	public boolean hasLanguage(String name) {
		for (Language lang : languages) {
			// Exact, case-sensitive comparison of names; the first match ends the search.
			if (lang.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
