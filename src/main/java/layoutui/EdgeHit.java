package layoutui;

/**
 * Holds a single mutable int. The constructor is private, so no other class can create one
 * directly.
 */
class EdgeHit {

    public int value;

    private EdgeHit() {
    }
}
