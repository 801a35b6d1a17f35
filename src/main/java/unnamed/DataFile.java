package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.zip.ZipInputStream;

public class DataFile
{
    private RandomAccessFile           raf;
    private byte[]                     data;
    private ByteArrayInputStream       byteStream;
    private DataInputStream            dataStream;



    public DataFile (URL url) throws IOException
    {
        ZipInputStream  zipStream = new ZipInputStream(url.openStream());
        try
        {
            zipStream.getNextEntry();
            ByteArrayOutputStream  byteStream = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int  size;
            while ((size = zipStream.read(buf, 0, buf.length)) >= 0)
            {
                byteStream.write(buf, 0, size);
            }
            this.data = byteStream.toByteArray();
            this.byteStream = new ByteArrayInputStream(this.data);
            this.dataStream = new DataInputStream(this.byteStream);
        }
        finally
        {
            zipStream.close();
        }
    }


    public DataFile (String fileName, boolean useRandomAccess) throws IOException
    {
        if (useRandomAccess)
        {
            this.raf = new RandomAccessFile(fileName, "");
        }
        else
        {
            File f = new File(fileName);
            long sizeLong = f.length();
            if (sizeLong > Integer.MAX_VALUE)
                throw new IOException(stringTable[2] + fileName +
                                      stringTable[1] + stringTable[3]);
            int  sizeInt = (int) sizeLong;
            this.data = new byte[ sizeInt];
            FileInputStream  stream = new FileInputStream(f);
            try
            {
                if (stream.read(this.data) != sizeInt)
                    throw new IOException(stringTable[0]);
                this.byteStream = new ByteArrayInputStream(this.data);
                this.dataStream = new DataInputStream(this.byteStream);
            }
            finally
            {
                stream.close();
            }
        }
    }


    public void seek (int offset) throws IOException
    {
        if (this.raf != null)
            this.raf.seek(offset);
        else
        {
            this.byteStream.reset();
            this.byteStream.skip(offset);
        }
    }


    public DataInput getInput ()
    {
        if (this.raf != null)
            return this.raf;
        return this.dataStream;
    }


    public void close () throws IOException
    {
        if (this.raf != null)
            this.raf.close();
        else
            this.dataStream.close();
    }


    public int discardConsumed () throws IOException
    {
        if (this.raf != null)
            return (int) this.raf.getFilePointer();

        this.dataStream.close();
        int  avail = this.byteStream.available();
        int  consumed = this.data.length - avail;
        byte[]  newData = new byte[avail];
        System.arraycopy(this.data, consumed, newData, 0, avail);
        this.data = newData;
        this.byteStream = new ByteArrayInputStream(this.data);
        this.dataStream = new DataInputStream(this.byteStream);
        return 0;
    }


    public boolean isAtEnd () throws IOException
    {
        if (this.raf != null)
            return this.raf.getFilePointer() >= this.raf.length();
        return this.byteStream.available() == 0;
    }



    private static String[] stringTable = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    private static String decodeString(char[] inputArray){
        char mask = 0;
        char[] myArray = inputArray;
        int length = myArray.length;
        int offset = 0;
        while (length > offset) {
            char[] chars = myArray;
            char c = chars[offset];
            switch (offset % 5) {
                case 0: mask = 92; break;
                case 1: mask = 33; break;
                case 2: mask = 112; break;
                case 3: mask = 74; break;
                default: mask = 5; break;
            }
            chars[offset] = (char) (c ^ mask);
            offset ++;
            length = myArray.length;
        }
        return new String(myArray).intern();
    }

    private static char[] decodeChars(String input){
        char[] charArray = input.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 5;
        }
        return charArray;
    }
}
