package unnamed;

/**
 * A part of the parsed program that emits itself to the Canvas given to accept.
 */
public interface NodeVisitable extends ObjectConsumer {
}
