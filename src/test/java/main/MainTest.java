/*
 * Starts Main as a separate java process on the test classpath and checks its exit status and its
 * merged stdout and stderr. It covers the gaps command writing a BED file and the elapsed time,
 * the command list printed with no arguments, and status 1 for an unknown option.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Holds the output of the last process, passed as the assertion message so that a failure
	 * shows what Main printed.
	 */
	private String output;

	/**
	 * Runs Main in its own JVM, since it ends with System.exit, and returns the exit status.
	 */
	private int main(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp",
				new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
				"main.Main"));
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout and reading all of it before waitFor keeps the child process
		// from blocking on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	@Test
	public void gapsWritesTheBedFileAndTheElapsedTime() throws Exception {
		File fasta = dir.newFile("g.fa");
		Files.writeString(fasta.toPath(), ">chr1\nACNNT\n");
		assertEquals(output, 0, main("gaps", "-i", fasta.getPath()));
		assertEquals(Arrays.asList("chr1\t2\t4"), Files.readAllLines(new File(fasta + ".gaps.bed").toPath()));
		// (?s) lets .* cross the earlier lines, and the elapsed time must end the output, in the
		// hours:minutes:seconds.milliseconds form that TimeWatch.toString gives.
		assertTrue(output, output.matches("(?s).*Elapsed time: \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\s*"));
	}

	@Test
	public void noCommandPrintsTheCommandList() throws Exception {
		assertEquals(output, 0, main());
		assertTrue(output, output.contains("\tmappable: ") && output.contains("\tgaps: "));
	}

	@Test
	public void invalidToolOptionExitsWithOne() throws Exception {
		assertEquals(1, main("gaps", "--bogus"));
		assertTrue(output, output.contains("Error: Invalid option: --bogus"));
	}
}
