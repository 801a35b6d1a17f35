/*
 * Forwards class-load notices to the host itself, but sends path changes to the host's listener
 * field.
 */
package unnamed;

class DelegatingListener implements ToolLoader {
    final ToolHost host;

    DelegatingListener(ToolHost host) {
        this.host = host;
    }

    public void onClassLoaded(String tool, String name, String fqcn, ClassLoader cl) {
        host.onClassLoaded(tool, name, fqcn, cl);
    }

    public void onPathsChanged(String[] paths) {
        host.listener.onPathsChanged(paths);
    }
}
