package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

public final class FileUtils
{

  // ================================= FIELDS =================================

  private static Map lockRegistry = new HashMap();
  
  private static String[] encodedStrings = new String[] {
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
    decryptString( toXorChars("") ),
  };

  // ================================= CONSTRUCTORS ===================================

  private FileUtils() {} // prohibit instantiation

  // ================================= METHODS =================================


  public static char[] readChars( Reader reader, int[] read )
  {
    int chunk = 1000;
    int length = 0;
    char[] chars = new char[chunk];
    int num;
    try
    {
      while ( (num = reader.read(chars,length,chars.length-length)) >= 0 )
      {
        length += num;
        if ( length >= chars.length )
        {
          // need to expand array
          char[] tmp = new char[chars.length * 2];
          System.arraycopy(chars,0,tmp,0,chars.length);
          chars = tmp;
          chunk = chunk * 2;
        }
      }
    } catch (IOException e)
    {
      return null;
    }
    read[0] = length;
    return chars;
  }


  public static void releaseLock( FileLock fileLock, String filePath )
  {
    if ( fileLock == null ) return;
    try
    {
      fileLock.release();
      lockRegistry.remove(fileLock);
    } catch (IOException e)
    {
      String lockInfo = (String) lockRegistry.get(fileLock);
      if ( lockInfo != null )
      {
        lockRegistry.put(fileLock,lockInfo + encodedStrings[16] + filePath + encodedStrings[14] + fileLock + encodedStrings[15] + e.getMessage());
      }
    }
  }


  /** Close a file handle or other closeable object.
      Does nothing if the object is null.
      Reports the error if an IOException is thrown.
  */
  public static void closeQuietly( Closeable streamOrChannel )
  {
    if ( streamOrChannel == null ) return;
    try
    {
      streamOrChannel.close();
    } catch (IOException e)
    {
      logIoError(e);
    } catch (NullPointerException e)
    {
      // ignored
    }
  }


  public static void closeZipFile( ZipFile zipFile )
  {
    if ( zipFile == null ) return;
    try
    {
      zipFile.close();
    } catch (IOException e)
    {
      logIoError(e);
    }
  }


  private static void logIoError( IOException e )
  {
    final String prefix = Prefixes.resolve(null);
    PromptDialog.showNotice(null,encodedStrings[19] + e.getMessage() + encodedStrings[20] + encodedStrings[18]
        + ((prefix == null) ? "" : (" " + prefix + "")));
  }


  /** Returns a formatted error message, given an Exception, a file, and a
      description of
      what was being attempted to the file.
  */
  public static String fileOpenErrorMessage(
    Exception e,
    File file,
    String description )
  {
    return encodedStrings[63] + file.getAbsolutePath() + encodedStrings[65] + description + encodedStrings[42] + e.getMessage();
  }


  public static String urlErrorMessage( Exception e, URL url )
  {
    return encodedStrings[36] + url + encodedStrings[10] + e.getMessage();
  }


  public static String uriErrorMessage( Exception e, URI uri )
  {
    return encodedStrings[9] + uri + encodedStrings[10] + e.getMessage();
  }


  /** Returns a formatted error message, given an Exception, a file, and a
      description of
      what was being attempted to the file.
  */
  public static String fileWriteErrorMessage(
    Exception e,
    File file,
    String description )
  {
    return encodedStrings[23] + description + encodedStrings[22] + file.getAbsolutePath() + encodedStrings[10] + e.getMessage();
  }


  /** Returns a formatted error message, given an Exception and a URL.
  */
  public static String urlOpenErrorMessage( Exception e, URL url )
  {
    return encodedStrings[17] + url + encodedStrings[10] + e.getMessage();
  }


  /** Returns a formatted error message, given an Exception and a file.
  */
  public static String fileErrorMessage( Exception e, File file )
  {
    return encodedStrings[77] + file.getAbsolutePath() + encodedStrings[10] + e.getMessage();
  }


  /** Returns a formatted message containing the file's absolute path.
   */
  public static String cannotReadMessage( File file )
  {
    return encodedStrings[13] + file.getAbsolutePath() + encodedStrings[12];
  }


  /** Returns a formatted message containing the file's absolute path.
   */
  public static String cannotWriteMessage( File file )
  {
    return encodedStrings[11] + file.getAbsolutePath() + encodedStrings[12];
  }


  /** Returns a formatted message containing the URL.
   */
  public static String cannotReadUrlMessage( URL url )
  {
    return encodedStrings[11] + url + encodedStrings[12];
  }


