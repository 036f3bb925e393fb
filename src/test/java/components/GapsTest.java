/*
 * Runs the gaps tool through ToolRun on a small two-sequence FASTA in a temporary folder. It
 * checks the BED lines the tool writes, the totals it prints on stderr, and exit status 1 for a
 * missing file or a non-numeric extension.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GapsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String fasta() throws Exception {
		File fasta = dir.newFile("g.fa");
		// Sequence lines join, so chr1 is ACGTNNNNACGTNN (14 bp) and chr2 is NNACGTTNNN (10 bp),
		// giving 24 bp with N runs of 4, 2, 2 and 3 bp, or 11 bp in all.
		Files.writeString(fasta.toPath(), ">chr1\nACGTNNNNAC\nGTNN\n>chr2\nNNACG\nTTNNN\n");
		return fasta.getPath();
	}

	@Test
	public void writesEachRunOfNPerSequenceToTheDefaultOutput() throws Exception {
		String fasta = fasta();
		ToolRun run = new ToolRun(new Gaps(), "-i", fasta);
		assertEquals(0, run.status);
		assertEquals(Arrays.asList("chr1\t4\t8", "chr1\t12\t14", "chr2\t0\t2", "chr2\t7\t10"),
				Files.readAllLines(new File(fasta + ".gaps.bed").toPath()));
		assertTrue(run.err, run.err.contains("Succesfully parsed 24 bp"));
		assertTrue(run.err, run.err.contains("Gaps in genome: 11 bp (+0 bp extended)"));
	}

	@Test
	public void extensionStopsAtTheSequenceStartAndEnd() throws Exception {
		String output = dir.getRoot() + "/e.bed";
		ToolRun run = new ToolRun(new Gaps(), "-i", fasta(), "-e", "2", "-o", output);
		assertEquals(0, run.status);
		// With -e 2, [4,8) grows by 4 bp. [12,14) and [7,10) grow only at the start, since their
		// ends are clamped to the sequence length, and [0,2) grows only at the end: 4+2+2+2 = 10
		// bp.
		assertEquals(Arrays.asList("chr1\t2\t10", "chr1\t10\t14", "chr2\t0\t4", "chr2\t5\t10"),
				Files.readAllLines(new File(output).toPath()));
		assertTrue(run.err, run.err.contains("Gaps in genome: 11 bp (+10 bp extended)"));
	}

	@Test
	public void missingInputOrNonNumericExtensionReturnsOne() throws Exception {
		assertEquals(1, new ToolRun(new Gaps(), "-i", dir.getRoot() + "/none.fa").status);
		assertEquals(1, new ToolRun(new Gaps(), "-i", fasta(), "-e", "two").status);
	}
}
