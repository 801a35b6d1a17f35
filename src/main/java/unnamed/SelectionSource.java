/*
 * Supplies a source object, its project document and a per-file acceptance test.
 */
package unnamed;

import java.io.File;

public interface SelectionSource {

	Object getSource();
	ProjectDocument getWorkspace();
	boolean accepts(File f);

}
