/*
 * Joins the source file's root name and base name with a dot, or gives the base name alone when
 * the root name is empty.
 */
package unnamed;

import java.io.File;

class QualifiedNameFormatter extends FileNameResolverBase {
 QualifiedNameFormatter(String name) {
  super(name);
 }

 @Override
 public String resolvePath(SourceFile sourceFile, File file, boolean sandboxAware) {
  return !"".equals(sourceFile.getRootName())?sourceFile.getRootName() + '.' + sourceFile.getBaseName():sourceFile.getBaseName();
 }
}
