package unnamed;

public interface ExtendedContext extends NodeVisitable {
  //================================
  // - METHODS

  // - no additional methods...

}
