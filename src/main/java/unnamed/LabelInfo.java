/*
 * Holder for a name and an int value. The private fields are reached only through static getters
 * and setters that take the instance, and each setter returns the value it assigned.
 */
package unnamed;

final class LabelInfo {

    private String name;
    private int value;

    LabelInfo() {}

    static String getName(LabelInfo info) {
        return info.name;
    }

    static int getValue(LabelInfo info) {
        return info.value;
    }

    static String setName(LabelInfo info, String name) {
        info.name = name;
        return name;
    }

    static int setValue(LabelInfo info, int value) {
        info.value = value;
        return value;
    }
}
