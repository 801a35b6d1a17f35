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

    static String _access$002(BuildResult result, String outputFile)
    {
        result.outputFile = outputFile;
        return outputFile;
    }

    static List _access$200(BuildResult result)
    {
        return result.errors;
    }

    static boolean _access$302(BuildResult result, boolean changed)
    {
        result.changed = changed;
        return changed;
    }

    static List _access$400(BuildResult result)
    {
        return result.warnings;
    }

    static boolean _access$300(BuildResult result)
    {
        return result.changed;
    }

    static boolean _access$502(BuildResult result, boolean cancelled)
    {
        result.cancelled = cancelled;
        return cancelled;
    }

    static boolean _access$602(BuildResult result, boolean success)
    {
        result.success = success;
        return success;
    }

    static String _access$702(BuildResult result, String summary)
    {
        result.summary = summary;
        return summary;
    }
}
