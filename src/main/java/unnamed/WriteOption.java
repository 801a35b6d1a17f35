package unnamed;

public enum WriteOption {
    BOM, CHECK, DETAIL_CHECK, USER_SAVE
}
