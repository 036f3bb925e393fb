package components;

import io.BEDrecord;
import io.FastaBaseReader;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Command-line tool that scans a FASTA file base by base and writes one BED line for each run of
 * consecutive 'N' characters, restarting coordinates at 0 for each sequence.
 */
public class Gaps implements Tool {

	/**
	 * Arguments class
	 * 
	 * Holds the input (FastaBaseReader) and output(OUT) streams. Parse the command
	 * arguments
	 * 
	 * @see FastaBaseReader
	 * @see PrintWriter
	 *
	 */
	public static class Arguments {

		private FastaBaseReader input;
		private PrintWriter output;
		private int extension;

		/**
		 * Opens both streams at once, so a bad input or output path fails here, before any base is
		 * read.
		 */
		private Arguments(String input, String output, int extension) throws IOException {
			this.input = new FastaBaseReader(input);
			this.output = new PrintWriter(output);
			this.extension = extension;
		}

		public FastaBaseReader getInput() {
			return input;
		}

		public PrintWriter getOutput() {
			return output;
		}
		
		public int getExtension() {
			return extension;
		}

		/**
		 * The output is closed first so that PrintWriter flushes the buffered BED lines. Neither
		 * stream is closed if run throws before reaching this call.
		 */
		public void closeIO() throws IOException {
			output.close();
			input.close();
		}
		/**
		 * Parse the arguments and assign each option
		 * 
		 * @param args
		 * @return Arguments object
		 * @throws IOException
		 */
		public static Arguments parseArguments(String[] args) throws IOException {

			String input = "";
			String output = "";
			int extension = 0;

			// An option given twice keeps its last value. A value option given as the last token
			// makes args[++i] throw; run catches that and returns 1.
			for (int i = 0; i < args.length; i++) {
				switch (args[i]) {
				case "-h":
				case "--help":
					help();
					break;
				case "-i":
				case "--input":
					input = args[++i];
					break;
				case "-o":
				case "--output":
					output = args[++i];
					break;
				case "-e":
				case "--extension":
					// A non-numeric value throws NumberFormatException, which run reports as an
					// error and turns into exit code 1.
					extension = Integer.parseInt(args[++i]);
					break;
				default:
					// Any unknown token, including a stray value, ends the process with status 1.
					usage();
					System.err.println(String.format("Error: Invalid option: %s", args[i]));
					System.exit(1);
				}
			}
			// Test if required arguments have been provided
			if (input.equals("")) {
				usage();
				System.err.println(String.format("Error: Input/Output not provided"));
				System.exit(1);
			}
			
			if (output.equals("")) {
				// The default name appends to the full input path, so "genome.fa" becomes
				// "genome.fa.gaps.bed".
				output = String.format("%s.gaps.bed", input);
			}

			return new Arguments(input, output, extension);
		}

		
		/**
		 * gaps manual
		 */
		public static void usage() {
			System.err.println("Usage: java -jar MappabilityTools.jar gaps -i <INPUT> [ -o <OUTPUT> ] [ -e INT ] [ -h ]");
		}

		/**
		 * This ends the process with status 0, so any options after -h are never parsed.
		 */
		public static void help() {
			System.err.println("MAPPABILITY TOOLS V.1");
			System.err.println("=====================");
			System.err.println("gaps: Parse a FASTA file and output a bed file with the gaps regions.");
			System.err.println();
			usage();
			System.err.println();
			System.err.println("Options:");
			System.err.println("\t-i | --input <INPUT>\tThe input FASTA file");
			System.err.println("\t-o | --output <OUTPUT>\tOutput BED file with the gaps regions [default: INPUT.gaps.bed]");
			System.err.println("\t-e | --extension <INT>\tOutput gap coordinates are extended by INT bp [default: 0]");
			System.err.println("\t-h | --help\t\tPrint this manual and exit");
			System.exit(0);
		}
	}

	/**
	 * Default Constructor
	 */
	public Gaps() {
	}

