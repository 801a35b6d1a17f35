package unnamed;

import javax.swing.SwingUtilities;

class TreeNodeChangeNotifier implements TreeRenderer {
	
	TreeNodeChangeNotifier(DataSource datasource) {
		dataSource = datasource;
	}
	
	@Override
	public void onChange(SimpleTreeNode simpletreenode,
			SimpleTreeNode simpletreenode1) {
		SwingUtilities.invokeLater(new TreeNodeUpdater(this, simpletreenode,
				simpletreenode1));
	}

	final DataSource dataSource;
	
}
