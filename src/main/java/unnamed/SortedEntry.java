package unnamed;

class SortedEntry implements Comparable
{
    private String name;
    private int rank;
    private int depth;

    public SortedEntry(String name, int rank, int depth) {
        this.name = name;
        this.rank = rank;
        this.depth = depth;
    }

    public int compareByRankThenName(SortedEntry other) {
        if (rank != other.rank)
            return rank < other.rank ? -1 : 1;

        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SortedEntry))
            return false;

        SortedEntry se = (SortedEntry)other;
        return rank == se.rank
            && name.equals(se.name)
            ;
    }

    @Override
    public int hashCode() {
        return 908231 * rank + name.hashCode();
    }

    public int compareTo(Object other) {
        return this.compareByRankThenName((SortedEntry)other);
    }

}
