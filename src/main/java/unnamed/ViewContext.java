package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/**
 * Holds the parts of a view: tree source, data source, path, config source, scope and component.
 */

class ViewContext {

    /**
     * Constructor.
     */
    public ViewContext(TreeSource controller, DataSource source, TreePath path, ConfigSource handler, Scope scope, Component component) {
        super();
        this.controller=controller;
        this.source=source;
        this.path=path;
        this.handler=handler;
        this.scope=scope;
        this.component=component;
    }

    private TreeSource controller;
    private DataSource source;
    private TreePath path;
    private ConfigSource handler;
    private Scope scope;
    private Component component;
}
