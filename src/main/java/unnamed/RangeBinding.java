/*
 * Pairs a list with a source span, which is either a copy of a single span or the combination of
 * two spans.
 */
package unnamed;

import java.util.List;

public class RangeBinding {
	public RangeBinding(List list, TokenSpan loop) {
		list_ = list;
		range_ = loop.copy();
	}

	public RangeBinding(List list, TokenSpan loop, TokenSpan limit) {
		list_ = list;
		range_ = TokenSpan.combine(loop, limit);
	}

	//----------------------------------------------------------------

	List list_;
	TokenSpan range_;
}
