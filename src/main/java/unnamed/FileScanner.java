/*
 * Checks source files by formatting them and comparing the results. discover opens an output queue
 * on the primary session and starts a background thread with its own options instance. scanFiles
 * gathers the files and tokenizes each one with the kind TokenKinds reports. For each of sixteen
 * flag combinations it formats, round-trips, compares adjacent lines, compacts, re-tokenizes and
 * re-formats the text, checking the result against the first formatting. Messages go to the queue,
 * or to standard error when it is null, and a completed scan ends with a summary of counts.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

public final class FileScanner
{
    private FileScanner()
    {
    }

    public static void discover( final java.util.List roots, final Charset mChar, final boolean pRecurse, final FileFilter fFilter)
    {
        // A null queue means no session output is available, and nothing is scanned.
        OutputQueue outQueue= ConnectionManager.getPrimarySession().beginSession( strings[1], strings[0]);
        if( outQueue == null)
            return;

        // A separate OptionsStore instance, seeded with the project's selected index, is handed to
        // the thread, which may change its index and flags.
        final OptionsStore pOpt= new OptionsStore( 4);
        pOpt.setSelectedIndex( OptionsStore.getProjectSettings().getSelectedIndex());
        final FileCheckThread pThread= new FileCheckThread( roots, mChar, pRecurse, fFilter, pOpt, outQueue);
        pThread.start();
    }

    /**
     * Sends a plain message to the queue, or prints it to standard error without a newline when
     * there is no queue.
     */
    private static void msg( final OutputQueue outQueue, final String mRon)
    {
        if( outQueue == null)
        {
            System.err.print( mRon);
        } else
        {
            outQueue.enqueue ( mRon, null);
        }
    }

    /**
     * Like msg but passes the extra int and boolean to enqueueDetailed; the standard error path
     * drops them.
     */
    private static void argh( final OutputQueue outQueue, final String mRon, final int cOn, final boolean mIn)
    {
        if( outQueue == null)
        {
            System.err.print( mRon);
        } else
        {
            outQueue.enqueueDetailed ( mRon, null, cOn, mIn);
        }
    }

    /**
     * Works in four stages: collect files, reset the character tables, check each file over
     * sixteen flag combinations, then report totals. It returns at once, with no summary, when the
     * queue's discardOnError is set, which is tested before each file and each run. mOptions is
     * changed in place: its selected index follows each file's kind and its four booleans keep the
     * values of the last run.
     */
    static void scanFiles( final java.util.List fFileList, final Charset mChar, final boolean sPatch, final FileFilter fFil, final OptionsStore mOptions, final OutputQueue outQueue)
    {
        // Indexed by character code 0-255: lCmp says whether a current-line character may face a
        // previous-line character, while nFlag and cFlag mark the characters the line comparison
        // tests on the current and previous line.
        final boolean[][] lCmp= new boolean[ 256][ 256];
        final boolean[] nFlag= new boolean[ 256];
        final boolean[] cFlag= new boolean[ 256];

        mOptions.setModified( true);
        argh( outQueue, "\n", 0, true);
        argh( outQueue, strings[11], 1, true);
        // Working copy of the roots; the loop appends directory entries to it while iterating, so
        // the walk is breadth-first and ends when the index catches up with the list size.
        final java.util.List mList= new java.util.ArrayList( fFileList);
        int     gLen           = 0;

        int     nbrFilesChecked= 0;
        int     nbrFilesIncorrect= 0;
        int     nbrFilesPatched= 0;
        int     nbrReps        = 0;
        // A set, so a file reached twice by the same path is checked once.
        final Set<File> fFiles= new java.util.HashSet< File>();
        for( int i= 0; i < mList.size(); i++)
        {
            final File mF= ( File)mList.get( i);
            if( mF.isFile() && ( fFil == null || fFil.accept( mF)))
            {
                // Post-increment makes the test see 0 through 100000 as allowed, so 100001 files
                // are accepted and the next one ends the whole collection loop with two messages.
                if( nbrReps++ > 100000)
                {
                    msg( outQueue, strings[17]);
                    msg( outQueue, strings[31]);
                    break;
                } else
                {
                    fFiles.add( mF);
                }
            } else if( DirectoryUtil.isDirectory( mF))
            {
                // Directories are expanded only when sPatch is true, so with it false a directory
                // root adds nothing; entries that are neither files nor directories, and files the
                // filter rejects, are ignored.
                if( sPatch)
                {
                    final File[] fList= mF.listFiles();
                    // listFiles gives null when the directory cannot be listed; such a directory
                    // adds nothing.
                    if( fList != null)
                    {
                        boolean cRec= false;
                        for( int j= 0; j < fList.length; j++)
                        {
                            final File pF= fList[ j];
                            if( pF.getName().equals( strings[42]))
                                cRec= true;
                        }
                        // with the marker entry present only subdirectories are followed
                        for( int j= 0; j < fList.length; j++)
                        {
                            final File pF= fList[ j];
                            if( cRec && !DirectoryUtil.isDirectory( pF))
                                continue;
                            mList.add( pF);
                        }
                    }
                }
            }
        }

        // character pair table; each list holds pairs of zero-terminated groups
        {
            final int[] cList= new int[] { 0};
            final int[] nList= new int[] { 0};
            // Starts with every pair allowed and no character flagged.
            for( int i= 0; i < 256; i++)
            {
                for( int j= 0; j < 256; j++)
                {
                    lCmp[ i][ j]= true;
                }
                nFlag[ i]= false;
                cFlag[ i]= false;
            }
            for( int i= 0; cList[ i] != 0; i++)
            {
                int lI= i;
                while( cList[ lI] != 0)
                {
                    for( int j= 0; j < 256; j++)
                    {
                        lCmp[ j][ cList[ lI]]= false;
                    }
                    cFlag[ cList[ lI]]= true;
                    lI++;
                }
                i= lI+1;
                while( cList[ i] != 0)
                    i++;
            }
            for( int i= 0; nList[ i] != 0; i++)
            {
                int lI= i;
                while( nList[ lI] != 0)
                {
                    for( int j= 0; j < 256; j++)
                    {
                        lCmp[ nList[ lI]][ j]= false;
                    }
                    nFlag[ nList[ lI]]= true;
                    lI++;
                }
                i= lI+1;
                while( nList[ i] != 0)
                    i++;
            }
            for( int i= 0; cList[ i] != 0; i++)
            {
                int mI= i;
                while( cList[ mI] != 0)
                    mI++;
                mI++;
                int lI= i;
                while( cList[ lI] != 0)
                {
                    int nI= mI;
                    while( cList[ nI] != 0)
                    {
                        lCmp[ cList[ nI]][ cList[ lI]]= true;
                        nI++;
                    }
                    lI++;
                }
                i= mI+1;
                while( cList[ i] != 0)
                    i++;
            }
            for( int i= 0; nList[ i] != 0; i++)
            {
                int mI= i;
                while( nList[ mI] != 0)
                    mI++;
                mI++;
                int lI= i;
                while( nList[ lI] != 0)
                {
                    int nI= mI;
                    while( nList[ nI] != 0)
                    {
                        lCmp[ nList[ lI]][ nList[ nI]]= true;
                        nI++;
                    }
                    lI++;
                }
                i= mI+1;
                while( nList[ i] != 0)
                    i++;
            }
        }

        int    nbrOfLines= 0;
        List<File> mListF= new java.util.ArrayList< File>( fFiles);
        // Files are checked in File's natural order, so message order does not depend on the set's
        // hash order.
        Collections.sort( mListF);
        for( final File mF:mListF)
        {
          if( outQueue != null && outQueue.discardOnError)
              return;

          // Counted before the existence check, so files that vanished or cannot be opened still
          // count as checked.
          nbrFilesChecked++;
            final String mFname= mF.getAbsolutePath();

            if( !mF.exists())
            {
                msg( outQueue, strings[18]+mFname+strings[19]);
            } else
            {
                final char[] eCrD, mCs;
                final InputStreamReader ois;
                try
                {
                    ois= new InputStreamReader(new FileInputStream( mF), mChar);
                } catch( final FileNotFoundException ex)
                {
                    msg( outQueue, strings[39]+mFname+strings[26]);
                    continue;
                }
                // Holds the file's byte length in chars plus two spare slots; the slot after the
                // text receives the zero terminator written below.
                mCs= new char[ ( int) mF.length()+2];
                gLen= ( int) mF.length();
                int ix= 0;
                try
                {
                    // Reads until the byte-length count of chars has arrived or read reports end
                    // of stream; text that decodes to fewer chars ends on end of stream.
                    while( gLen > 0)
                    {
                        final int rk= ois.read( mCs, ix, gLen);
                        if( rk <= 0)
                            break;
                        gLen-= rk;
                        ix+= rk;
                    }
                } catch( final IOException ex)
                {
                    // A read error discards everything read, so the file is treated as empty.
                    ix= 0;
                }
                gLen= ix;
                // An empty result from a non-empty file is reported, but the file is still
                // processed as empty text.
                if( gLen == 0 && mF.length() != 0)
                {
                    msg( outQueue, strings[30]+mFname+strings[34]);
                }

                FileUtils.closeQuietly( ois);

                // Zero-terminates the text; the slots after it are zero as well, since new char
                // arrays start zeroed.
                mCs[ gLen]= 0;

                final List mLFile= TokenKinds.findKinds( mFname);

                // A file with no known kind is skipped silently; with more than one kind it is
                // reported as ambiguous and skipped.
                if( mLFile == null)
                    continue;

                if( mLFile.size() > 1)
                {
                    msg( outQueue, strings[20]+mFname+strings[6]+strings[9]);
                    continue;
                }

                // The single kind is an Integer index; it selects the options and decides the
                // tokenizer choice here and after compaction.
                final int sifx= ( ( Integer) mLFile.get( 0)).intValue();

                mOptions.setSelectedIndex( sifx);

                // eCrD is copied before any tokenizer or formatter sees mCs and is the reference
                // for the round-trip check.
                eCrD= new char[ mCs.length];
                System.arraycopy( mCs, 0, eCrD, 0, mCs.length);
                final Object fTest;
                // Both tokenizers receive the whole buffer length, trailing zero slots included; a
                // String result is an error message, anything else is the int[] token data used
                // below.
                if( TokenKinds.isWhitespaceLike( sifx))
                {
                    fTest= TokenKinds.tokenizeWithPatterns( mOptions, mCs, mCs.length, mChar, mFname);
                } else
                {
                    fTest= TokenKinds.tokenizeWithCharset( mOptions, mCs, mCs.length, mChar, mFname);
                }
                if( fTest instanceof String)
                {
                    msg( outQueue, ( String)fTest);
                    nbrFilesIncorrect++;
                } else
                {
                    // try all 16 combinations of the four option flags
                    runs:
                    for( int pRun= 0; pRun < 16; pRun++)
                    {
                      if( outQueue != null && outQueue.discardOnError)
                          return;

                        int ln= 1;
                        // pRun's bits map 8 to flag 4, 4 to flag 3, 2 to flag 0 and 1 to flag 2;
                        // for example pRun 5 (binary 0101) sets flags 3 and 2 and clears flags 4
                        // and 0.
                        mOptions.setBoolean( 4, ( pRun&8) != 0);
                        mOptions.setBoolean( 3, ( pRun&4) != 0);
                        mOptions.setBoolean( 0, ( pRun&2) != 0);
                        mOptions.setBoolean( 2, ( pRun&1) != 0);
                        final int[] clEn= ( int[])fTest;
                        // Formats the read buffer with the run's flags; fFunt supplies the chars,
                        // per-char flags, lastIndex and lineFlags for every later step of this
                        // run.
                        final Edit fFunt= SourceFormatter.format( mOptions, mCs, mCs.length, clEn);
                        // When formatting does not round-trip to the copied text, the file is
                        // counted as patched and no further runs are tried for it.
                        if( !ContextOwner.verifyRoundTrip( eCrD, eCrD.length, fFunt.chars,
                        fFunt.flags, fFunt.lastIndex, TokenKinds.isBold( mOptions.getSelectedIndex())))
                        {
                            msg( outQueue, mFname+strings[4]+describe( mOptions)+strings[23]);
                            nbrFilesPatched++;
                            break;
                        }
                        // The expanded runs give the text and per-char flags for the line
                        // comparison; bit 0x200 and bits 0-1 of these flags drive the line states.
                        final ExpandedRuns mFun=
                            GlyphCache.buildExpandedRuns( fFunt.chars,
                            fFunt.flags, fFunt.lastIndex);
                        final char[] dDText= mFun.source;
                        final char[] cFlags= mFun.target;
                        final int iSj= mFun.count;

                        int nextI= 0;
                        int nextO= 0;

                        // state of the first line: 0, 1 or 2
                        int ppState= 1;

                        // Any char without 0x200 makes the state 0 for good; otherwise the first
                        // char with bit 0 or 1 set makes it 2, and an empty line stays 1. So isPP
                        // holds only when every char of a non-empty first line has 0x200 and at
                        // least one has bit 0 or 1.
                        while( true)
                        {
                            if( dDText[ nextI] == 0 || dDText[ nextI] == '\n')
                                break;
                            else if( ( cFlags[ nextI]&0x200) == 0)
                                ppState= 0;
                            else if( ppState == 1 && ( cFlags[ nextI]&3) != 0)
                                ppState= 2;

                            nextI++;
                        }
                        final boolean isPP= ppState == 2;
                        // Steps past the first newline; nextO stays at 0, the start of the first
                        // line, which serves as the previous line.
                        if( dDText[ nextI] != 0)
                            nextI++;

                        // compare each line with the previous one character by character
                        while( dDText[ nextI] != 0)
                        {
                            // Counts each line after the first, and only during the first run, so
                            // the sixteen runs do not multiply the total.
                            if( pRun == 0)
                                nbrOfLines++;
                            int lNewLines= 0;
                            // Walks the current and previous lines in step. Bit 1 of lNewLines is
                            // set when the current line reaches its end and bit 2 when the
                            // previous one does. The pointer that reached its newline waits there,
                            // read as code 0, until the other arrives, so a shorter line is
                            // compared as if padded with 0.
                            while( true)
                            {
                                if( dDText[ nextI] == 0
                                || lNewLines == 3)
                                    break;
                                int cI= dDText[ nextI]&0xFF;
                                int cO= dDText[ nextO]&0xFF;
                                if( cI == '\n')
                                    cI= 0;
                                if( cO == '\n')
                                    cO= 0;
                                // A mismatch is a flagged character on one line that faces, on the
                                // other, a character without 0x200 or a pair
                                // lCmp[current][previous] disallows; nFlag tests the current-line
                                // character and cFlag the previous-line one.
                                if( ( cFlags[ nextI]&0x200) != 0 && nFlag[ cI]
                                    && ( ( cFlags[ nextO]&0x200) == 0 || !lCmp[ cI][ cO])
                                    || ( cFlags[ nextO]&0x200) != 0 && cFlag[ cO]
                                    && ( ( cFlags[ nextI]&0x200) == 0 || !lCmp[ cI][ cO]))
                                {
                                    // Reports both line numbers, both codes and the table values,
                                    // counts the file as patched and leaves every remaining run
                                    // for this file.
                                    msg( outQueue, mFname+""
                                    +ln+strings[8]+( ln+1)
                                    +strings[29]+strings[33]
                                    +cI
                                    +strings[43]
                                    +cO
                                    +strings[27]
                                    +nFlag[ cI]
                                    +strings[25]
                                    +lCmp[ cI][ cO]
                                    +strings[12]
                                    +cFlag[ cO]
                                    +strings[25]
                                    + lCmp[ cI][ cO]
                                    +" "
                                    + describe( mOptions)
                                    + "\n");
                                    nbrFilesPatched++;
                                    break runs;
                                } else if( dDText[ nextI] == 0
                                    || dDText[ nextI] == '\n')
                                    lNewLines|= 1;
                                else
                                    nextI++;
                                if( dDText[ nextO] == '\n')
                                    lNewLines|= 2;
                                else
                                    nextO++;
                            }
                            if( !isPP)
                                ln++;
                            // Steps both pointers past their newlines; nextO then sits at the
                            // start of the line just checked, which becomes the previous line.
                            if( dDText[ nextI] != 0)
                            {
                                nextI++;
                                nextO++;
                            }
                        }

                        // Compacts a copy of the formatted text, limited by the index TokenKinds
                        // gives for the selected kind, then re-tokenizes it with the same
                        // tokenizer choice as the read text.
                        final SizedCharArray cP=
                        buildBuffer( fFunt.chars, fFunt.flags, fFunt.lastIndex,
                        fFunt.lineFlags,
                        TokenKinds.getIndex( mOptions.getSelectedIndex()), mF);
                        final char[] dEdit= cP.chars;
                        final int dLen= cP.size;
                        final Object fOo;
                        if( TokenKinds.isWhitespaceLike( sifx))
                        {
                            fOo= TokenKinds.tokenizeWithPatterns( mOptions, dEdit, dLen, mChar, mFname);
                        } else
                        {
                            fOo= TokenKinds.tokenizeWithCharset( mOptions, dEdit, dLen, mChar, mFname);
                        }
                        // A tokenizer error here adds one to the incorrect count for each failing
                        // run and moves on to the next run, not the next file.
                        if( fOo instanceof String)
                        {
                            msg( outQueue, (String) fOo
                            +strings[36]);
                            nbrFilesIncorrect++;
                            continue;
                        }
                        // Also tokenizes with the charset tokenizer and compares its token data
                        // with fOo; for kinds that already used it both come from the same kind of
                        // call. These checks only emit messages and change no counts.
                        final Object fCd= TokenKinds.tokenizeWithCharset( mOptions, dEdit, dLen, mChar, mFname);
                        if( !( fCd instanceof String))
                        {
                            final int[] cOi= ( int[])fOo;
                            final int[] mCiOi= ( int[])fCd;
                            if( mCiOi.length != cOi.length)
                            {
                                msg( outQueue, strings[24]+mF+strings[16]+pRun+strings[35]);
                            } else
                            {
                                // Each index below dLen starts a chain in both arrays: the value
                                // at a node is compared, the next node's index is read one slot
                                // later, and a zero index ends the chain. The first differing
                                // value stops the whole comparison.
                                compare:
                                for( int i= 0; i < dLen; i++)
                                {
                                    int mCI= cOi[ i];
                                    int mCO= mCiOi[ i];
                                    while( mCI != 0)
                                    {
                                        if( cOi[ mCI] != mCiOi[ mCO])
                                        {
                                            msg( outQueue, strings[41]+mF+strings[16]+pRun+strings[35]);
                                            break compare;
                                        }
                                        mCI= cOi[ mCI+1];
                                        mCO= mCiOi[ mCO+1];
                                    }
                                }
                            }
                        }
                        final char[] fText= fFunt.chars;
                        // Formats the compacted text with its own tokens; the loop below expects
                        // the same char as the first formatting at each index below dEd.lastIndex.
                        final Edit dEd= SourceFormatter.format( mOptions, dEdit, dLen, ( int[])fOo);
                        final char[] dEb= dEd.chars;
                        final int ddF= dEd.lastIndex;
                        ln= 1;
                        int cn= 0;

                        // A line's state becomes 0 at any char without 0x200, and 2 at a char with
                        // bit 0 or 1 while the first line's state was 1; a newline advances ln and
                        // resets cn unless the state was 2.
                        int lineState= 1;
                        for( int i= 0; i < ddF; i++)
                        {
                            if( fText[ i] == '\n')
                            {
                                if( lineState != 2)
                                {
                                    ln++;
                                    cn= 0;
                                }
                                lineState= 1;
                            } else if( ( cFlags[ i]&0x200) == 0)
                                lineState= 0;
                            else if( ppState == 1 && ( cFlags[ i]&3) != 0)
                                lineState= 2;
                            cn++;
                            // The first differing char is reported with line, column and both
                            // codes, and the file is counted as patched; only this run stops, and
                            // the next flag combination is still tried.
                            if( fText[ i] != dEb[ i])
                            {
                                msg( outQueue, mFname+""
                                +ln+""+cn+""
                                +ln+""+cn+strings[10]+describe( mOptions)+strings[14]
                                +( int)fText[ i]+strings[7]+( int)dEb[ i]
                                +strings[23]);
                                nbrFilesPatched++;
                                break;
                            }
                        }
                    }
                }

                if( sifx == 3)
                {
                    final Object fCd= TokenKinds.tokenizeFallback( mOptions, eCrD, eCrD.length, mF.getAbsolutePath(), null);
                    final Object fOo= TokenKinds.tokenizeWithArray( mOptions, eCrD, eCrD.length, mF.getAbsolutePath(), null);
                    if( !( fCd instanceof String) && !( fOo instanceof String))
                    {
                        final ResultHolder mOo= ( ResultHolder)fCd;
                    }
                }
            }
        }
        // The reported incorrect total includes the patched files.
        nbrFilesIncorrect += nbrFilesPatched;
        // The summary picks a singular or plural fragment for each count and goes out through
        // enqueueDetailed with 2 and false.
        argh( outQueue, strings[32]+nbrFilesChecked+( nbrFilesChecked == 1 ? strings[28]: strings[13])+nbrOfLines+( nbrOfLines == 1 ? strings[15] : strings[38])+strings[40]+nbrFilesIncorrect+( nbrFilesIncorrect==1 ? strings[22] : strings[5])+strings[40]+nbrFilesPatched+ ( nbrFilesPatched == 1 ? strings[37] : strings[21]), 2, false);
    }

    /**
     * Lists the four run flags in the order 4, 0, 2, 3, each after its own fragment; for pRun 5 it
     * prints false, false, true, true.
     */
    private static String describe( final OptionsStore mPo)
    {
        return strings[47]+ mPo.getBoolean( 4) + strings[44]+ mPo.getBoolean( 0) + strings[45]+  mPo.getBoolean( 2) + strings[46]+  mPo.getBoolean( 3);
    }

    private static SizedCharArray buildBuffer( final char[] iuuW, final char[] cFlags, final int cLen,
    final byte[] mRows, final int vLmit, final File mF)
    {

        // The extra slot holds the zero terminator that compact writes at the new length, which is
        // at most cLen.
        final char[] sScof= new char[cLen+1];
        System.arraycopy( iuuW, 0, sScof, 0, cLen);

        final int eLen= compact( sScof, cFlags, cLen, mRows, vLmit, mF);

        final SizedCharArray lLAst= new SizedCharArray( null);
        lLAst.chars= sScof;
        lLAst.size= eLen;
        return lLAst;
    }

    // Blanks flagged characters in place and drops lines holding flagged characters
    // with bits 0-1 set; returns the new length.
    private static int compact( final char[] aArg, final char[] cFlags, final int cLen,
    final byte[] mRows, final int vLmit, final File mF)
    {
        // Works in place: outE writes and nextI reads, and outE never passes nextI, so no char is
        // overwritten before it is read.
        int outE= 0;
        int nextI= 0;

        // Skips at most vLmit leading chars that carry 0x200; for example vLmit 4 with six such
        // chars at the start skips four, and the other two are handled as flagged chars below.
        if( vLmit > 0)
            while( nextI < cLen && nextI < vLmit && ( cFlags[ nextI]&0x200) != 0)
                nextI++;

        int mCRow= 0;
        boolean isPP= false;
        while( nextI < cLen)
        {
            // Chars without 0x200, and every newline, are copied unchanged.
            if( ( cFlags[ nextI]&0x200) == 0 || aArg[ nextI] == '\n')
            {
                aArg[ outE++]= aArg[ nextI];

                int fLCtp= 0;
                if( aArg[ nextI] == '\n')
                {
                    // The dropped line's newline was just copied; taking it back keeps the dropped
                    // line from leaving a blank line.
                    if( isPP)
                    {
                        outE--;
                        isPP= false;
                    }
                    mCRow++;

                    // Past the end of mRows the row count only prints a diagnostic to standard
                    // output. Otherwise, when the new row's entry has bit 0 set and bit 1 clear,
                    // every flagged char after the newline is skipped.
                    if( mCRow >= mRows.length)
                    {
                        System.out.println( strings[3]+mCRow+strings[2]+mRows.length+strings[2]+mF);
                    } else if( nextI > 0 && ( mRows[ mCRow]&1) != 0 && ( mRows[ mCRow]&2) == 0)
                    {
                        while( nextI+1 < cLen && ( cFlags[ nextI+1]&0x200) != 0)
                        {
                            nextI++;
                            fLCtp++;
                        }
                    }

                    // With a limit, more leading flagged chars of the new line are skipped until
                    // fLCtp reaches vLmit; for vLmit 4 and six such chars with the row rule unmet,
                    // four are skipped.
                    if( vLmit > 0)
                    {
                        while( nextI+1 < cLen && fLCtp < vLmit
                            && ( cFlags[ nextI+1]&0x200) != 0)
                        {
                            fLCtp++;
                            nextI++;
                        }
                    }
                }
                nextI++;
                continue;
            }
            // A flagged char with bit 0 or 1 drops its whole line: output backs up to just after
            // the last written newline, or to 0 on the first line, and input skips to the line's
            // newline.
            if( ( cFlags[ nextI]&3) != 0)
            {
                // Stepping back once lands on the last written char, so when the current line has
                // no output yet the scan stops on the previous newline and the increment below
                // restores the position.
                if( outE > 0)
                    outE--;
                while( outE > 0 && aArg[ outE] != '\n')
                    outE--;
                if( aArg[ outE] == '\n')
                    outE++;
                while( nextI < cLen && aArg[ nextI] != '\n')
                {
                    nextI++;
                }
                // Stepping back one lets the nextI++ below land on the newline, so the next pass
                // copies it and then removes it because isPP is set.
                if( nextI < cLen)
                {
                    nextI--;
                }
                isPP= true;
            } else
            {
                // Other flagged chars become spaces, keeping the columns of what follows.
                aArg[ outE++]= ' ';
            }
            nextI++;
        }
        // Terminates the compacted text in the slot buildBuffer reserved.
        aArg[ outE]= 0;

        return outE;
    }

    /**
     * A one-char input gets an extra XOR before decodeString; longer inputs pass through as their
     * char array.
     */
    private static char[] decodeChars(String s) {
        final char[] c=s.toCharArray();if(c.length== 1)c[0]^=0x2c;return c;
    }

    /**
     * XORs each char in place with a key that cycles every five positions, then interns the
     * result.
     */
    private static String decodeString(final char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= i % 5 == 0 ? 0x21 : i % 5 == 1 ? 0x56 : i % 5 == 2 ? 0x6e : i % 5 == 3 ? 0x23 : 0x2c;
        }
        return new String(chars).intern();
    }

    /**
     * Message fragments built once at class load; discover, scanFiles, describe and compact refer
     * to them by index.
     */
    private final static String[] strings = {
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ),
            decodeString( decodeChars( "" ) )
    };

}
