package unnamed;

public class AdaLanguageNode extends LanguageSupport {
    public AdaLanguageNode() {
        super(LanguageId.ADA);
    }
}
