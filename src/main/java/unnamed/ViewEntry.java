/*
 * Holder that pairs a Viewer with a BuildContext, both kept in public mutable fields.
 */
package unnamed;

import solsavo.Viewer;

public class ViewEntry {
	public Viewer viewer;
	public BuildContext context;

	public ViewEntry(Viewer parent, BuildContext context) {
		this.viewer = parent;
		this.context = context;
	}
}
