/*
 * Runnable that calls the writer's writeLoop with the output stream and charset given at creation,
 * so the loop can be handed to a thread or executor.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.charset.Charset;

class WriterTask implements Runnable
{
  final AsyncTextWriter this_;
  final OutputStream streamIn;
  final Charset charset;

  WriterTask(AsyncTextWriter this_,OutputStream streamIn,Charset charset) {
    this.this_=this_;
    this.streamIn=streamIn;
    this.charset=charset;
  }

  public void run() {
    this_.writeLoop(streamIn,charset);
  }
}
