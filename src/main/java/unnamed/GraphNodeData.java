/*
 * Plain data record for a graph node. It holds the node, start, end and last times with their file
 * markers, flags, label texts, child and parent lists, a depth and an attribute map created for
 * each instance. toString returns label, so it gives null while no label is set.
 */
package unnamed;

import flgl.graph.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphNodeData {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSED = 4;
    public Node node;
    public long startTime;
    public RelativeFile startMarker;
    public boolean flagged;
    public RelativeFile endMarker;
    public long endTime;
    public RelativeFile lastMarker;
    public long lastTime;
    public boolean visited;
    public boolean finished;
    public long elapsed;
    public boolean selected;
    public String label;
    public String description;
    public String tag;
    public List children;
    public List parents;
    public Map attributes = new HashMap();
    public int depth;

    @Override
    public String toString() {
        return label;
    }
}
