package unnamed;

/** Why the debugged program's thread is suspended, as ThreadStatusItem shows it. */
enum SuspendReason
{
	NOT_SUSPENDED_BY_EVENT
}
