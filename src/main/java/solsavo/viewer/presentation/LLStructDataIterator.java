/*
 * Walks every NodeData across all node lists of an LLStructData in order, skipping empty lists.
 * hasNext stays true while the list index is in range.
 */
package solsavo.viewer.presentation;

import java.util.Iterator;

class LLStructDataIterator implements Iterator {

    final private SimpleLinkedListView.LLStructData  structData;
    private int                                      structIndex;
    private int                                      nodeIndex;

    LLStructDataIterator( SimpleLinkedListView.LLStructData data ) {
        structData = data;
        // If the first list is empty, advance moves straight to the first non-empty list; if there
        // are no lists at all, hasNext is false at once.
        if( structData.nodeLists.length > 0 )
            if( structData.nodeLists[0].size() == 0 )
                advance();
    }

    public boolean hasNext() {
        return( structIndex < structData.nodeLists.length );
    }

    public NodeData nextNode() {
        NodeData result = (NodeData) structData.nodeLists[structIndex].get( nodeIndex );
        advance();
        return( result );
    }
    
    /**
     * Moves to the next node and past every exhausted list. For example, with sizes [2, 0, 1],
     * leaving position 1 of list 0 skips list 1 and lands on list 2, node 0.
     */
    private void advance() {
        nodeIndex++;
        while( structIndex < structData.nodeLists.length &&
               nodeIndex >= structData.nodeLists[structIndex].size() ) {
            structIndex++;
            nodeIndex = 0;
        }
    }
    
    /**
     * Removal is not supported.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public Object next() {
        return( nextNode() );
    }
}
