package unnamed;

import java.nio.charset.Charset;

/**
 * Callback that holds an options store and the charset to use with it.
 *
 */
public class OptionsStoreCallback
  implements Callback
{
    /**
     * The data source and charset.
     */
    public OptionsStore source;
    public Charset charset;

    {
        charset = OptionsStore.getReadCharset();
    }


    public OptionsStore getSource()
    {
        return source;
    }


    public Charset getCharset()
    {
        return charset;
    }


    public void execute()
    {
        if (source != null)
            source.clearParent();
    }
}
