package unnamed;

/** What a message line points at: file, class, member, position and message; -1 where not given. */
class LinkMatch {
    String path;
    String className;
    String member;
    String message;
    int line = -1;
    int column = -1;
    int endLine = -1;
    int endColumn = -1;
    int index = -1;
}
