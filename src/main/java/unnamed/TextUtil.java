package unnamed;

/**
 * Text helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Finds, by interpolation search in the ascending starts, the index of the last start that is not past the key.
     */
    public static int interpolationSearch(int[] starts, int key) {
        int low = 0;
        int high = starts.length - 1;
        if (key >= starts[high]) {
            return high;
        }
        while (high - low > 1) {
            int span = starts[high] - starts[low];
            int mid = low + (int) ((long) (key - starts[low]) * (high - low) / (span == 0 ? 1 : span));
            if (mid <= low) {
                mid = low + 1;
            } else if (mid >= high) {
                mid = high - 1;
            }
            if (starts[mid] <= key) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
