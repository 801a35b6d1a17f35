package unnamed;

/** A step event of the debug session. */
public class DebugStepEvent
{
}
