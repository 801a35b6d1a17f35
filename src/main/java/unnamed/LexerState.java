/*
 * A mutable bag of fields with package-private getters and setters and no logic of its own. Only
 * index gets a start value other than the Java default: it starts at -1, while depth is 0, done is
 * false and the sets, flags and buffer stay null until set.
 */
package unnamed;

import java.util.Set;

class LexerState {
    LexerState() {
        index = -1;
    }
    private String name;
    private int depth;
    private int index;
    /**
     * The sets are raw, so only the code that fills them decides their element types.
     */
    private Set visited;
    private Set pending;
    private boolean[] flags;
    private boolean done;
    private Set excluded;
    private StringBuilder buffer;

    /**
     * Setters apply no checks; any value, including null or a negative depth, is stored as given.
     */
    void setName(String name) {
        this.name = name;
    }

    void setDepth(int depth) {
        this.depth = depth;
    }

    int getIndex() {
        return this.index;
    }

    /**
     * Only the reference is kept, so appends made through getBuffer or by the caller are seen by
     * both.
     */
    void setBuffer(StringBuilder buffer) {
        this.buffer = buffer;
    }

    StringBuilder getBuffer() {
        return this.buffer;
    }

    Set getVisited() {
        return this.visited;
    }

    Set getPending() {
        return this.pending;
    }

    Set getExcluded() {
        return this.excluded;
    }

    void setExcluded(Set excluded) {
        this.excluded = excluded;
    }

    void setVisited(Set visited) {
        this.visited = visited;
    }

    void setPending(Set pending) {
        this.pending = pending;
    }

    void setDone(boolean done) {
        this.done = done;
    }

    String getName() {
        return this.name;
    }

    boolean[] getFlags() {
        return this.flags;
    }

    int getDepth() {
        return this.depth;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    boolean isDone() {
        return this.done;
    }
}
