/*
 * Callback that receives a NamedEvent when a result is ready.
 */
package unnamed;

public interface ResultCallback2 {
   public void onResult(NamedEvent event);
}
