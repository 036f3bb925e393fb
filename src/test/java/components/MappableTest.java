/*
 * Runs the mappable tool through ToolRun on small map files whose sequences start at ~name lines.
 * It checks the BED runs of ! the tool writes, the minimum run length set by -l, a blank line
 * before the first sequence, and exit status 1 for a missing file or a non-numeric length.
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

public class MappableTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String map() throws Exception {
		File map = dir.newFile("m.map");
		// chr1 is !!!  !!""!!! followed by "! (14 bp) and chr2 is "!!!!!"! (8 bp), 22 bp in all.
		// Its two spaces match the 2 bp of gaps reported, and the ! runs add up to 3+2+3+1+5+1 =
		// 15 bp.
		Files.writeString(map.toPath(), "~~ENCODING\n'!'~[0-0]\n'\"'~[1-1]\n~chr1\n!!!  !!\"\"!!!\n\"!\n~chr2\n\"!!!!!\"!\n");
		return map.getPath();
	}

	@Test
	public void writesRunsOfBangOfAtLeastTheMinimumLength() throws Exception {
		String map = map();
		String all = dir.getRoot() + "/all.bed";
		ToolRun run = new ToolRun(new Mappable(), "-i", map, "-o", all);
		assertEquals(0, run.status);
		assertEquals(Arrays.asList("chr1\t0\t3", "chr1\t5\t7", "chr1\t9\t12", "chr1\t13\t14", "chr2\t1\t6", "chr2\t7\t8"),
				Files.readAllLines(new File(all).toPath()));
		assertTrue(run.err, run.err.contains("Succesfully parsed 22 bp (2 bp gaps)"));
		assertTrue(run.err, run.err.contains("Mappable genome: 15 bp"));

		// Shorter regions are dropped where a character closes them, at the end of a sequence and
		// at the end of the file.
		assertEquals(0, new ToolRun(new Mappable(), "-i", map, "-l", "3").status);
		// With -l 3, [5,7) is closed by ", [13,14) by the end of chr1 and [7,8) by the end of the
		// file, and all three are dropped.
		assertEquals(Arrays.asList("chr1\t0\t3", "chr1\t9\t12", "chr2\t1\t6"),
				Files.readAllLines(new File(map + ".mappable.bed").toPath()));
	}

	@Test
	public void blankHeaderLineBeforeFirstSequenceKeepsThatSequence() throws Exception {
		File map = dir.newFile("blank.map");
		Files.writeString(map.toPath(), "~~ENCODING\n\n~chr1\n!!\n");
		assertEquals(0, new ToolRun(new Mappable(), "-i", map.getPath()).status);
		assertEquals(Arrays.asList("chr1\t0\t2"), Files.readAllLines(new File(map + ".mappable.bed").toPath()));
	}

	@Test
	public void missingInputOrNonNumericLengthReturnsOne() throws Exception {
		assertEquals(1, new ToolRun(new Mappable(), "-i", dir.getRoot() + "/none.map").status);
		assertEquals(1, new ToolRun(new Mappable(), "-i", map(), "-l", "three").status);
	}
}
