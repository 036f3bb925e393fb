/*
 * Picks a tool by its command name from a shared static map, runs it with the remaining arguments,
 * prints the elapsed time and exits with the tool's status; a missing or unknown command prints
 * usage instead.
 */
package main;

import components.Gaps;
import components.Mappable;
import components.Tool;

import java.util.Arrays;
import java.util.HashMap;

import utils.TimeWatch;

public class Main {

    public static HashMap<String, Tool> tools = new HashMap<String, Tool>(){
        {
            put("mappable", new Mappable());
            put("gaps", new Gaps());
        }
    };

    public static void main(String[] args) {

        // help() ends the process, so the lookup below never meets an absent key.
        if(args.length == 0 || !tools.containsKey(args[0])) help();

        TimeWatch elapsed = TimeWatch.start();
        // Drops the command name; a lone command passes an empty array.
        int exitStatus = tools.get(args[0]).run(Arrays.copyOfRange(args, 1, args.length));
        System.err.println(String.format("Elapsed time: %s", elapsed));

        System.exit(exitStatus);
    }

    public static void help() {
        System.err.println("MAPPABILITY TOOLS V.1");
        System.err.println("=============================");
        System.err.println("Tools for obtain mappable/callable regions for a genome.");
        System.err.println();
        System.err.println("Usage: java -jar MappabilityTools.jar <command> [options]");
        System.err.println();
        System.err.println("Commands:");
        System.err.println("\tmappable: Parse the mappability output from GEM-mappability and output a bed file with the mappable regions.");
        System.err.println("\tgaps: Parse a FASTA file and output a bed file with the gaps regions.");
        System.exit(0);
    }

}
