package unnamed;

/**
 * Define commonly used constants.
 *
 */
public class BufferSizes {

    /**
     * Buffer size values.
     */
    public static final int BUFFER_SIZE_64K = 64*1024;
    public static final int BUFFER_SIZE_32K = 32*1024;

} // class BufferSizes
