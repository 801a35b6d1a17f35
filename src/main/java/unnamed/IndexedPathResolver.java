/*
 * Resolves a command token to a path taken from the options' base file at a fixed index, using the
 * setting-file slot for inline resolution and the optional-file slot otherwise. Without a base
 * file, inline resolution falls back to the fallback root's content and the other mode returns an
 * empty string. In the finishing pass it only marks the entry's flags and returns null.
 */
package unnamed;

import java.io.File;

class IndexedPathResolver extends AbstractCommand {
  
  @Override
  public String execute(boolean finishing, FileEntryInfo fileEntry, Options options,
      boolean appendSeparator, boolean hasPrefix, File fallbackRoot, String token,
      String contextPath, File baseFileRef, boolean ignoreAdditional, 
      boolean inlineResolution) {
    if (finishing) {
      if ((options.baseFile == null) && inlineResolution) {
        // Flags value 3 is added whenever inline resolution runs without a base file, in the
        // finishing pass as well as the normal one.
        FileEntryInfo.addFlags(fileEntry, 3);
      }
      return null;
    }
    if (options.baseFile == null) {
      if (!inlineResolution) {
        return "";
      }
      FileEntryInfo.addFlags(fileEntry, 3);
      // The first argument is true only when a base file reference was given.
      return Options.resolveSensibleFilename(baseFileRef != null,
          options.fallbackRoot.getContent(), baseFileRef,
          ignoreAdditional
          );
    }
    File result;
    if (inlineResolution) {
      result = options.baseFile.getSettingFile(index);
    }
    else {
      result = options.baseFile.getOptionalFile(index);
    }
    // An empty slot gives an empty string; null is returned only in the finishing pass.
    if (result == null) {
      return "";
    }
    return Options.resolveSensibleFilename(baseFileRef != null,
        result.getAbsolutePath(), baseFileRef,
        ignoreAdditional
        );
  }
  
  public IndexedPathResolver(String token, int index) {
    super(token);
    this.index = index;
  }
  
  /**
   * Slot number read from the base file in execute, set once by the constructor.
   */
  private int index;
}
