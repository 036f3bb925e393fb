package io;

/**
 * One BED region: the sequence name, a 0-based start and an end one past the last base.
 * `toString()` gives the BED line, "chr\tstart\tend".
 */
public class BEDrecord {

    private String chr;
    private int start;
    private int end;

    public BEDrecord(String chr, int start, int end) {
        this.chr = chr;
        this.start = start;
        this.end = end;
    }

    public String getChr() {
        return chr;
    }

    public void setChr(String chr) {
        this.chr = chr;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getLength() {
        return end - start;
    }

    /**
     * Grows the region by `extension` bp on each side, its start not below 0.
     *
     * @return the bp the region actually grew by
     */
    public int expand(int extension) {
        int length = getLength();
        // Clamping at 0 makes the growth less than 2 * extension near the start: start 1, end 4
        // with extension 2 gives 0 to 6, 3 bp more.
        start = Math.max(0, start - extension);
        end += extension;
        return getLength() - length;
    }

    /**
     * As `expand(extension)`, also keeping the end at most `sequenceLength`.
     *
     * @return the bp the region actually grew by
     */
    public int expand(int extension, int sequenceLength) {
        int length = getLength();
        expand(extension);
        // The end is capped after the full expand, so the returned growth counts only bp inside
        // the sequence.
        end = Math.min(end, sequenceLength);
        return getLength() - length;
    }

    @Override
    public String toString() {
        return String.format("%s\t%d\t%d", chr, start, end);
    }
}
