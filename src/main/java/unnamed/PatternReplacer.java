package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

public interface PatternReplacer {

	/**
	 * Returns the pattern.
	 */
	public Pattern getPattern();

	/**
	 * Returns the replacement for a match.
	 */
	public String buildReplacement(MatchResult match);
}
