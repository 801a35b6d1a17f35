package unnamed;

public enum PackagingType {
    JAR, ZIP
}
