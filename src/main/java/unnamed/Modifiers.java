package unnamed;

/**
 * The modifiers read before a declaration; flag tells whether 'abstract' was among them.
 */
class Modifiers {
    private boolean flag;

    Modifiers(EmptyMarker marker) {
    }

    static boolean isAbstract(Modifiers modifiers) {
        return modifiers.flag;
    }

    static boolean setAbstract(Modifiers modifiers, boolean isAbstract) {
        modifiers.flag = isAbstract;
        return isAbstract;
    }
}
