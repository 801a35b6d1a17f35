package unnamed;

import com.sun.jdi.Type;

public final class FallbackTypeResolver extends TypeOperation
{
    private static String typeName;
    
    private FallbackTypeResolver(final ExpressionEvaluator evaluator, final LazyValueProvider lazyValueProvider, final LazyValueProvider lazyValueProvider2, final String s, final TokenSpan tokenSpan) {
        super(evaluator, lazyValueProvider, null, lazyValueProvider2, s, tokenSpan, false);
    }
    
    @Override
    public Type combine(final Type type, final Type type2) {
        return this.evaluator.getDefaultType(FallbackTypeResolver.typeName);
    }
    
    FallbackTypeResolver(final ExpressionEvaluator expressionEvaluator, final LazyValueProvider lazyValueProvider, final LazyValueProvider lazyValueProvider2, final String s, final TokenSpan tokenSpan, final BoxMapperA boxMapperA) {
        this(expressionEvaluator, lazyValueProvider, lazyValueProvider2, s, tokenSpan);
    }
    
    static {
        FallbackTypeResolver.typeName = decode(toChars(""));
    }
    
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '\u001e';
        }
        return charArray;
    }
    
    // XOR-decodes the characters with a five-character key
    private static String decode(final char[] array) {
        final int length = array.length;
        char[] array2 = array;
        int n = 0;
        while (length > n) {
            final char[] array3 = array2;
            final int n2 = n++;
            final char c2 = array3[n2];
            char c3 = '\0';
            switch (n2 % 5) {
                case 0: {
                    c3 = '\u0004';
                    break;
                }
                case 1: {
                    c3 = '/';
                    break;
                }
                case 2: {
                    c3 = '=';
                    break;
                }
                case 3: {
                    c3 = ';';
                    break;
                }
                default: {
                    c3 = '\u001e';
                    break;
                }
            }
            array3[n2] = (char)(c2 ^ c3);
        }
        return new String(array2).intern();
    }
}
