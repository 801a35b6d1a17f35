package unnamed;

public interface Handler2 {
   public void handle(FlagSet flags, TreeSource source);
}
