/*
 * Encodes each char with a value from 0 to 255 as its low byte and stops at the first higher char.
 * The rest of the encoder behaviour comes from CharsetEncoder and the given charset.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Latin1Encoder extends CharsetEncoder {
	
	final CustomCharset cch;
	
	Latin1Encoder(CustomCharset cc, Charset charset, float f, float f1) {
		super(charset, f, f1);
		cch = cc;
	}

	@Override
	protected CoderResult encodeLoop(CharBuffer inBuffer, ByteBuffer outBuffer) {
		do {
			if (!inBuffer.hasRemaining())
				break;
			// Output space is checked before reading, so no input char is consumed when the result
			// is OVERFLOW.
			if (!outBuffer.hasRemaining())
				return CoderResult.OVERFLOW;
			char c = inBuffer.get();
			if (c > 255) {
				// Steps back over the rejected char so the input position points at it, which is
				// what an unmappable result of length 1 describes.
				inBuffer.position(inBuffer.position() - 1);
				return CoderResult.unmappableForLength(1);
			}
			outBuffer.put((byte) c);
		} while (true);
		return CoderResult.UNDERFLOW;
	}
}
