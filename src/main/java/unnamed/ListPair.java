package unnamed;

import java.util.List;

public class ListPair {

    private List first, second;

    public ListPair(List first, List second) {
        this.first = first;
        this.second = second;
    }

    static List _access$7300(ListPair pair) {
        return pair.first;
    }

    static List _access$7400(ListPair pair) {
        return pair.second;
    }
}
