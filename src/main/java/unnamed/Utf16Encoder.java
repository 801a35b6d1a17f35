package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Utf16Encoder extends CharsetEncoder {

    final LenientCharset owner;

    Utf16Encoder( LenientCharset owner, Charset cs,
	  float average, float max, byte[] data ) {
	super( cs, average, max, data );
	this.owner = owner;
    }

    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
	while ( true ) {
	    if ( !in.hasRemaining() ) return CoderResult.UNDERFLOW;
	    if ( !out.hasRemaining() ) return CoderResult.OVERFLOW;
	    char c = in.get();
	    if ( owner.replacing ) {
		// low byte first:
		out.put( (byte) ( c & 0xFF ) );
		out.put( (byte) ( c >> 8 ) );
	    }
	    else {
		out.put( (byte) ( c >> 8 ) );
		out.put( (byte) ( c & 0xFF ) );
	    }
	}
    }
}
