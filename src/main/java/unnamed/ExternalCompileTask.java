/*
 * FileTask that, when a result arrives, removes its file through FileUtils.deleteOrWarn and then
 * hands the same result to the next task, if any.
 */
package unnamed;

import java.io.File;

public class ExternalCompileTask implements FileTask {
  private File file;

  private String fileName;

  private FileTask next;
  
  public ExternalCompileTask(File _file, String _fileName, FileTask _next)
  {
    file = _file;
    fileName = _fileName;
    next = _next;
  }

  public void handleResult(ExecResult res) {
    // The deletion happens before forwarding, so the next task runs after the file removal was
    // attempted.
    if (file != null) FileUtils.deleteOrWarn(file, fileName);
    if (next != null) next.handleResult(res);
  }

}
