package io;

import java.io.IOException;

/**
 * Specific reader to get the bases from the analysed file only asking the next base (using the `hasNext()` method).
 * Useful to avoid generating huge String||Integer representing the nucleotides when trying to parse the whole file.
 */
public class MappabilityReader extends AbstractBaseReader {

    // Mappability parameter: sequence prefix is always '~'
    public MappabilityReader(String filePath) throws IOException {
        super(filePath, '~');
    }

    /**
     * Skip the header lines until the first line made of a single '~' followed by the sequence name.
     */
    @Override
    protected void skipHeader() throws IOException {
        // One-character string of the prefix, used to reject lines starting with "~~".
        String headerMark = String.valueOf(sequencePrefix);
        int start;
        String line;
        // Reads the first character of each line apart from the rest, so a line is kept only when
        // it is exactly one '~' then the name. A blank line has no rest to read.
        do {
            start = reader.read();
            // At end of file readLine returns null, but the loop stops on start == -1 before line
            // is used.
            line = start == '\n' ? "" : reader.readLine();
        } while(start != -1 && (start != sequencePrefix || line.startsWith(headerMark)));
        // update the new 'thisSeq' and finish
        thisSeq = line;
    }
}