  /**Creates and returns an instance of TextSource which has read all the
   *  text in a given file.
   *@param  file             File to read
   *@param  strictTextChars  Charset to decode the file with
   *@return                  The text source, holding either the decoded
   *      text or an error message.
   */
  public static TextSource readTextFile( File file,
    Charset strictTextChars )
  {
    return readTextFileLimited(file,strictTextChars,0);
  }


  /**Creates and returns an instance of TextSource which has read the
   *  text in a given file.
   *@param  file             File to read
   *@param  strictTextChars  Charset to decode the file with
   *@param maxLength Number of bytes after which reading may stop; 0 or less
   *      reads the whole file.
   *@return                  The text source, holding either the decoded
   *      text or an error message.
   */
  public static TextSource readTextFileLimited( File file,
    Charset strictTextChars, int maxLength )
  {
    String filePath = file.getAbsolutePath();
    final TextSource source = new TextSource();
    source.fromFile = file.isFile();
    if ( !source.fromFile )
    {
      source.text = encodedStrings[35] + filePath + encodedStrings[29];
      source.fromFile = false;
      return source;
    }
    long fileLength = file.length();
    if ( fileLength > Integer.MAX_VALUE )
    {
      source.text = encodedStrings[35] + filePath + encodedStrings[26];
      return source;
    }
    // Otherwise, we can just load the file
    byte[] fileBytes = new byte[(int) fileLength];
    FileInputStream fileStream;
    try
    {
      fileStream = new FileInputStream(file);
    } catch (FileNotFoundException e)
    {
      source.text = fileOpenErrorMessage(e,file,encodedStrings[30]);
      return source;
    }
    FileLock fileLock;
    try
    {
      fileLock = lockChannel(fileStream.getChannel(),true,filePath);
    } catch (IOException e)
    {
      // bail
      source.text = encodedStrings[31] + filePath + encodedStrings[33] + e.getMessage();
      return source;
    }
    int remainingBytes = fileBytes.length;
    int bytePos = 0;
    while ( remainingBytes > 0 )
    {
      int read;
      try
      {
        read = fileStream.read(fileBytes,bytePos,remainingBytes);
      } catch (IOException e)
      {
        source.text = fileWriteErrorMessage(e,file,encodedStrings[30]);
        releaseLock(fileLock,filePath);
        closeQuietly(fileStream);
        return source;
      }
      if ( read < 0 )
      {
        break; // hit end of stream
      } else
      { // success
        bytePos = bytePos + read;
        remainingBytes = remainingBytes - read;
        if ( remainingBytes != 0 )
        {
          continue;
        }
        if ( maxLength > 0 && bytePos >= maxLength )
        {
          // we got enough
          break;
        }
        // The buffer is full but the file may hold more,
        // so enlarge the array and keep reading.
        remainingBytes = (fileBytes.length + 10) / 2;
        byte[] tmp = new byte[fileBytes.length + remainingBytes];
        System.arraycopy(fileBytes,0,tmp,0,fileBytes.length);
        fileBytes = tmp;
      }
    }
    if ( bytePos < fileLength )
    {
      // we got less than the reported file length
      source.name = encodedStrings[34];
    } else if ( bytePos > fileLength )
    {
      source.name = encodedStrings[28];
    }
    releaseLock(fileLock,filePath);
    closeQuietly(fileStream);

    // Get the text from the data.
    final CharBuffer charBuffer;
    try
    {
      final DecodedText decoded = CharsetUtil.decode(
        fileBytes,0,bytePos,strictTextChars
      );
      charBuffer = decoded.getBuffer();
      source.autoDetect = decoded.isAutoDetect();
      source.charset = decoded.getCharset();
    } catch (PostScriptDataException e)
    {
      source.forced = true;
      source.text = encodedStrings[27] + file.getAbsolutePath() + encodedStrings[25] + strictTextChars.displayName() + encodedStrings[33] + e.getMessage() + encodedStrings[24] + encodedStrings[32];
      return source;
    }
    source.chars = charBuffer.array();
    source.offset = charBuffer.length();
    return source;
  }


