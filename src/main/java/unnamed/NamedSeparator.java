/*
 * JSeparator that carries a label string, fixed at construction, so code can tell separators
 * apart.
 */
package unnamed;

import javax.swing.JSeparator;

class NamedSeparator extends JSeparator {
    public String label;

    public NamedSeparator(String storeName) {
        this.label = storeName;
    }
}
