/*
 * Int literal for the expression evaluator. It keeps a mutable int, mirrors it into the target VM
 * on demand, and builds the other numeric literal kinds from it, narrowing to short, char and byte
 * with plain casts. Unary minus and bitwise not are folded into the stored value through
 * visitChar.
 */
package unnamed;

import com.sun.jdi.Value;

public class IntConstant extends CharValueVisitor
{
    int value;
    
    static private String defaultTypeName;
   
    static {
        // Decoded once when the class loads; every constructor call looks up the evaluator's
        // default type by this name.
        defaultTypeName = decodeString(decodeChars(
                        ""));
    }
    
    public IntConstant(ExpressionEvaluator e, int val) {
        super(e, e.getDefaultType(defaultTypeName));

        this.value = val;
    }

    @Override
	public String toString()
    {
        return String.valueOf(value);
    }

    @Override
	public Value getValue()
    {
       // Creates a fresh JDI int mirror of the current value on each call, so it reflects any
       // earlier visitChar change.
       return evaluator.vm.mirrorOf(value);
    }

    @Override
	public DoubleLiteral createCollection() {
        return new DoubleLiteral(evaluator, value);
    }

    @Override
	public FloatLiteral createArray() {
        return new FloatLiteral(evaluator, value);
    }

    @Override
	public LongLiteral createPrimitive() {
        return new LongLiteral(evaluator, value);
    }

    @Override
	public IntConstant createClass() {
        return this;
    }

    @Override
	public ShortLiteral createInterface() {
        // The cast keeps the low 16 bits, e.g. 70000 becomes 4464.
        return new ShortLiteral(evaluator, (short)value);
    }

    @Override
	public CharLiteral createField() {
        return new CharLiteral(evaluator, (char)value);
    }

    @Override
	public ByteLiteral createMethod() {
        // Keeps the low 8 bits, e.g. 300 becomes 44.
        return new ByteLiteral(evaluator, (byte)value);
    }

    @Override
	public void visitChar(char c) {
        // Other chars are ignored; negating Integer.MIN_VALUE overflows back to itself.
        if (c == '-')
            value = -value;
        else if (c == '~')
            value = ~value;
    }

    @Override
	public String describe() {
        return Integer.toString(value);
    }
    
    @Override
	public String getSuffix() {
        return "";
    }
    
    private static char[] decodeChars(String s) {
        char[] b = s.toCharArray();
        if (b.length == 1)
            b[0] ^= 123;

        return b;
    }
    
    /**
     * XORs each char in place with a key chosen by its index modulo 5 and interns the result.
     */
    private static String decodeString(char[] c) {
        int end = c.length;
        int index = -1;
        
        char[] v = c;
        
        while (++index < end) {
            int k;
            
            switch (index % 5) {
              case 0:
                k = 66;
                break;
                
              case 1:
                k = 11;
                break;
                
              case 2:
                k = 3;
                break;
                
              case 3:
                k = 7;
                break;
                
              default:
                k = 123;
                break;
            }
            
            char _tmp = v[index];
            v[index] = (char)(_tmp ^ k);
        }
        
        return new String(v).intern();
    }
}
