/*
 * Builds folder and file icons through IconFactory, square at the given size, and passes each call
 * its own clone of one shared empty Modifier set, so whatever the factory does to its set never
 * reaches flagSet.
 */
package solsavo;

import java.awt.Color;
import java.util.EnumSet;

import javax.swing.Icon;

import unnamed.IconFactory;
import unnamed.IconKind;
import unnamed.Modifier;

public class Icons
{
	static public Icon getFolderIcon(int size)
	{
		return IconFactory.ofKindWithFlags(IconKind.FOLDER, size, 0, flagSet.clone());
	}

	static public Icon getFileIcon(int size, char style, Color color)
	{
		return IconFactory.cached(size, size, style, IconKind.FILE, color, flagSet.clone());
	}
	
	private static EnumSet flagSet = EnumSet.noneOf(Modifier.class);
}
