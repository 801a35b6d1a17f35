package nativ;

/**
 * The registry hives that the program reads, with their predefined handles.
 */
public enum RegistryHive {
    HKEY_CLASSES_ROOT(0x80000000),
    HKEY_LOCAL_MACHINE(0x80000002);

    private final int value;

    RegistryHive(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
