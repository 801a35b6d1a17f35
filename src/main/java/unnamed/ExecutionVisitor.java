package unnamed;

public interface ExecutionVisitor extends ObjectConsumer
{
}
