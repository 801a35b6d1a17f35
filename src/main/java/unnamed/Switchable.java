package unnamed;

public interface Switchable extends Checkable2 {
  public abstract void setChecked(boolean b);
  public abstract boolean isChecked();
}
