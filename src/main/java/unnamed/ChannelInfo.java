package unnamed;

import java.awt.Color;

/**
 * A named, weighted value channel with its colour.
 */
public class ChannelInfo {
    private final String name;
    final double weight;
    final Color color;

    public ChannelInfo(String name, double weight, Color color) {
        this.name = name;
        this.weight = weight;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public double getScale() {
        return weight;
    }

    public Color getColor() {
        return color;
    }
}
