/*
 * Presents a linked list whose traversal and labels come from expressions in a ListStructureType,
 * evaluated by the DebugContext with the current node and a neighbour bound as named variables.
 * getFirst unwraps the head, getNext and getPrevious follow links, and getNodeValue and
 * getNodeValueText produce each label. Evaluation errors are recorded with setError and replaced
 * by the context's null value, an empty primitive, or the superclass text, so traversal carries
 * on.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

// A linked list presentation with dynamic linking expressions.
class ExpressionLinkedListView extends SimpleLinkedListView {

    public GenericLinkedView.ListStructureType  structType;
    private String                              settingsName;
    private String                              nodeTypeName;
    private List                                displayFieldList;

    public ExpressionLinkedListView( GenericLinkedView.ListStructureType type,
                                     String name,
                                     String typeName,
                                     List fields ) {

        // Link flags are ORed together; for example, a non-empty backward expression plus
        // lastNodeLinksToFirst gives DOUBLY_LINKED | LINK_END_TO_START. The number of labels
        // passed up is the length of valueExpression.
        super( ( type.backwardLinkExpression != null &&
                  ! type.backwardLinkExpression.equals( "" ) ? DOUBLY_LINKED : 0 ) |
                ( type.firstNodeLinksToLast ? LINK_START_TO_END : 0 ) |
                ( type.lastNodeLinksToFirst ? LINK_END_TO_START : 0 ),
               type.labels, type.valueExpression.length );
        // Stored only after the super call, since the constructor reads the type before the field
        // exists.
        structType = type;
        settingsName = name;
        nodeTypeName = typeName;
        displayFieldList = fields;
    }
    
    public String getGlobalSettingsKey() {
        return( super.getGlobalSettingsKey() + "" + settingsName );
    }

    public List getDisplayFields() {
        return( displayFieldList );
    }
    
    /**
     * With no wrapper expression the given node is already the first node; otherwise the wrapper
     * is evaluated with the node bound.
     */
    public Value getFirst( Value node,
                           DebugContext debugContext ) throws ViewerException {
        if( GenericLinkedView.isEmpty( structType.wrapperExpression ) )
            return( node );

        try {
            NameToValue vars[] = new NameToValue[1];
            vars[ 0 ] = new NameToValue( literals[1], node );
            Value result = debugContext.evaluate( structType.wrapperExpression,
                                                   null, vars ).getValue();
            return( result );
        }
        catch( ViewerException e ) {
            setError( literals[0] + e.getMessage() );
            return( debugContext.createNullValue() );
        }
    }

    /**
     * The forward expression is evaluated without any emptiness check, with the current and
     * previous nodes bound.
     */
    public Value getNext( Value node,
                          Value previous,
                          DebugContext debugContext ) throws ViewerException {
        try {
            NameToValue vars[] = new NameToValue[2];
            vars[ 0 ] = new NameToValue( literals[1], node );
            vars[ 1 ] = new NameToValue( literals[3], previous );
            Value result = debugContext.evaluate( structType.forwardLinkExpression,
                                                   null, vars ).getValue();
            return( result );
        }
        catch( ViewerException e ) {
            setError( literals[5] + e.getMessage() );
            return( debugContext.createNullValue() );
        }
    }

    /**
     * Returns a plain Java null when there is no backward expression, unlike the error path, which
     * returns the context's null value.
     */
    public Value getPrevious( Value node,
                              Value next,
                              DebugContext debugContext ) throws ViewerException {
        if( GenericLinkedView.isEmpty( structType.backwardLinkExpression ) )
            return( null );

        try {
            NameToValue vars[] = new NameToValue[2];
            vars[ 0 ] = new NameToValue( literals[1], node );
            vars[ 1 ] = new NameToValue( literals[3], next );
            Value result = debugContext.evaluate( structType.backwardLinkExpression,
                                                   null, vars ).getValue();
            return( result );
        }
        catch( ViewerException e ) {
            setError( literals[8] + e.getMessage() );
            return( debugContext.createNullValue() );
        }
    }

    /**
     * labelIndex has to be within valueExpression, whose length set the label count in the
     * constructor. An empty expression or a failure both give an empty primitive value.
     */
    public Value getNodeValue( Value node,
                               Value nextNode,
                               int labelIndex,
                               DebugContext debugContext )
        throws ViewerException {

        if( GenericLinkedView.isEmpty( structType.valueExpression[labelIndex] ) )
            return( debugContext.createPrimitiveValue( literals[4], "" ) );

        try {
            NameToValue vars[] = new NameToValue[2];
            vars[ 0 ] = new NameToValue( literals[1], node );
            vars[ 1 ] = new NameToValue( literals[3], nextNode );
            Value result = debugContext.evaluate( structType.valueExpression[labelIndex],
                                                   null, vars ).getValue();
            return( result );
        }
        catch( ViewerException e ) {
            setError( literals[2] + e.getMessage() );
            return( debugContext.createPrimitiveValue( literals[4], "" ) );
        }
    }

    public String getNodeValueText( Value node,
                                    Value nextNode,
                                    Value prevNode,
                                    int labelIndex,
                                    DebugContext debugContext ) throws ViewerException {

        // textExpression may be shorter than valueExpression, so its length is checked first; a
        // missing or empty entry falls back to the superclass text.
        if( structType.textExpression.length <= labelIndex ||
            GenericLinkedView.isEmpty( structType.textExpression[labelIndex] ) )
            return( super.getNodeValueText( node, nextNode, prevNode, labelIndex, debugContext ) );

        try {
            NameToValue vars[] = new NameToValue[3];
            vars[ 0 ] = new NameToValue( literals[1], node );
            vars[ 1 ] = new NameToValue( literals[3], nextNode );
            // The previous node is bound as a third variable, so a text expression can refer to
            // both neighbours.
            vars[ 2 ] = new NameToValue( literals[6], prevNode );
            Value result = debugContext.evaluate( structType.textExpression[labelIndex],
                                                   null, vars ).getValue();
            return( result.toString( debugContext ) );
        }
        catch( ViewerException e ) {
            setError( literals[7] + e.getMessage() );
            return( super.getNodeValueText( node, nextNode, prevNode, labelIndex, debugContext ) );
        }
    }

    /**
     * Delegates to the structure type's wrapper field.
     */
    public String getFirstNodeField() {
        return( structType.getWrapperField() );
    }

    public String getNodeType() throws ViewerException {
        return( nodeTypeName );
    }

    public void getInfo( ViewerInfo info ) {
    }
    
    /**
     * Only a one-character input gets an extra XOR with 46 before the positional pass.
     */
    private static char[] toXorChars(String s) {
        char[] chArr = s.toCharArray();
        if (chArr.length == 1) {
            chArr[0] = (char) (chArr[0] ^ 46);
        }
        
        return chArr;
    }
    
    /**
     * XORs each char in place with one of five keys picked by index modulo 5, then interns the
     * string.
     */
    private static String decodeString(char[] chArr) {
        char[] tempArr = chArr;
        
        for (int i = 0, len = tempArr.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 46;
                    break;
            }
            tempArr[i] = (char) (tempArr[i] ^ key);
        }
        
        return new String(tempArr).intern();
    }

    /**
     * Built once at class load. Entries 1, 3 and 6 name the bound variables, entry 4 is the type
     * for empty primitives, and the others prefix error messages.
     */
    private static String[] literals = new String[] {
        decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
        decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
}
