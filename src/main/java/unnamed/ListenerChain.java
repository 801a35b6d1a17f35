package unnamed;

import java.util.Iterator;
import java.util.List;

public class ListenerChain implements FileTask
{
	private ProjectDocument session;
	private FileTask delegate;

	public ListenerChain(FileTask originalListener, ProjectDocument squeakEditor)
	{
		delegate = originalListener;
		session = squeakEditor;
	}

	public void handleResult(ExecResult result)
	{
		if(delegate != null)
		{
			delegate.handleResult(result);
		}
		if(session != null)
		{
			if(ProjectDocument.isOpen(session))
			{
				applyAndRegister(session);
			}
		}
		else
		{
			List projects = ProjectDocument.getOpenProjects();
			for(Iterator i = projects.iterator(); i.hasNext();)
			{
				applyAndRegister((ProjectDocument)i.next());
			}

		}
	}

	private void applyAndRegister(ProjectDocument doc)
	{
		doc.openEditorIfNeeded(false, false, false, false);
		MainFrame frame = MainFrame.getInstance();
		frame.refreshTreeNode(doc);
	}
}
