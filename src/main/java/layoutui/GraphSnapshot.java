/*
 * Holds node and edge arrays; both are transient, so serialization does not write them.
 */
package layoutui;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.io.Serializable;

class GraphSnapshot implements Serializable {

    public transient Node nodes[];

    public transient Edge edges[];

    GraphSnapshot() {
    }
}