  public static ByteSource readBytes( File file, int maxLength )
  {
    byte[] bytes = null;
    FileInputStream fileStream;
    try
    {
      fileStream = new FileInputStream(file);
    } catch (FileNotFoundException e)
    {
      return new ByteSource(
        fileOpenErrorMessage(e,file,encodedStrings[30]));
    }
    String filePath = file.getAbsolutePath();
    FileLock fileLock;
    try
    {
      fileLock = lockChannel(fileStream.getChannel(),true,filePath);
    } catch (IOException e)
    {
      // bail
      return new ByteSource(
        encodedStrings[31] + filePath + encodedStrings[5] + e.getMessage());
    }
    long fileLength = file.length();
    if ( maxLength > 0 && fileLength > Integer.MAX_VALUE )
    {
      releaseLock(fileLock,filePath);
      closeQuietly(fileStream);
      return new ByteSource(
        encodedStrings[63] + filePath + encodedStrings[60]);
    }
    int numberOfBytes;
    if ( maxLength > 0 && maxLength < fileLength )
    {
      numberOfBytes = maxLength;
    } else
    {
      numberOfBytes = (int) fileLength;
    }
    bytes = new byte[numberOfBytes];
    int remainingBytes = bytes.length;
    int bytePos = 0;
    try
    {
      while ( remainingBytes > 0 )
      {
        final int read = fileStream.read(bytes,bytePos,remainingBytes);
        if ( read < 0 )
        {
          break; // hit end of stream
        } else
        { // success
          bytePos = bytePos + read;
          remainingBytes = remainingBytes - read;
        }
      }
    } catch (IOException e)
    {
      return new ByteSource(
        fileWriteErrorMessage(e,file,encodedStrings[30]));
    } finally
    {
      // make sure we release our file lock and close the stream
      releaseLock(fileLock,filePath);
      closeQuietly(fileStream);
    }
    if ( bytePos < bytes.length )
    {
      // we expected some data and got less.
      return new ByteSource(
        encodedStrings[61] + file.getAbsolutePath() + encodedStrings[62]);
    }
    return new ByteSource(bytes,bytePos);
  }


  /** Checks the file against the expected BOM and data. Returns null if they
      match, otherwise an error message.
   */
  public static String verifyFileContent(
    File file,
    ByteBuffer strictBOM,
    ByteBuffer strictTextData,
    boolean tryInputStream )
  {
    String filePath = file.getAbsolutePath();
    long expectedLength = strictTextData.limit();
    if ( strictBOM != null )
    {
      expectedLength += strictBOM.limit();
    }
    long fileLength = file.length();
    if ( fileLength != expectedLength )
    {
      if ( fileLength == 0 && !file.exists() )
      {
        return encodedStrings[35] + filePath + encodedStrings[29];
      } else
      {
        return encodedStrings[35] + filePath + encodedStrings[59] + fileLength + encodedStrings[54]
          + expectedLength + encodedStrings[57];
      }
    }
    if ( !tryInputStream )
    {
      return null;
    }

    FileInputStream fileStream;
    try
    {
      fileStream = new FileInputStream(file);
    } catch (FileNotFoundException e)
    {
      return fileOpenErrorMessage(e,file,encodedStrings[30]);
    }
    FileLock fileLock;
    try
    {
      fileLock = lockChannel(fileStream.getChannel(),true,filePath);
    } catch (IOException e)
    {
      // bail
      return encodedStrings[31] + filePath + encodedStrings[5] + e.getMessage();
    }
    byte[] fileBytes = new byte[4096];
    byte[] strictBytes = new byte[4096];
    int filePos = 0;
    try
    {
      int length;

      // check strict BOM
      while ( strictBOM != null && filePos < strictBOM.limit() )
      {
        length = fileStream.read(
          fileBytes,0,strictBOM.limit() - filePos);
        if ( length < 0 )
        {
          break;
        }
        try
        {
          strictBOM.get(strictBytes,0,length);
        } catch (BufferUnderflowException e)
        {
          // the files are different at this point.
          return encodedStrings[56] + filePath + encodedStrings[55] + (filePos + length);
        }
        for ( int i = 0; i < length; i++ )
        {
          if ( fileBytes[i] != strictBytes[i] )
          {
            return encodedStrings[56] + filePath + encodedStrings[55] + (filePos + i);
          }
        }
        filePos += length;
      }

      // check text
      while ( (length = fileStream.read(fileBytes,0,4096)) >= 0)
      {
        try
        {
          strictTextData.get(strictBytes,0,length);
        } catch (BufferUnderflowException e)
        {
          // the files are different at this point.
          return encodedStrings[56] + filePath + encodedStrings[55] + (filePos + length);
        }
        for ( int i = 0; i < length; i++ )
        {
          if ( fileBytes[i] != strictBytes[i] )
          {
            return encodedStrings[56] + filePath + encodedStrings[55] + (filePos + i);
          }
        }
        filePos += length;
      }
    } catch (IOException e)
    {
      return fileWriteErrorMessage(e,file,encodedStrings[30]);
    } finally
    {
      // make sure we release our file lock and close the stream
      releaseLock(fileLock,filePath);
      closeQuietly(fileStream);
    }
    if ( filePos < expectedLength )
    {
      // we expected some data and got less.
      return encodedStrings[35] + filePath + encodedStrings[58] + filePos;
    }
    return null; // passed
  }


