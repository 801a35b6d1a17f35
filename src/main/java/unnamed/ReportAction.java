package unnamed;

/**
 * What the crash reporter does with a throwable.
 */
enum ReportAction
{
	SEND, DO_NOTHING, REPORT_KNOWN, REPORT_KNOWN_HARMLESS, REPORT_UNKNOWN, REPORT_EXPIRED
}
