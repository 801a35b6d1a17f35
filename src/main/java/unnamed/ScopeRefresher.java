/*
 * Reads the scope from the editor owner's source, if one is set, and queues a ScopeUpdateTask
 * carrying it on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

import solsavo.viewer.jgrdi.Scope;

class ScopeRefresher implements Runnable
{
	final ScopeEditor editor;

	ScopeRefresher(ScopeEditor editor)
	{
		this.editor = editor;
	}

	public void run()
	{
		if(editor.owner.scopeSource == null)
			return;
		final Scope scope = editor.owner.scopeSource.getScope();
		SwingUtilities.invokeLater(new ScopeUpdateTask(this, scope));
	}
}
