package unnamed;

public interface Expression {
	int getTop();
	int getLeft();
	int getBottom();
	int getRight();
}
