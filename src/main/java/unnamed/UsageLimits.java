package unnamed;

/**
 * Holds failure, retry, skip and hit counts with their reasons, plus a time
 * range, and tells whether any of them locks usage.
 */
class UsageLimits
{
	private UsageLimits()
	{
	}

	/**
	 * Whether both times are set and the end time precedes the start time.
	 */
	private boolean isExpired()
	{
		return startTime != 0 && endTime != 0 && endTime < startTime;
	}

	/**
	 * Whether the time range has expired or any failure, retry or skip has
	 * been counted.
	 */
	private boolean isLocked()
	{
		return isExpired() ||
			failureCount > 0 || retryCount > 0 || skipCount > 0;
	}

	private int failureCount, retryCount, skipCount, hitCount;
	private long startTime, endTime;
	private String retryReason, skipReason, failureReason, hitReason;

}
