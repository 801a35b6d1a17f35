package unnamed;

import java.util.Set;

class LexerState {
    private LexerState() {
        index = -1;
    }
    private String name;
    private int depth;
    private int index;
    private Set visited;
    private Set pending;
    private boolean[] flags;
    private boolean done;
    private Set excluded;
    private StringBuilder buffer;
    LexerState(LexerAccess access) {
        this();
    }

    static String _access$402(LexerState state, String name) {
        state.name = name;
        return name;
    }

    static int _access$502(LexerState state, int depth) {
        state.depth = depth;
        return depth;
    }

    static int _access$600(LexerState state) {
        return state.index;
    }

    static StringBuilder _access$702(LexerState state, StringBuilder buffer) {
        state.buffer = buffer;
        return buffer;
    }

    static StringBuilder _access$700(LexerState state) {
        return state.buffer;
    }

    static Set _access$800(LexerState state) {
        return state.visited;
    }

    static Set _access$900(LexerState state) {
        return state.pending;
    }

    static Set _access$1400(LexerState state) {
        return state.excluded;
    }

    static Set _access$1402(LexerState state, Set excluded) {
        state.excluded = excluded;
        return excluded;
    }

    static Set _access$802(LexerState state, Set visited) {
        state.visited = visited;
        return visited;
    }

    static Set _access$902(LexerState state, Set pending) {
        state.pending = pending;
        return pending;
    }

    static boolean _access$1502(LexerState state, boolean done) {
        state.done = done;
        return done;
    }

    static String _access$400(LexerState state) {
        return state.name;
    }

    static boolean[] _access$1600(LexerState state) {
        return state.flags;
    }

    static int _access$500(LexerState state) {
        return state.depth;
    }

    static int _access$602(LexerState state, int index) {
        state.index = index;
        return index;
    }

    static boolean[] _access$1602(LexerState state, boolean[] flags) {
        state.flags = flags;
        return flags;
    }

    static boolean _access$1500(LexerState state) {
        return state.done;
    }
}
