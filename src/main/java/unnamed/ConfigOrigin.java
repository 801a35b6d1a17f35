package unnamed;

/** Where a config source comes from. */
interface ConfigOrigin
{
}
