package unnamed;

import java.io.File;

/**
 * The token stream of one file (or archive entry) that the duplicate finder compares.
 */
class FileTokens
{
   File file;
   String fileName;
   String canonicalName;
   int kind;
   byte[] tokens;
}