  /** Writes a file, first asking the user to confirm overwriting an existing file
      if <CODE>deleteAllowed</CODE> is true.
   */
  public static boolean saveFileWithDialog(
    File file,
    Charset charset,
    boolean useBOM,
    String fileData,
    boolean deleteAllowed,
    boolean showErrorMessage,
    Component window )
  {
    final char[] chars = fileData.toCharArray();
    return saveCharsWithDialog(
      file
      ,charset
      ,useBOM
      ,chars
      ,chars.length
      ,deleteAllowed
      ,showErrorMessage
      ,window
    );
  }


  /** Writes a file, first asking the user to confirm overwriting an existing file
      if <CODE>deleteAllowed</CODE> is true.
      <p>
      Shows the error if writing fails and <CODE>showErrorMessage</CODE> is true.
      Returns true on success.
   */
  public static boolean saveCharsWithDialog(
    File file,
    Charset charset,
    boolean useBOM,
    char[] chars,
    int length,
    boolean deleteAllowed,
    boolean showErrorMessage,
    Component window )
  {
    if ( deleteAllowed && file.exists() )
    {
      // prompt for overwrite permission
      if ( !PromptDialog.confirmFile(window,file) )
      {
        return false; // user canceled
      }
    }

    // Write file
    final String error = FileUtils.writeChars(
      file
      ,charset
      ,chars
      ,length
      ,useBOM ? EnumSet.of(WriteOption.BOM) : EnumSet.noneOf(WriteOption.class)
    );

    if ( error != null )
    {
      if ( showErrorMessage )
      {
        PromptDialog.showError(window,error);
      }
      return false;
    }

    return true;
  }


  /** Writes text to a file, optionally with a byte order mark.
      Returns an error message, or null on success.
   */
  public static String writeText(
    File file,
    Charset charset,
    boolean useBOM,
    String fileData )
  {
    final char[] chars = fileData.toCharArray();
    return writeChars(
      file
      ,charset
      ,chars
      ,chars.length
      ,useBOM ? EnumSet.of(WriteOption.BOM) : EnumSet.noneOf(WriteOption.class)
    );
  }


  /** Encodes the chars with the given charset and writes them to the file. With the
      CHECK option the written file is verified; if that fails, the file is written
      and verified once more. Returns an error message, or null on success.
   */
  public static String writeChars(
    File file,
    Charset charset,
    char[] chars,
    int length,
    EnumSet<WriteOption> options )
  {
    final boolean userSave = options.contains(WriteOption.USER_SAVE);

    // Make a ByteBuffer out of the chars for writing to the file.
    final ByteBuffer strictTextData;
    try
    {
      strictTextData = CharsetUtil.encode(chars,0,length,charset);
    } catch (PostScriptDataException ex)
    {
      // scrap and bail
      final int irritantPos = ex.getOffset();
      String position = "";
      if ( irritantPos >= 0 )
      {
        position = encodedStrings[6] + TextUtils.describePosition(chars,length,irritantPos) + "";
      }
      return encodedStrings[8] + ex.getMessage() + position;
    }

    FileOutputStream fileStream;
    try
    {
      fileStream = new FileOutputStream(file);
    } catch (FileNotFoundException e)
    {
      return fileOpenErrorMessage(e,file,encodedStrings[4]);
    }
    String filePath = file.getAbsolutePath();
    FileLock fileLock;
    try
    {
      fileLock = lockChannel(fileStream.getChannel(),false,filePath);
    } catch (IOException e)
    {
      // bail
      closeQuietly(fileStream);
      return encodedStrings[3] + filePath + encodedStrings[5] + e.getMessage();
    }
    
    // Optionally include a byte order mark
    ByteBuffer utf16BomData = null;
    if(options.contains(WriteOption.BOM))
    {
      byte[] BOM = CharsetUtil.getByteOrderMark(charset);
      if ( BOM != null )
      {
        utf16BomData = ByteBuffer.wrap(BOM);
      }
    }
    try
    {
      if ( utf16BomData != null )
      {
        // write byte order mark to file
        fileStream.getChannel().write(utf16BomData);
      }
      // write encoded text data to file
      fileStream.getChannel().write(strictTextData);
      fileStream.flush();
    } catch (IOException e)
    {
      return fileWriteErrorMessage(e,file,encodedStrings[4]) +
        encodedStrings[0];
    } finally
    {
      // make sure we release our file lock and close the stream
      releaseLock(fileLock,filePath);
      closeQuietly(fileStream);
    }
    if ( options.contains(WriteOption.CHECK) == false )
    {
      // skip verification
      return null; // done
    }

    if ( utf16BomData != null ) utf16BomData.rewind();
    strictTextData.rewind();
    if ( FileUtils.verifyFileContent(
      file
      ,utf16BomData
      ,strictTextData
      ,options.contains(WriteOption.DETAIL_CHECK)
    ) == null )
    {
      // verification passed
      return null;
    }

    // verification failed: write the file once more
    FileOutputStream realFileStream;
    try
    {
      realFileStream = new FileOutputStream(file);
    } catch (FileNotFoundException e)
    {
      return fileOpenErrorMessage(e,file,encodedStrings[4]);
    }
    if ( utf16BomData != null )
    {
      // rewind buffer
      utf16BomData.rewind();
    }
    // rewind buffer
    strictTextData.rewind();
    FileLock lock;
    try
    {
      lock = lockChannel(realFileStream.getChannel(),false,filePath);
    } catch (IOException e)
    {
      // bail
      closeQuietly(realFileStream);
      return encodedStrings[3] + filePath + encodedStrings[5] + e.getMessage();
    }
    try
    {
      if ( utf16BomData != null )
      {
        // write byte order mark to file
        realFileStream.getChannel().write(utf16BomData);
      }
      // write encoded text data to file
      realFileStream.getChannel().write(strictTextData);
      realFileStream.flush();
    } catch (IOException e)
    {
      return fileWriteErrorMessage(e,file,encodedStrings[4]) +
        encodedStrings[7] + (userSave ? encodedStrings[2] : "");
    } finally
    {
      // make sure we release our file lock and close the stream
      releaseLock(lock,filePath);
      closeQuietly(realFileStream);
    }
    if ( utf16BomData != null ) utf16BomData.rewind();
    strictTextData.rewind();
    final String verification = FileUtils.verifyFileContent(
      file,
      utf16BomData,strictTextData,
      options.contains(WriteOption.DETAIL_CHECK)
    );
    if ( verification == null )
    {
      return null; // SUCCESS!!
    }
    return encodedStrings[1] + verification;
  }


