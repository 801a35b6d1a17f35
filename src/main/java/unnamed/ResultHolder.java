package unnamed;

/**
 * Layout planned by CodeWriter: the cost rows and, per block, where it starts and ends.
 */
public class ResultHolder {
    public double[][] costs;
    public int[] lineFirstBlock;
    public int[] blockStartIdx;
    public int[] blockStartCol;
    public int[] blockEndIdx;
    public int[] blockEndCol;
    public int[] blockStartAlt;
    public int[] blockEndAlt;
}
