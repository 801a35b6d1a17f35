/*
 * Declares a sink that looks up, stores by name, writes and counts token spans.
 */
package unnamed;

public interface TokenSink {
    int indexOf(TokenSpan span);

    void put(String name, TokenSpan span);

    void write(Object target, char[] buffer, int offset, String term);

    int size();
}
