/*
 * Presents an array whose size, elements, element text, used-element test and index list come from
 * expressions held in an ArrayStructureType and evaluated through the DebugContext. Each
 * evaluating method binds the array, and where needed the index and element, as named variables
 * before calling evaluate. When evaluation throws ViewerException, the method records the message
 * with setError and returns a fallback (true, 0, the context's null value, or the superclass text)
 * rather than throwing. getIndexes takes the type's own index expressions once, reports them to
 * the update data, and then clears them.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

// An array presentation with dynamic element expressions.
class ExpressionArrayView extends SimplePresentationArrayView {

    /**
     * Source of every expression used here; getIndexes also empties its indexExpressions field
     * after reading it.
     */
    public GenericLinkedView.ArrayStructureType  arrayType;
    /**
     * Appended to the superclass key, so each named array type keeps its own global settings.
     */
    private String                               settingsName;
    private List                                 displayFieldList;

    public ExpressionArrayView( GenericLinkedView.ArrayStructureType type,
                                String name,
                                List fields ) {

        super( false );
        arrayType = type;
        settingsName = name;
        displayFieldList = fields;
    }
    
    public String getGlobalSettingsKey() {
        return( super.getGlobalSettingsKey() + "" + settingsName );
    }

    public List getDisplayFields() {
        return( displayFieldList );
    }
    
    /**
     * With no used-element expression every element counts as used; after an evaluation error the
     * element is also treated as used, once the error is recorded.
     */
    public boolean elementUsed( Value array, Value element, int index, DebugContext debugContext )
        throws ViewerException {

        if( GenericLinkedView.isEmpty( arrayType.elementUsedExpression ) )
            return( true );

        try {
            NameToValue vars[] = new NameToValue[2];
            vars[ 0 ] = new NameToValue( literals[2], array );
            // The index is bound as a primitive value built from its decimal text; for example,
            // index 7 becomes "7".
            vars[ 1 ] = new NameToValue( literals[1], debugContext.createPrimitiveValue( literals[0], String.valueOf( index ) ) );
            Value result = debugContext.evaluate( arrayType.elementUsedExpression,
                                                   null, vars ).getValue();
            return( result.toBoolean( debugContext ) );
        }
            catch( ViewerException e ) {
            setError( literals[7] + e.getMessage() );
            return( true );
        }
    }

    /**
     * An error yields size 0, so no elements are listed while the error message is set.
     */
    public int getSize( Value arrayValue, DebugContext debugContext)
            throws ViewerException {

        try {
            NameToValue vars[] = new NameToValue[1];
            vars[ 0 ] = new NameToValue( literals[2], arrayValue );
            Value result = debugContext.evaluate( arrayType.sizeExpression,
                                                   null, vars ).getValue();
            return( result.toInt( debugContext ) );
        }
        catch( ViewerException e ) {
            setError( literals[4] + e.getMessage() );
            return( 0 );
        }
    }

    /**
     * On failure the debug context's null value is returned, so callers still get a Value object.
     */
    public Value getValue( Value arrayValue, int index, DebugContext debugContext )
        throws ViewerException {

        try {
            NameToValue vars[] = new NameToValue[2];
            vars[ 0 ] = new NameToValue( literals[2], arrayValue );
            vars[ 1 ] = new NameToValue( literals[1], debugContext.createPrimitiveValue( literals[0], String.valueOf( index ) ) );
            Value result = debugContext.evaluate( arrayType.elementExpression,
                                                   null, vars ).getValue();
            return( result );
        }
        catch( ViewerException e ) {
            setError( literals[3] + e.getMessage() );
            return( debugContext.createNullValue() );
        }
    }
    
    /**
     * Falls back to the superclass text both when no text expression is set and when evaluation
     * fails.
     */
    public String getElementText( Value array,
                                  Value element,
                                  int index,
                                  DebugContext debugContext )
        throws ViewerException {

        if( GenericLinkedView.isEmpty( arrayType.elementTextExpression ) )
            return( super.getElementText( array, element, index, debugContext ) );

        try {
            NameToValue vars[] = new NameToValue[3];
            vars[ 0 ] = new NameToValue( literals[2], array );
            vars[ 1 ] = new NameToValue( literals[1], debugContext.createPrimitiveValue( literals[0], String.valueOf( index ) ) );
            // The element itself is bound as a third variable, alongside the array and the index.
            vars[ 2 ] = new NameToValue( literals[6], element );
            Value result = debugContext.evaluate( arrayType.elementTextExpression,
                                                   null, vars ).getValue();
            return( result.toString( debugContext ) );
        }
        catch( ViewerException e ) {
            setError( literals[5] + e.getMessage() );
            return( super.getElementText( array, element, index, debugContext ) );
        }
    }
    
    /**
     * The type's own non-empty indexExpressions override linkExpressions when the two differ, and
     * updateData is told of the change. The type field is then emptied, so the override applies
     * only to the first call and later calls use linkExpressions. The result is null for null
     * expressions or an empty result, never an empty list.
     */
    public List getIndexes( Value array,
                            String linkExpressions,
                            List values,
                            ViewerUpdateData updateData,
                            DebugContext debugContext ) throws ViewerException {

        String expressions = linkExpressions;
        if( arrayType.indexExpressions.length() > 0 ) {
            if( ! arrayType.indexExpressions.equals( linkExpressions ) ) {
                expressions = arrayType.indexExpressions;
                updateData.changeIndexes( expressions );
            }
            // Cleared even when the two strings matched, so the override is not applied again on
            // later refreshes.
            arrayType.indexExpressions = "";
        }

        if( expressions == null )
            return( null );

        List indexes = IndexItem.evalIndexExpressions( expressions, values, debugContext );
        // An empty evaluation result is reported as null, the same as having no expressions.
        if( indexes.size() == 0 )
            return( null );

        return( indexes );
    }

    /**
     * Adds nothing to the info object.
     */
    public void getInfo( ViewerInfo info ) {
    }
    
    private static char[] decodeChars(String s) {
        char[] chArr = s.toCharArray();
        if (chArr.length == 1) {
            chArr[0] = (char) (chArr[0] ^ 98);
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
                    key = 87;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 98;
                    break;
            }
            tempArr[i] = (char) (tempArr[i] ^ key);
        }
        
        return new String(tempArr).intern();
    }

    /**
     * Built once at class load. Entries 1, 2 and 6 name the bound variables, entry 0 is the type
     * passed to createPrimitiveValue, and entries 3, 4, 5 and 7 prefix error messages.
     */
    private static String[] literals = new String[] {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
}
