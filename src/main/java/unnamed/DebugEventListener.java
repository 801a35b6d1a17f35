package unnamed;

import java.util.EventListener;

/** A listener the debug session keeps for its events. */
interface DebugEventListener extends EventListener
{
}
