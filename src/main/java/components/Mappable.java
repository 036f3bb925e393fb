package components;

import io.BEDrecord;
import io.MappabilityReader;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Command-line tool that scans a mappability file and writes one BED line for each run of '!'
 * characters, restarting coordinates at 0 for each sequence.
 */
public class Mappable implements Tool {

	/**
	 * Arguments class
	 * 
	 * Holds the input (MappabilityReader) and output(OUT) streams. Parse the command
	 * arguments
	 * 
	 * @see MappabilityReader
	 * @see PrintWriter
	 *
	 */
	public static class Arguments {

		private MappabilityReader input;
		private PrintWriter output;
		private int length;

		private Arguments(String input, String output, int length) throws IOException {
			this.input = new MappabilityReader(input);
			this.output = new PrintWriter(output);
			this.length = length;
		}

		public MappabilityReader getInput() {
			return input;
		}

		public PrintWriter getOutput() {
			return output;
		}
		
		public int getLength() {
			return length;
		}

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
			int length = 0;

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
				case "-l":
				case "--length":
					// Length option is optional
					// This is the minumum required length to call a mappable
					// region mappable.
					length = Integer.parseInt(args[++i]);
					break;
				default:
					usage();
					System.err.println(String.format("Error: Invalid option: %s", args[i]));
					System.exit(1);
				}
			}
			// Test if required arguments have been provided
			if (input.equals("")) {
				usage();
				System.err.println(String.format("Error: Input not provided"));
				System.exit(1);
			}
			
			if (output.equals("")) {
				// The default name appends to the full input path, so "x.map" becomes
				// "x.map.mappable.bed".
				output = String.format("%s.mappable.bed", input);
			}

			return new Arguments(input, output, length);
		}

		
		/**
		 * mappable Manual
		 */
		public static void usage() {
			System.err.println("Usage: java -jar MappabilityTools.jar mappable -i <INPUT> [ -o <OUTPUT> ] [ -l <INT> ] [ -h ]");
		}

		/**
		 * This ends the process with status 0, so any options after -h are never parsed.
		 */
		public static void help() {
			System.err.println("MAPPABILITY TOOLS V.1");
			System.err.println("=============================");
			System.err.println("mappable: Parse the mappability output from GEM-mappability and output a bed file with the mappable regions.");
			System.err.println();
			usage();
			System.err.println();
			System.err.println("Options:");
			System.err.println("\t-i | --input <INPUT>\tThe mappability output from GEM-mappability");
			System.err.println("\t-o | --output <OUTPUT>\tOutput BED file with the mappable regions [default: INPUT.mappable.bed]");
			System.err.println("\t-l | --length <INT>\tMinimum length to output the mappable region [default: 0]");
			System.err.println("\t-h | --help\t\tPrint this manual and exit");
			System.exit(0);
		}
	}

	/**
	 * Default Constructor
	 */
	public Mappable() {
	}

	@Override
	public int run(String[] args) {
		try {
			// Read commands
			Arguments cmd = Arguments.parseArguments(args);
			MappabilityReader input = cmd.getInput();
			PrintWriter output = cmd.getOutput();
			
			int length = cmd.getLength();
			int position = 0;
			long total = 0;
			long gaps = 0;
			long maps = 0;
			boolean open_map = false;

			BEDrecord mapRecord = new BEDrecord(input.sequenceName(), 0, 1);

			System.err.println(String.format("[%s] Starting sequence %s", new Date(), mapRecord.getChr()));
			// Read the input character by character
			while (input.hasNext()) {
				// If there is a new sequence reset the position and
				// write a new mapRecord
				// At this point the old sequenceName should be different to
				// input.sequenceName()
				if (!mapRecord.getChr().equals(input.sequenceName())) {
					System.err.println(String.format("[%s] Finishing sequence %s (%s bp)", new Date(), mapRecord.getChr(), bp.format(position)));
					// If the last base was mappable make sure the region is
					// written into the file
					if (open_map) {
						mapRecord.setEnd(position);
						if(length <= mapRecord.getLength()) {
							output.println(mapRecord.toString());
						}
					}
					// New sequenceName is assigned to mapRecord
					mapRecord.setChr(input.sequenceName());
					System.err.println(String.format("[%s] Starting sequence %s", new Date(), mapRecord.getChr()));
					// Reset the positions and empty the mapRecord
					open_map = false;
					mapRecord.setStart(0);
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
				// A space is counted as a gap and then falls through on purpose into default, so a
				// gap also closes an open region.
				case ' ':
					// Count the gap characters
					gaps++;
				// Every character other than '!' closes the current region, since case order in a
				// switch does not affect matching.
				default:
					if(open_map) {
						// First base after a previous mappable region
						// Close the current region and write a record
						open_map = false;
						// The region ends before the current position
						mapRecord.setEnd(position);
						// A region is written only when its length is at least the -l value. With
						// the default of 0, every region closed here is written.
						if(length <= mapRecord.getLength()) {
							output.println(mapRecord.toString());
						}
					}
					break;
				// Only the first '!' of a run sets the start. Later ones just extend the region.
				case '!':
					// Count the mappable characters
					maps++;
					if (!open_map) {
						// First mappable base of the current region
						// Set the start position
						// Open the region
						mapRecord.setStart(position);
						open_map = true;
					}
				}

				// Increase position
				position++;
			}
			// At the end of the input (.hasNext() returns false)
			// Write the last mapRecord if needed (is still valid)
			if(open_map) {
				mapRecord.setEnd(position);
				if(length <= mapRecord.getLength()) {
					output.println(mapRecord.toString());
				}
			}
			// Sum the last chromosome
			total += position;
			System.err.println(String.format("[%s] Finishing sequence %s (%s bp)", new Date(), mapRecord.getChr(), bp.format(position)));
			System.err.println(String.format("[%s] Succesfully parsed %s bp (%s bp gaps)", new Date(), bp.format(total), bp.format(gaps)));
			System.err.println(String.format("[%s] Mappable genome: %s bp", new Date(), bp.format(maps)));
			cmd.closeIO();
		} catch (Exception e) {
			System.err.println(String.format("[%s] Error: %s", new Date(), e.getMessage()));
			return 1;
		}
		return 0;
	}
}
