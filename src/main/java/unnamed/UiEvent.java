package unnamed;

/** A change of a list panel's state. */
public class UiEvent
{
}
