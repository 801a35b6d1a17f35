package unnamed;

import java.util.Comparator;

class NameComparator implements Comparator {

    public int compareNames(GraphNodeData graphnodedata, GraphNodeData graphnodedata1) {
        int i = graphnodedata.label.compareToIgnoreCase(graphnodedata1.label);
        return i != 0 ? i : graphnodedata.label.compareTo(graphnodedata1.label);
    }

    public int compare(Object obj, Object obj1) {
        GraphNodeData graphnodedata = (GraphNodeData)obj;
        GraphNodeData graphnodedata1 = (GraphNodeData)obj1;
        return compareNames(graphnodedata, graphnodedata1);
    }
}