  public static boolean deleteDirectoryContents(
    File directory,
    String errorMessageDesc )
  {
    File[] files = directory.listFiles();
    if ( files == null )
    {
      // nothing to delete
      return true;
    }
    boolean errorsEncountered = false;
    for ( int i=0; i<files.length; i++ )
    {
      if ( files[i].isFile() )
      {
        if ( !files[i].delete() )
        {
          errorsEncountered = true;
        }
      } else if ( DirectoryUtil.isDirectory(files[i]) )
      {
        if ( !deleteDirectoryContents(files[i],null) )
        {
          errorsEncountered = true;
        } else
        {
          if ( !files[i].delete() )
          {
            errorsEncountered = true;
          }
        }
      }
    }
    if ( errorsEncountered && (errorMessageDesc != null) )
    {
      System.err.println(
          encodedStrings[78] +
          directory.getAbsolutePath() +
          encodedStrings[76] +
          errorMessageDesc +
          encodedStrings[79]);
    }
    return !errorsEncountered;
  }


  /** Returns true if <code>child</code> lies inside the directory <code>ancestor</code>.
   */
  public static boolean isChildOf( File ancestor, File child )
  {
    if ( ! DirectoryUtil.isDirectory(ancestor) ) return false;
    String ancestorPath = ancestor.getAbsolutePath();
    String childPath = child.getAbsolutePath();
    if ( ! childPath.startsWith(ancestorPath) ) return false;
    int ancestorPathLength = ancestorPath.length() -
        (ancestorPath.endsWith(File.separator) ? 1:0);
    if ( childPath.length() <= ancestorPathLength ) return false;
    if ( childPath.charAt(ancestorPathLength) != File.separatorChar ) return false;
    return true;
  }


  /** If <code>file</code> is a directory, returns <code>file</code> itself. If <code>file</code>
      is not a directory, then returns its parent <code>File</code>.
      If <code>file</code> is null, returns null.
   */
  public static File parentDirectory( File file )
  {
    if ((file!=null) && (!DirectoryUtil.isDirectory(file))) return file.getParentFile(); else return file;
  }


  public static File commonParentOf( List files )
  {
    if ( files.size() == 0 ) return null;
    if ( files.size() == 1 ) return parentDirectory((File) files.get(0));
    File commonAncestor = commonAncestor(
      (File) files.get(0),
      (File) files.get(1)
    );
    int i = 2;
    while ( (i < files.size()) && (commonAncestor != null) )
    {
      commonAncestor = commonAncestor(
        commonAncestor,(File) files.get(i++));
    }
    return commonAncestor;
  }