	@Override
	public int run(String[] args) {
		try {
			// Read commands
			Arguments cmd = Arguments.parseArguments(args);
			FastaBaseReader input = cmd.getInput();
			PrintWriter output = cmd.getOutput();
			
			// Position is 0-based within the current sequence and is reset for each new one. Total
			// keeps the long sum across all sequences.
			int position = 0;
			long total = 0;
			long gaps = 0;
			long extended = 0;
			boolean open_gap = false;

			// The record's chromosome tracks the sequence being scanned. Start and end are
			// overwritten before any line is written.
			BEDrecord gapRecord = new BEDrecord(input.sequenceName(), 0, 1);

			System.err.println(String.format("[%s] Starting sequence %s", new Date(), gapRecord.getChr()));
			// Read the input character by character
			while (input.hasNext()) {
				// If there is a new sequence reset the position and
				// write a new gapRecord
				// At this point the old sequenceName should be different to
				// input.sequenceName()
				if (!gapRecord.getChr().equals(input.sequenceName())) {
					System.err.println(String.format("[%s] Finishing sequence %s (%s bp)", new Date(), gapRecord.getChr(), bp.format(position)));
					// If the last base was a gap make sure it is written into the
					// file
					if (open_gap) {
						// A gap running to the end of a sequence ends at its length. The expand
						// call here also passes the sequence length, unlike the one used when a
						// later base closes the gap.
						gapRecord.setEnd(position);
						extended += gapRecord.expand(cmd.getExtension(), position);
						output.println(gapRecord.toString());
					}
					// New sequenceName is assigned to gapRecord
					gapRecord.setChr(input.sequenceName());
					System.err.println(String.format("[%s] Starting sequence %s", new Date(), gapRecord.getChr()));
					// Reset the positions and empty the gapRecord
					open_gap = false;
					gapRecord.setStart(0);
					// Sum the total parsed bases
					// The position is the length of the parsed sequence because
					// it starts at 0
					total += position;
					position = 0;
				}
				// Read next character from the file
				// Every character has one base
				// So reading the characters is the same as reading the bases
				char base = input.nextChar();
				switch(base) {
				case 'N':
					// Count the gap characters
					gaps++;
					// Only the first 'N' of a run sets the start. Later ones just extend the run,
					// so "NNN" yields one record.
					if (!open_gap) {
						// First N of the current gap
						// Set the start position
						// Open the gap
						gapRecord.setStart(position);
						open_gap = true;
					}
					break;
				// Any base other than uppercase 'N' ends a gap, including lowercase 'n'.
				default:
					if(open_gap) {
						// First base after a previous gap
						// Close the current gap and write a record
						open_gap = false;
						// The gap ends before the current position
						gapRecord.setEnd(position);
						// Extended adds up whatever expand returns, and the summary reports it
						// separately from the raw gap count.
						extended += gapRecord.expand(cmd.getExtension());
						output.println(gapRecord.toString());
					}
				}

				// Increase position
				position++;
			}
			// At the end of the input (.hasNext() returns false)
			// Write the last gapRecord if needed (is still valid)
			if(open_gap) {
				gapRecord.setEnd(position);
				extended += gapRecord.expand(cmd.getExtension(), position);
				output.println(gapRecord.toString());
			}
			// Sum the last chromosome
			total += position;
			System.err.println(String.format("[%s] Finishing sequence %s (%s bp)", new Date(), gapRecord.getChr(), bp.format(position)));
			System.err.println(String.format("[%s] Succesfully parsed %s bp", new Date(), bp.format(total)));
			System.err.println(String.format("[%s] Gaps in genome: %s bp (+%s bp extended)", new Date(), bp.format(gaps), bp.format(extended)));
			cmd.closeIO();
		} catch (Exception e) {
			System.err.println(String.format("[%s] Error: %s", new Date(), e.getMessage()));
			return 1;
		}
		return 0;
	}
}
