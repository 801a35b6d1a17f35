package unnamed;

import java.net.URL;

/** A web link found in a line of output, from start to end column. */
class LinkSpan {
    final int start;
    final int end;
    final URL url;

    LinkSpan(int start, int end, URL url) {
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
