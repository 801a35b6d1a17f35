/*
 * Runnable that, when run, passes its stored path, LicenseManager's parent component and false to
 * a LicenseManager helper.
 */
package unnamed;

class PathLoadTask implements Runnable {
  
  private String path;
  
  public PathLoadTask(String path) {
    this.path = path;
  }
  
  public void run() {
    LicenseManager.access$100(path, LicenseManager.parentComponent, false);
  }
}
