/*
 * Resolves a display path through Options, passing whether a file was given and the source's base
 * path; the flag is ignored.
 */
package unnamed;

import java.io.File;

class FileDescriber extends FileNameResolverBase {
   FileDescriber(String label) {
      super(label);
   }

   @Override
   public String resolvePath(SourceFile source, File file, boolean flag) {
      return Options.resolveSensibleFilename(file != null, source.getBasePath(), file, false);
   }
}
