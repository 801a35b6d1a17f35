package unnamed;

/** A state change sent to state listeners. */
public class EventObject2
{
}
