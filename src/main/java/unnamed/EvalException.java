/*
 * Unchecked Error whose message is the given text with a decoded constant prefix.
 */
package unnamed;

public class EvalException extends Error {

    private static String strings = decodeString(decodeChars("")); // NOI18N

    public EvalException(String msg) {
        super(strings+msg);
    }

    private static char[] decodeChars(final String n) {
		final char[] l=n.toCharArray();
		if (l.length== 1)
			l[0]^=0x7a;
		return l;
	}

	/**
	 * Each character is XORed with one of five keys, chosen by its index modulo five, and the
	 * result is interned.
	 */
	private static String decodeString(final char[] l)
	{
		for(int b=0;b<l.length;++b){
			int a1;
			switch(b%5){case 0:a1=4;break;case 1:a1=82;break;case 2:a1=21;break;case 3:a1=69;break;default:a1=122;break;}
			l[b]=(char)(l[b]^a1);
		}
		return new String(l).intern();
	}
}
