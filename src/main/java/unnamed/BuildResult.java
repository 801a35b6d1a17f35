/*
 * Holds the outcome of a build: error and warning lists, success, cancelled and changed flags, an
 * output file path and a summary text. The public getters hand out the live internal lists, so
 * callers see later additions. The static package-level setters and list accessors let code in
 * this package fill in a result in place. Each setter returns the value it stored, so it can be
 * used inside an expression.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BuildResult
{
    private List errors = new ArrayList();
    private List warnings = new ArrayList();
    private boolean success;
    private boolean cancelled;
    private boolean changed;
    private String outputFile;
    private String summary;

    public List getErrors()
    {
        return this.errors;
    }

    public List getWarnings()
    {
        return this.warnings;
    }

    /**
     * Builds a new list with the errors first and then the warnings; changing it leaves the stored
     * lists alone, but the elements are shared.
     */
    public List getAllMessages()
    {
        List combined = new ArrayList(this.errors);
        combined.addAll(this.warnings);
        return combined;
    }

    public String getOutputFile()
    {
        return this.outputFile;
    }

    public boolean isSuccess()
    {
        return this.success;
    }

    public boolean isCancelled()
    {
        return this.cancelled;
    }

    public boolean isChanged()
    {
        return this.changed;
    }

    public String getSummary()
    {
        return this.summary;
    }

    /**
     * Static so package code can set the field without a public setter; returns its argument so
     * the call can be chained into an expression.
     */
    static String setOutputFile(BuildResult result, String outputFile)
    {
        result.outputFile = outputFile;
        return outputFile;
    }

    static List getErrors(BuildResult result)
    {
        return result.errors;
    }

    static boolean setChanged(BuildResult result, boolean changed)
    {
        result.changed = changed;
        return changed;
    }

    static List getWarnings(BuildResult result)
    {
        return result.warnings;
    }

    static boolean isChanged(BuildResult result)
    {
        return result.changed;
    }

    static boolean setCancelled(BuildResult result, boolean cancelled)
    {
        result.cancelled = cancelled;
        return cancelled;
    }

    static boolean setSuccess(BuildResult result, boolean success)
    {
        result.success = success;
        return success;
    }

    static String setSummary(BuildResult result, String summary)
    {
        result.summary = summary;
        return summary;
    }
}
