package io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Specific reader to get the bases from the analysed file only asking the next base (using the `hasNext()` method).
 * Useful to avoid generating huge String||Integer representing the nucleotides when trying to parse the whole file.
 * <p>
 * NOTE: `sequenceName()` returns the name of the sequence the last read base belongs to.
 */

public abstract class AbstractBaseReader {

    protected BufferedReader reader;
    protected String thisSeq;
    protected int nextInt;
    protected final char sequencePrefix;

    /**
     * Subclass skipHeader runs before the first next(), so the first base read is past any header
     * and thisSeq may already hold a name.
     */
    protected AbstractBaseReader(String filePath, char sequencePrefix) throws IOException {
        this.reader = new BufferedReader(new FileReader(filePath));
        this.sequencePrefix = sequencePrefix;
        try {
            skipHeader();
            next();
        } catch (IOException | RuntimeException e) {
            reader.close();
            throw e;
        }
    }

    /**
     * nextInt is read one character ahead; -1 from the reader marks end of file.
     */
    public boolean hasNext() {
        return nextInt != -1;
    }

    public String sequenceName() {
        return thisSeq;
    }

    /**
     * Returns the buffered character and reads ahead, so sequenceName() can already name the next
     * sequence once a prefix line follows.
     */
    public char nextChar() throws IOException {
        if(!hasNext()) throw new EOFException("End of the file reached");
        char current = (char) nextInt;
        next();
        return  current;
    }

    protected abstract void skipHeader() throws IOException;

    /**
     * Fill the `nextInt` variable reading the next character from the file.
     */
    protected void next() throws IOException {
        // Only '\n' is skipped; a '\r' from CRLF files is returned as a base.
        nextInt = nextIntWithoutNewLine();
        if(nextInt == sequencePrefix) {
            // The rest of the prefix line, without the prefix character, becomes the sequence
            // name.
            thisSeq = reader.readLine(); // update the current sequence name
            nextInt = nextIntWithoutNewLine(); // read the first base after the sequence name
        }
    }

    /**
     * Consecutive blank lines are all skipped; -1 passes through unchanged.
     */
    protected int nextIntWithoutNewLine() throws IOException {
        int nextInt = reader.read();
        while (nextInt == '\n') {
            nextInt = reader.read();
        }
        return nextInt;
    }

    public void close() throws IOException {
        reader.close();
    }

}
