/*
 * A URL class loader that starts with no URLs and lets callers append class path entries after
 * construction.
 */
package unnamed;

import java.net.URL;
import java.net.URLClassLoader;

public class DynamicClassLoader extends URLClassLoader {
    public DynamicClassLoader() {
        super(new URL[0]);
    }

    /**
     * addURL is protected in URLClassLoader, so this public method exposes it.
     */
    public void addClassPath(URL parameterURL) {
        this.addURL(parameterURL);
    }
}
