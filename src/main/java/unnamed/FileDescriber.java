package unnamed;

import java.io.File;

class FileDescriber extends FileNameResolverBase {
   FileDescriber(String label) {
      super(label);
   }

   @Override
   public String describeFile(SourceFile source, File file, boolean flag) {
      return Options.formatFile(file != null, source.getBasePath(), file, false);
   }
}
