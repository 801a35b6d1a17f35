/*
 * Holds a string given at construction and returns it from toString.
 */
package unnamed;

class LabelHolder {
    private String text;

    public LabelHolder(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
