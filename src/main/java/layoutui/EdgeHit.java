package layoutui;

/**
 * Holds a single mutable int.
 */
class EdgeHit {

    public int value;

    EdgeHit() {
    }
}