  /** Returns the common ancestor of <code>file1</code> and <code>file2</code>, if any.
   */
  public static File commonAncestor( File file1, File file2 )
  {
    if ( (file1 == null) || (file2 == null) ) return null;
    file1 = parentDirectory(file1);
    file2 = parentDirectory(file2);
    String path1 = file1.getAbsolutePath();
    String path2 = file2.getAbsolutePath();
    if ( !path1.endsWith(File.separator) ) path1 = path1 + File.separator;
    if ( !path2.endsWith(File.separator) ) path2 = path2 + File.separator;
    int pathLength = Math.min(path1.length(),path2.length());
    int i = 0;
    int lastSeparator = 0;
    while ( (i < pathLength) && (path1.charAt(i) == path2.charAt(i)) )
    {
      // Remember the last separator
      // character common to both.
      if ( path1.charAt(i) == File.separatorChar ) lastSeparator = i;
      i++;
    }
    if ( lastSeparator == 0 ) return null; // no common ancestor
    return new File(path1.substring(0,lastSeparator+1));
  }


  /** Returns a name for a file based on <CODE>sibling</CODE>'s name, with
      <CODE>dittoExtension</CODE> stripped and <CODE>exampleExtension</CODE> appended,
      followed by the sibling's parent path if it has one. If <CODE>sibling</CODE> is
      null, returns <CODE>fileName</CODE> with <CODE>exampleExtension</CODE> appended.
   */
  public static String siblingFileName(
    String fileName,
    File sibling,
    String exampleExtension,
    String dittoExtension )
  {
    if ( sibling == null )
    {
      return fileName + exampleExtension;
    }
    String dittoFileName = sibling.getName();
    if ( (dittoExtension != null) && dittoFileName.endsWith(dittoExtension) )
    {
      dittoFileName = dittoFileName.substring(
        0,
        dittoFileName.length() - dittoExtension.length());
    }
    if ( parentPath(sibling) == null )
    {
      return dittoFileName + exampleExtension;
    } else
    {
      return dittoFileName + exampleExtension + encodedStrings[41] + parentPath(sibling);
    }
  }


  /** Returns the absolute path of the file's parent directory, or null if it has none.
   */
  public static String parentPath( File file )
  {
    final File directory = file.getParentFile();
    if ( directory != null )
    {
      return directory.getAbsolutePath();
    } else
    {
      return null;
    }
  }


  /** Convenience method provides result of <CODE>parentPath(new File(filePath))</CODE>.
   */
  public static String parentPathOf( String filePath )
  {
    return parentPath(new File(filePath));
  }


  public static File createNamedTempDir( String name )
  {
    final String tmpDir = SystemUtils.getProperty(encodedStrings[64]);
    int i = 0;
    while ( true )
    {
      File file = new File(tmpDir,name+i);
      if ( !file.exists() )
      {
        if ( file.mkdir() ) return file;
        else // out of ideas
        {
          if ( i > 1000 ) return null;
        }
      }
      i++;
    }
  }


  public static void collectFiles( File file, Set collected )
  {
    collected.add(file);
    File[] children = file.listFiles();
    if ( children == null ) return;
    for ( int i=0; i<children.length; i++ )
    {
      if ( collected.contains(children[i]) ) continue;
      collectFiles(children[i],collected);
    }
  }


  /** Returns a copy of <CODE>original</CODE> with its absolute path normalized by
      {@link #canonicalPath(String) canonicalPath}.
   */
  public static File canonicalFile( File original )
  {
    String canonicalPath = canonicalPath(original.getAbsolutePath());
    return new File(canonicalPath);
  }


