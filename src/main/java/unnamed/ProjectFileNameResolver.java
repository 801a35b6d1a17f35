package unnamed;

import java.io.File;

class ProjectFileNameResolver extends FileNameResolverBase {
	ProjectFileNameResolver(String prefix, boolean postfix) {
		super(prefix, postfix);
	}

	/**
	 * Resolves the name for a file.
	 * @param fu the source file context
	 * @param file the file to resolve
	 * @param fullCrosspaths not used here
	 * @return the relative name of the source file
	 */
	@Override
	public String resolvePath(SourceFile fu, File file, boolean fullCrosspaths) {
		return fu.getRelativeName();
	}
}
