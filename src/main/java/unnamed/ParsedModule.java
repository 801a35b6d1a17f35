package unnamed;

import java.util.List;

public class ParsedModule implements NodeVisitable
{
    private List children;

    public ParsedModule(final List children)
    {
        this.children = children;
    }

    public void accept(final Canvas canvas)
    {
        for (final NodeVisitable nodeVisitable : (List<NodeVisitable>) this.children)
        {
            nodeVisitable.accept(canvas);
        }
    }

    public void accept(final Object o)
    {
        this.accept((Canvas) o);
    }
}
