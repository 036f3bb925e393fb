package components;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a tool as Main does, keeping what it prints on System.err for the tools' tests.
 */
final class ToolRun {

	final int status;
	final String err;

	ToolRun(Tool tool, String... args) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(buffer, true));
		try {
			// The finally block puts System.err back even when the tool throws, so later tests
			// print normally.
			status = tool.run(args);
		} finally {
			System.setErr(stderr);
		}
		err = buffer.toString();
	}
}