  /** Returns <CODE>original</CODE> rebuilt from its path elements, with parent
      references paired off against the elements they cancel.
   */
  public static String canonicalPath( String original )
  {
    File file = new File(original);
    List pathElements = new ArrayList();
    while ( file != null )
    {
      String fileName = file.getName();
      File parent = file;
      file = file.getParentFile();
      if ( (file == null) && (fileName.length() == 0) )
      {
        // this is the root
        String path = parent.getPath();
        if ( path.endsWith(File.separator) )
        {
          path = path.substring(0,path.length()-1);
        }
        pathElements.add(path);
      } else if ( fileName.length() > 0 )
      {
        pathElements.add(fileName);
      }
    }
    int N = pathElements.size();
    List trimmedPathElements = new ArrayList(N);
    int ups = 0;
    for ( int i=0; i<N; i++ )
    {
      String element = (String) pathElements.get(i);
      if ( element.equals("") ) continue;
      if ( element.equals(encodedStrings[50]) )
      {
        ups++;
      } else if ( (ups>0) && (i < (N-1)) )
      {
        ups--; // remove pair
      } else
      {
        trimmedPathElements.add(element);
      }
    }
    StringBuilder trimmedPath = new StringBuilder();
    int T = trimmedPathElements.size();
    trimmedPath.append((String) trimmedPathElements.get(T-1));
    for ( int i=T-2; i>=0; i-- )
    {
      trimmedPath.append(File.separatorChar);
      trimmedPath.append((String) trimmedPathElements.get(i));
    }
    return trimmedPath.toString();
  }


  /** Deletes the file, printing a warning if it still exists afterwards.
   */
  public static void deleteOrWarn( File file, String reason )
  {
    if ( file.delete() )
    {
      return;
    }
    if ( !file.exists() )
    {
      return; // already gone
    }
    System.err.println(
        encodedStrings[75] +
        file.getAbsolutePath() +
        encodedStrings[76] +
        reason +
        encodedStrings[74]);
  }


  public static URL toUrl( File file )
  {
    try
    {
      return file.toURI().toURL();
    } catch (MalformedURLException e)
    {
      return null;
    }
  }


  public static File uriToFile( URI uri )
  {
    if ( uri.getScheme().equals(encodedStrings[21]) )
    {
      return new File(uri);
    } else
    {
      return null;
    }
  }


  /** Opens a URL and returns its contents as text.
   */
  public static String readUrlText(
    URL url,
    Charset charset )
  {
    InputStream stream;
    try
    {
      stream = url.openStream();
    } catch (IOException e)
    {
      return null;
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(stream,charset));
    StringBuilder bufferedString = new StringBuilder();
    try
    {
      String line;
      while ( (line = in.readLine()) != null )
      {
        bufferedString.append(line);
        bufferedString.append('\n');
      }
    } catch (IOException e)
    {
      // return what was read so far
    } finally
    {
      closeQuietly(in);
    }
    return bufferedString.toString();
  }


  public static File createTempDir()
  {
    for ( int i=0; i<10; i++ )
    {
      File tmpFile;
      try
      {
        tmpFile = File.createTempFile(encodedStrings[73],"");
      } catch (IOException e)
      {
        continue;
      }
      final File tmpDir;
      if ( !tmpFile.delete() )
      {
        if ( tmpFile.exists() )
        {
          System.err.println(
            encodedStrings[72] +
            tmpFile.getAbsolutePath() +
            encodedStrings[70]);
          // continue anyway
        }
      }
      tmpDir = new File(tmpFile.getParentFile(),tmpFile.getName() + encodedStrings[71]);
      if ( !tmpDir.exists() && tmpDir.mkdir() ) return tmpDir;
    }
    return null;
  }


  public static FileLock lockChannel(
    FileChannel channel,
    boolean shared,
    String filePath )
    throws IOException
  {
    return lockRegion(channel,0,Long.MAX_VALUE,shared,filePath);
  }


  public static String lockDescriptions()
  {
    StringBuilder buf = new StringBuilder();
    buf.append(encodedStrings[40]);
    for ( Iterator iter = lockRegistry.values().iterator(); iter.hasNext(); )
    {
      buf.append(encodedStrings[39])
        .append(iter.next())
        .append(encodedStrings[37]);
    }
    buf.append(encodedStrings[38]);
    return buf.toString();
  }


  public static FileLock lockRegion(
    FileChannel channel,
    long offset,
    long size,
    boolean shared,
    String filePath )
    throws IOException
  {
    try
    {
      return tryLockRegion(channel,offset,size,shared,filePath);
    } catch (OverlappingFileLockException e)
    {
      String lockDescrips = lockDescriptions();
      String stackTrace = StackTraceText.stackTraceToString(new RuntimeException());
      throw new RuntimeException(
        e.getMessage() + encodedStrings[42] + lockDescrips + encodedStrings[44] + filePath + encodedStrings[45] +
        System.currentTimeMillis() + "\n" + stackTrace + encodedStrings[43]
        );
    }
  }


