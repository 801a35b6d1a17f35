package unnamed;

public class ExpandedRuns {

    public char[] source;
    public char[] target;
    public int count;
}
