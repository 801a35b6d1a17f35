package unnamed;

import java.io.File;

public class ExternalCompileTask implements CompletionCallback {
  private File file;

  private String fileName;

  private CompletionCallback next;
  
  public ExternalCompileTask(File _file, String _fileName, CompletionCallback _next)
  {
    file = _file;
    fileName = _fileName;
    next = _next;
  }

  public void complete(SessionEndInfo res) {
    if (file != null) FileReader2.store(file, fileName);
    if (next != null) next.complete(res);
  }

}
