/*
 * Lays out the visible nodes of a graph by moving one node at a time toward positions whose
 * straight-line distances match path distances in the graph. buildDistances first fills an
 * all-pairs table of target lengths, built from edge lengths that depend on node sizes. compute
 * then repeatedly picks the node with the largest squared gradient of a squared-error energy and
 * applies Newton steps to it through moveNode. gradientNormSq and computeGradientAndHessian both
 * overwrite the shared force fields, and moveNode reads the Hessian fields that
 * computeGradientAndHessian has just left, so those two calls must stay paired.
 */
package flgl.spring;

import flgl.algorithm.GraphAlgorithm;
import flgl.algorithm.GraphUpdate;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;

import java.util.HashMap;
import java.util.Iterator;

public class Spring implements GraphAlgorithm {

    private static Object lock = new Object();

    /**
     * Nodes taking part in the layout, indexed as in distances; entries at or past nodeCount stay
     * null when some nodes are skipped.
     */
    private Node[] nodes;
    /**
     * Target length for each pair of nodes; Double.MAX_VALUE marks a pair with no connecting path,
     * and the gradient sums skip such pairs.
     */
    private double[][] distances;

    private int nodeCount;
    private double idealLength, idealLengthSq;
    /**
     * Scratch results written by gradientNormSq and computeGradientAndHessian and read by moveNode
     * straight afterwards, so interleaving other calls would mix values.
     */
    private double forceX, forceY;
    private double hessianXX, hessianXY, hessianYX, hessianYY;

    public Spring() {}
    
    public String compute(Graph G, GraphUpdate U) {
	G.removeAllBends();
	buildDistances(G, U, U.getHSpacing());
	// Worked example: a spacing of 50 gives an idealLength of 0.5 and an eps of 0.25, the
	// squared-gradient threshold below which a node counts as settled.
	idealLength = U.getHSpacing() / 100.0;
  	idealLengthSq = idealLength * idealLength;
	final double eps = idealLength * idealLength * 1.0;
	double gradnorm = 0.0;
	int maxmod = 0;
	int iter;
	// At most 50 rounds; the early exit is checked only once iter exceeds 10, so at least 12 scans
	// run even when every node is settled from the start.
	for (iter = 0; iter < 50; iter++) {
	    gradnorm = 0.0;
	    for (int i = 0; i < nodeCount; i++) {
		double gradnormnode = gradientNormSq(i);
		// The strict comparison keeps the lowest index on ties.
		if (gradnormnode > gradnorm) {
		    gradnorm = gradnormnode;
		    maxmod = i;
		}
	    }
	    if ((gradnorm < eps) && (iter > 10)) {
		break;
	    }
	    int count = 0;
	    // Up to 10 Newton steps on the worst node; moveNode returns the squared gradient measured
	    // before its own step, so this test lags one move behind.
	    while ((gradnorm > eps) && (count < 10)) {
		gradnorm = moveNode(maxmod);
		count++;
	    }
	}
	// The arrays are released after each call, and buildDistances rebuilds them on the next one.
	distances = null;
	nodes = null;
	return null;
    }

    private void buildDistances(Graph G, GraphUpdate U, double hseparation) {
	boolean constrain = false;
	Node v;
	Edge e;
	Iterator edges;
	Node tail, head;
 	// If any node is selected, only selected visible nodes are laid out; otherwise all visible
 	// nodes are.
 	for (v = G.firstNode(); v != null; v = G.nextNode(v)) {
 	    if (U.isSelected(v)) {
 		constrain = true;
 		break;
 	    }
  	}
	// numberOfNodes sizes the array, and nodeCount is then cut to the number of nodes actually
	// kept.
	nodeCount = G.numberOfNodes();
	nodes = new Node[nodeCount];
	HashMap<Node, Integer> indexMap = new HashMap<Node, Integer>();
	int i = 0;
	for (v = G.firstNode(); v != null; v = G.nextNode(v)) {
	    if (!v.isVisible()) {
		continue;
	    }
  	    if (constrain && !U.isSelected(v)) {
  		continue;
  	    }
	    indexMap.put(v, i);
	    nodes[i++] = v;
	}
	nodeCount = i;
	distances = new double[nodeCount][nodeCount];
	for (i = 0; i < nodeCount; i++) {
	    distances[i][i] = 0;
	    for (int j = i + 1; j < nodeCount; j++) {
		// In the shortest-path pass, adding an ordinary length to MAX_VALUE rounds back to
		// MAX_VALUE or overflows to infinity, and Math.min keeps MAX_VALUE, so unreachable pairs
		// keep the marker.
		distances[i][j] = distances[j][i] = Double.MAX_VALUE;
	    }
	}
	for (edges = G.getEdges(); edges.hasNext();) {
            e = (Edge) edges.next();
	    if (!e.isVisible()) {
		continue;
	    }
	    tail = e.getTail();
	    head = e.getHead();
            Integer indTail = indexMap.get(tail);
            Integer indHead = indexMap.get(head);
	    // Edges that touch a skipped node are ignored, so skipped nodes neither pull on kept nodes
	    // nor carry paths between them.
	    if ((indTail != null) && (indHead != null)) {
                int v1 = indTail.intValue();
                int v2 = indHead.intValue();
		double w1, h1, w2, h2;
		w1 = tail.getWidth();
		h1 = tail.getHeight();
		w2 = head.getWidth();
		h2 = head.getHeight();
		// The target length is the spacing plus half of each end node's diagonal; for example,
		// spacing 20 with a 30x40 tail and a 60x80 head gives 20 + 25 + 50 = 95.
		double dist = hseparation + Math.sqrt(w1 * w1 + h1 * h1) / 2 +
		    Math.sqrt(w2 * w2 + h2 * h2) / 2;
		distances[v1][v2] = dist;
		distances[v2][v1] = dist;
	    }
	}
        // Calculate shortest distances between all pairs of nodes
        for (int k = 0; k < nodeCount; k++)
            for (int j = 0; j < nodeCount; j++)
                for (int l = 0; l < nodeCount; l++)
                    distances[j][l] = Math.min(distances[j][l], distances[j][k] + distances[k][l]);

    }

