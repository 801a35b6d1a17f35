/*
 * Wraps a graph Node with rank, tree links, expansion flag and x/y position; the Node constructor
 * stores the wrapper in the node's data field.
 */
package solsavo.viewer.graph;

import flgl.graph.Node;

class ViewNode {

   private int rank;
   private ViewNode parent;
   private ViewNode firstChild;
   private ViewNode lastChild;
   private ViewNode previous;
   private ViewNode following;
   private ViewNode sibling;
   private boolean expanded;
   private double x;
   private double y;
   private Node node;

   public ViewNode(Node node) {
      this.node=node;
      this.node.data=this;
   }

   public ViewNode() {
   }
}
