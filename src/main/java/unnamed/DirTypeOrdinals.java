/*
 * Table indexed by DirType ordinal that gives the numbers 1 to 8 to the eight listed constants.
 * Any other constant keeps the default 0.
 */
package unnamed;

import solsavo.tool.DirType;

 class DirTypeOrdinals {
    static final int ordinals[];

    static {
        // The array is sized from DirType.values() at run time, so it still fits if the enum gains
        // constants.
        ordinals = new int[DirType.values().length];
        // Each assignment is guarded separately. If one constant is absent at run time, the
        // NoSuchFieldError is swallowed and only that entry stays 0.
        try {
            ordinals[DirType.SRC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.CLASSES.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.TMP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.DOC.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.RES.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.TEST.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.BIN.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[DirType.HELP.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
