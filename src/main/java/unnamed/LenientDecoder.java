/*
 * Decodes bytes as two-byte characters. It reads the bytes in pairs and joins each pair
 * big-endian, or little-endian when the owning charset's replacing flag is set.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class LenientDecoder extends CharsetDecoder
{
  final LenientCharset cs;

  LenientDecoder(LenientCharset cs,Charset outer,float f,float g) {
    super(outer,f,g);
    this.cs=cs;
  }

  @Override
  protected CoderResult decodeLoop(ByteBuffer in,CharBuffer out) {
    // At least two bytes must remain, so a trailing odd byte stays in the buffer and UNDERFLOW
    // asks the caller for more input.
    while(in.remaining()>1) {
      // Checked before reading, so no bytes are consumed when the output is full.
      if(!out.hasRemaining())
        return CoderResult.OVERFLOW;

      byte hi=in.get();
      byte lo=in.get();
      char c=((cs.replacing)
        ? (char)((lo<<8)+(hi&0xff))
        : (char)((hi<<8)+(lo&0xff)));
      out.put(c);
    }
    return CoderResult.UNDERFLOW;
  }
}
