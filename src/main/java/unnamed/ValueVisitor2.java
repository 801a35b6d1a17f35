package unnamed;

public interface ValueVisitor2 extends NodeVisitable
{
}
