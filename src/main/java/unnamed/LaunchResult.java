package unnamed;

public enum LaunchResult {
    SUCCESS, FAILURE, NEED_NAMED, NEED_NAMED_OR_MAIN
}
