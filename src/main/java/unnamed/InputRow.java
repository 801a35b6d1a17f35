package unnamed;

import javax.swing.JTextField;

/**
 * InputRow pairs a JTextField with a tree showing the result for the
 * entered text.
 */
class InputRow {
    final LayoutHost host;
    private JTextField textField;
    private NoAutoScrollTree tree;
    private ExpressionNodeCallback listener;
    private String lastText;

    /**
     * Constructs an InputRow object for a watch list. When text is
     * entered, a new InputRow is made.
     */
    public InputRow(LayoutHost host) {
        this.host = host;
        listener = new EdtDispatcher(this);
        textField = new BorderlessSizedPanel(this, host);
        this.tree = new NoAutoScrollTree(true, false);
        tree.setRoot(new ItemNode(
          null, // no name
          null, // no value
          true,
          false
        ));
        if (host.treeSelection != null) {
            tree.setSource(host.treeSelection);
        }
        tree.addTreeSelectionListener(host.selectionListener);
        host.add(textField);
        host.add(tree);
        // Allow the Enter key to commit text:
        textField.addActionListener(new ResetActionListener(this, host));
        textField.addFocusListener(new FocusLostHandler(this, host));
        host.revalidate();
    }

    /**
     * Reads the text field and evaluates the entered text.
     *
     * @param force Forces re-evaluation even if the content is
     * unchanged.
     */
    private void commit(boolean force) {
        String s = textField.getText();
	// if text has not changed, there is no work to do.
	if ( !force && s.equals( lastText ) ) return;
        lastText = s;

        // delete a blank line if it's not last. if it is last,
        // we want to leave it blank but reset the value:
        if (s.length() == 0) {
            if ( this == host.views.get(
		    host.views.size() - 1) ) {
                // this is the last line
                tree.setRoot( new ItemNode(
                  null, // no name
                  null, // no value
		  true,
		  false
		) );
            }
            else {
                // remove empty element from the tree:
                tree.setSource( null );
                // remove two components from the host:
                host.remove( textField );
                host.remove( tree );
                // remove empty InputRow from rows object:
                host.views.remove( this );
                // repaint!
                host.revalidate();
            }
        }
        // no empty lines; either the text has changed, or the item
        // should be re-evaluated:
        else {
            if (host.treeSelection != null) {
                host.treeSelection.setProperty(s, listener);
            }
            // add a new pair of components if this is the last row:
            if ( this == host.views.get(
				      host.views.size() - 1)) {
                host.views.add( new InputRow( host ) );
            }
        }
    }

    static NoAutoScrollTree treeOf(InputRow row) {
        return row.tree;
    }

    static void commit(InputRow row, boolean force) {
        row.commit(force);
    }

}
