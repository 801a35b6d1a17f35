package unnamed;

import java.util.List;

public class LoopNode2 extends AbstractIndexedSelector {
	
	private TaskResult header;
	private Span type;
	private List extras;
	private List statements;
	private int lastIndex;
	private Span label;
	
	public LoopNode2(int current, TaskResult header, Span type, List statements, Span label, int limit) {
		super(current, limit);
		
		this.header = header;
		this.type = type;
		this.statements = statements;
		lastIndex = statements.size() > 0 ? ((GroupStatement) statements.get(statements.size() - 1)).getIndex() : -1;
		this.label = label;
	}

	@Override
	public void prepare(Canvas target) {
		header.render(target);
		
		for (GroupStatement statement : (List<GroupStatement>) statements) {
			statement.emit(target);
		}
		
		target.paintRoundLabeled(getCurrent(), getPrevious(), type, lastIndex, label, getLimit());
	}
}
