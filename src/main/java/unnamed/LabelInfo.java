package unnamed;

final class LabelInfo {

    private String name;
    private int value;

    LabelInfo() {}

    static String _access$500(LabelInfo info) {
        return info.name;
    }

    static int _access$700(LabelInfo info) {
        return info.value;
    }

    static String _access$502(LabelInfo info, String name) {
        info.name = name;
        return name;
    }

    static int _access$702(LabelInfo info, int value) {
        info.value = value;
        return value;
    }
}