  public static FileLock tryLockRegion(
    FileChannel channel,
    long offset,
    long size,
    boolean shared,
    String filePath )
    throws IOException
  {
    String lockInfo =
      encodedStrings[46] +
      filePath +
      encodedStrings[48] +
      System.currentTimeMillis() +
      encodedStrings[47] +
      StackTraceText.stackTraceToString(new RuntimeException());
    FileLock lock = null;
    try
    {
      lock = channel.tryLock(offset,size,shared);
    } catch (ClosedChannelException e)
    {
      throw e;
    } catch (IOException e)
    {
      return null;
    } catch (java.lang.Error e)
    {
      if ( e.getCause() instanceof IOException )
      {
        return null;
      } else
      {
        throw e;
      }
    }
    if ( lock != null )
    {
      lockRegistry.put(lock,lockInfo);
      return lock;
    }
    // try, try again
    try
    {
      lock = channel.tryLock(offset,size,shared);
    } catch (ClosedChannelException e)
    {
      throw e;
    } catch (IOException e)
    {
      return null;
    } catch (java.lang.Error e)
    {
      if ( e.getCause() instanceof IOException )
      {
        return null;
      } else
      {
        throw e;
      }
    }
    if ( lock != null )
    {
      lockRegistry.put(lock,lockInfo);
      return lock;
    }
    ThreadUtil.sleepQuietly(10);
    // try, try again
    try
    {
      lock = channel.tryLock(offset,size,shared);
    } catch (ClosedChannelException e)
    {
      throw e;
    } catch (IOException e)
    {
      return null;
    } catch (java.lang.Error e)
    {
      if ( e.getCause() instanceof IOException )
      {
        return null;
      } else
      {
        throw e;
      }
    }
    if ( lock != null )
    {
      lockRegistry.put(lock,lockInfo);
      return lock;
    }
    ThreadUtil.sleepQuietly(100);
    // try, try again
    try
    {
      lock = channel.tryLock(offset,size,shared);
    } catch (ClosedChannelException e)
    {
      throw e;
    } catch (IOException e)
    {
      return null;
    } catch (java.lang.Error e)
    {
      if ( e.getCause() instanceof IOException )
      {
        return null;
      } else
      {
        throw e;
      }
    }
    if ( lock != null )
    {
      lockRegistry.put(lock,lockInfo);
      return lock;
    }
    // nothing left to try
    throw new IOException(encodedStrings[49]);
  }


  public static RandomAccessFile openRandomAccess( File file )
    throws FileNotFoundException
  {
    try
    {
      return new RandomAccessFile(file,encodedStrings[68]);
    } catch (FileNotFoundException e)
    {
      if ( !file.exists() )
      {
        throw e;
      }
    }
    System.err.println(encodedStrings[69]);
    try
    {
      return new RandomAccessFile(file,encodedStrings[68]);
    } catch (FileNotFoundException e)
    {
      if ( !file.exists() )
      {
        throw e; // someone deleted it
      }
    }
    System.err.println(
      encodedStrings[67]);
    ThreadUtil.sleepQuietly(10);
    try
    {
      return new RandomAccessFile(file,encodedStrings[68]);
    } catch (FileNotFoundException e)
    {
      if ( !file.exists() )
      {
        throw e; // someone deleted it
      }
    }
    System.err.println(
      encodedStrings[66]);
    ThreadUtil.sleepQuietly(100);
    return new RandomAccessFile(file,encodedStrings[68]);
  }


  public static FileOutputStream openOutputStream( File file )
    throws FileNotFoundException
  {
    try
    {
      return new FileOutputStream(file);
    } catch (FileNotFoundException e)
    {
      if ( !file.exists() )
      {
        throw e;
      }
    }
    System.err.println(
      encodedStrings[53]);
    try
    {
      return new FileOutputStream(file);
    } catch (FileNotFoundException e)
    {
      if ( !file.exists() )
      {
        throw e; // someone deleted it
      }
    }
    System.err.println(
      encodedStrings[51]);
    ThreadUtil.sleepQuietly(10);
    try
    {
      return new FileOutputStream(file);
    } catch (FileNotFoundException e)
    {
      if ( !file.exists() )
      {
        throw e; // someone deleted it
      }
    }
    System.err.println(
      encodedStrings[52]);
    ThreadUtil.sleepQuietly(100);
    return new FileOutputStream(file);
  }


  private static char[] toXorChars( String text )
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
      chars[0] = ((char)(chars[0] ^ 0x1F));
    return chars;
  }


  private static String decryptString( char[] chars )
  {
    for (int i = 0; i < chars.length; i++)
    {
      chars[i] = ((char)(chars[i] ^
        (
        i % 5 == 0 ? 28 :
        i % 5 == 1 ? 114 :
        i % 5 == 2 ? 119 :
        i % 5 == 3 ? 80 :
        31)));
    }
    return new String(chars).intern();
  }

}
