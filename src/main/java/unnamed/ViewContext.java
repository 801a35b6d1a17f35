/*
 * Holds six references given at construction: the tree source, data source, tree path, config
 * source, scope and component. It hands them back through package-private getters. With private
 * fields and no setters, each value stays as given for the object's life, nulls included.
 */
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
    public ViewContext(TreeSource handler, DataSource controller, TreePath path, ConfigSource source, Scope scope, Component component) {
        super();
        this.handler=handler;
        this.controller=controller;
        this.path=path;
        this.source=source;
        this.scope=scope;
        this.component=component;
    }

    private TreeSource handler;
    private DataSource controller;
    private TreePath path;
    private ConfigSource source;
    private Scope scope;
    private Component component;

    TreeSource getHandler() {
        return handler;
    }

    DataSource getController() {
        return controller;
    }

    TreePath getPath() {
        return path;
    }

    ConfigSource getSource() {
        return source;
    }

    Scope getScope() {
        return scope;
    }

    Component getComponent() {
        return component;
    }
}
