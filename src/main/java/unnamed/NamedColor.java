/*
 * Mutable pairing of a public name with an AWT Color.
 */
package unnamed;

import java.awt.Color;

class NamedColor {
    public String name;
    public Color color;

    public NamedColor(String name, Color color) {
        this.name = name;
        this.color = color;
    }
}
