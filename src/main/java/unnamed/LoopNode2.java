/*
 * Syntax node that holds a header, a list of SwitchCaseGroup statements and two text ranges.
 * prepare visits the header and then each statement in list order on the canvas. It then makes one
 * paintRoundLabeled call with this node's positions.
 */
package unnamed;

import java.util.List;

public class LoopNode2 extends AbstractIndexedSelector {
	
	private SyntaxNode header;
	private TextRange type;
	private List extras;
	private List statements;
	private int lastIndex;
	private TextRange label;
	
	public LoopNode2(int current, SyntaxNode header, TextRange type, List statements, TextRange label, int limit) {
		super(current, limit);
		
		this.header = header;
		this.type = type;
		this.statements = statements;
		// Start of the last statement, or -1 when the list is empty; it is passed to
		// paintRoundLabeled as is.
		lastIndex = statements.size() > 0 ? ((SwitchCaseGroup) statements.get(statements.size() - 1)).getStart() : -1;
		this.label = label;
	}

	@Override
	public void prepare(Canvas target) {
		header.accept(target);
		
		for (SwitchCaseGroup statement : (List<SwitchCaseGroup>) statements) {
			statement.accept(target);
		}
		
		target.paintRoundLabeled(getCurrent(), getPrevious(), type, lastIndex, label, getLimit());
	}
}