    /**
     * Sums, over every other reachable node, the gradient and the 2x2 Hessian of (r - d)^2 / 2
     * with respect to this node's position, where r is the current separation and d the target; it
     * returns the squared gradient length.
     */
    private double computeGradientAndHessian(int iv) {
	forceX = 0;
	forceY = 0;
	hessianXX = 0;
	hessianXY = 0;
	hessianYX = 0;
	hessianYY = 0;
	double r, r3;
	for (int jv = 0; jv < nodeCount; jv++) {
	    if (jv == iv) {
		continue;
	    }
	    if (distances[iv][jv] == Double.MAX_VALUE) {
		continue;
	    }
	    double dx = nodes[iv].getX() - nodes[jv].getX();
	    double dy = nodes[iv].getY() - nodes[jv].getY();
	    double dsq = dx * dx + dy * dy;
	    // For pairs closer than idealLength, the smaller-magnitude offset is replaced by
	    // idealLength with its sign (positive when zero), so r is at least idealLength and the
	    // divisions stay finite; coincident nodes get dy = idealLength.
	    if (dsq < idealLengthSq) {
		if (Math.abs(dx) < Math.abs(dy)) {
		    if (dx == 0) {
			dx = idealLength;
		    } else {
			dx = idealLength * dx / Math.abs(dx);
		    }
		} else {
		    if (dy == 0) {
			dy = idealLength;
		    } else {
			dy = idealLength * dy / Math.abs(dy);
		    }
		}
		dsq = dx * dx + dy * dy;
		r = Math.sqrt(dsq);
	    } else {
		r = Math.sqrt(dsq);
	    }
	    r3 = r * r * r;
	    forceX += (dx - distances[iv][jv] * dx / r);
	    forceY += (dy - distances[iv][jv] * dy / r);
	    hessianXX += (1 - distances[iv][jv] * dy * dy / r3);
	    hessianXY += (distances[iv][jv] * dx * dy / r3);
	    hessianYX += (distances[iv][jv] * dy * dx / r3);
	    hessianYY += (1 - distances[iv][jv] * dx * dx / r3);
	}
	return forceX * forceX + forceY * forceY;
    }
 
    /**
     * Computes the same gradient as computeGradientAndHessian without the Hessian terms, for the
     * cheaper scan in each round.
     */
    private double gradientNormSq(int iv) {
	forceX = 0;
	forceY = 0;
	double nx = nodes[iv].getX();
	double ny = nodes[iv].getY();
	double r;
	for (int jv = 0; jv < nodeCount; jv++) {
	    if (jv == iv) {
		continue;
	    }
	    if (distances[iv][jv] == Double.MAX_VALUE) {
		continue;
	    }
	    double dx = nx - nodes[jv].getX();
	    double dy = ny - nodes[jv].getY();
	    double dsq = dx * dx + dy * dy;
	    if (dsq < idealLengthSq) {
		if (Math.abs(dx) < Math.abs(dy)) {
		    if (dx == 0) {
			dx = idealLength;
		    } else {
			dx = idealLength * dx / Math.abs(dx);
		    }
		} else {
		    if (dy == 0) {
			dy = idealLength;
		    } else {
			dy = idealLength * dy / Math.abs(dy);
		    }
		}
		dsq = dx * dx + dy * dy;
		r = Math.sqrt(dsq);
	    } else {
		r = Math.sqrt(dsq);
	    }
	    forceX += (dx - distances[iv][jv] * dx / r);
	    forceY += (dy - distances[iv][jv] * dy / r);
	}
	return forceX * forceX + forceY * forceY;
    }
 
    private double moveNode(int iv) {
	double x = nodes[iv].getX();
	double y = nodes[iv].getY();
	double gradnorm = computeGradientAndHessian(iv);
	// A near-singular determinant is clamped to magnitude 0.001 with its sign kept, and zero is
	// treated as positive, so the division below never divides by zero.
	double det = hessianXX * hessianYY - hessianXY * hessianYX;
	if (Math.abs(det) < 0.001) {
	    if (det == 0) {
		det = 0.001;
	    } else {
		det = 0.001 * det / Math.abs(det);
	    }
	}
	// Cramer's rule on H * step = -gradient: d2 is the x step and d1 the y step, which explains
	// the swapped order in setPosition.
	double d1 = (forceX * hessianYX - hessianXX * forceY) / det;
	double d2 = (hessianXY * forceY - forceX * hessianYY) / det;
	nodes[iv].setPosition(x + d2, y + d1);
	return gradnorm;
    }


}
