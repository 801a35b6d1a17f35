package unnamed;

public interface EvaluationResultHandler {
   public void handle(FlagSet flags, TreeSource source);
}
