package unnamed;

/**
 * The modifiers read before a declaration; flag tells whether 'abstract' was among them.
 */
class Modifiers {
    private boolean flag;

    Modifiers(EmptyMarker marker) {
    }

    static boolean _access$3800(Modifiers modifiers) {
        return modifiers.flag;
    }

    static boolean _access$3802(Modifiers modifiers, boolean flag) {
        modifiers.flag = flag;
        return flag;
    }
}
