package unnamed;

import java.awt.Component;

/**
 * What the crash reporter asks of the program: where to show its dialogs, how to treat a
 * throwable, the texts it shows and where reports go.
 */
interface ReportInfo
{
	Component getParentComponent();

	ReportAction getAction(Throwable t);

	String getOutOfMemoryMessage();

	String getKnownMessage();

	String getKnownHarmlessMessage();

	String getUnknownMessage();

	String getExpiredMessage();

	String getExtraInfo();

	String getHost();

	String getPath();

	String getFallbackContact();
}
