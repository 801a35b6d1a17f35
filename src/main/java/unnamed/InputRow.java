package unnamed;

import javax.swing.JTextField;

/**
 * InputRow pairs a JTextField with a tree showing the result for the
 * entered text.
 */
class InputRow {
    final LayoutHost host;
    private JTextField textField;
    private SelectableTree tree;
    private Callback3 listener;
    private String lastText;

    /**
     * Constructs an InputRow object for a watch list. When text is
     * entered, a new InputRow is made.
     */
    public InputRow(LayoutHost host) {
        this.host = host;
        listener = new EdtDispatcher(this);
        textField = new RowTextField(this, host);
        this.tree = new SelectableTree(true, false);
        tree.setRoot(new ItemNode(
          null, // no name
          null, // no value
          true,
          false
        ));
        if (host.evaluator != null) {
            tree.setEvaluator(host.evaluator );
        }
        tree.addTreeSelectionListener(host.selectionListener);
        host.add(textField);
        host.add(tree);
        // Allow the Enter key to commit text:
        textField.addActionListener(new RowActionListener(this, host));
        textField.addFocusListener(new RowFocusListener(this, host));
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
            if ( this == host.rows.get(
		    host.rows.size() - 1) ) {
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
                tree.setRoot( (TreeSource) null );
                // remove two components from the host:
                host.remove( textField );
                host.remove( tree );
                // remove empty InputRow from rows object:
                host.rows.remove( this );
                // repaint!
                host.revalidate();
            }
        }
        // no empty lines; either the text has changed, or the item
        // should be re-evaluated:
        else {
            if (host.evaluator != null) {
                host.evaluator.evaluate( s, listener );
            }
            // add a new pair of components if this is the last row:
            if ( this == host.rows.get(
				      host.rows.size() - 1)) {
                host.rows.add( new InputRow( host ) );
            }
        }
    }

    static SelectableTree treeOf(InputRow row) {
        return row.tree;
    }

    static void commit(InputRow row, boolean force) {
        row.commit(force);
    }

}
