package io;

import java.io.IOException;

/**
 * FASTA sequence lines start with '>', and bases begin on the first line.
 */
public class FastaBaseReader extends AbstractBaseReader {

    public FastaBaseReader(String filePath) throws IOException {
        super(filePath, '>');
    }

    /**
     * Empty because bases start at the first character.
     */
    @Override
    protected void skipHeader() throws IOException {
        // no header on a FASTA file
    }
}
