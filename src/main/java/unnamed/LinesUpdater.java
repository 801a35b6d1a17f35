/*
 * Runnable that passes a captured array of lines to the printLines method of the LineReader's
 * owner.
 */
package unnamed;

class LinesUpdater
    implements Runnable
{
    final String[] lines;
    final LineReader outer;

    LinesUpdater(LineReader outer_, String[] lines_)
    {
        outer = outer_;
        lines = lines_;
    }

    public void run()
    {
        outer.owner.printLines(lines);
    }
}
