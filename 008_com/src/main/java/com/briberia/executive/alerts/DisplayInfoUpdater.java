/*
 * Command-line tool that stores the position and size of one display head. It parses six arguments
 * into a head number, a display name and a java.awt.Rectangle, then hands them to
 * DisplayInfoHelper.storeDisplayInfo. A wrong argument count or any failure prints an error and
 * the usage text, then exits with status 1.
 */
package com.briberia.executive.alerts;

import com.briberia.commons.display.DisplayInfoHelper;

import java.awt.Rectangle;
import java.util.Arrays;

public class DisplayInfoUpdater {

    public static void main(String[] args) {
        // Exactly six arguments are required. For example, "0 :0.0 0 0 1920 1080" gives head 0
        // with bounds x=0, y=0, width=1920, height=1080.
        if (args.length != 6) {
            printErrorMessage("Wrong amount of arguments provided.");
            printUsage();
            // Exiting here stops the try block from indexing missing arguments.
            System.exit(1);
        }
        try {
            int headNumber = Integer.parseInt(args[0]);
            String displayName = args[1];
            int x = Integer.parseInt(args[2]);
            int y = Integer.parseInt(args[3]);
            int width = Integer.parseInt(args[4]);
            int height = Integer.parseInt(args[5]);
            
            Rectangle bounds = new Rectangle(x, y, width, height);
            
            System.out.println("Storing infoHead: head: " + headNumber + ", displayName: " + displayName + ", bounds: " + bounds);
            DisplayInfoHelper.storeDisplayInfo(headNumber, displayName, bounds);
        } catch (Exception e)  {
            printErrorMessage("Problem with one of the provided parameters. " + Arrays.toString(args));
            printUsage();
            System.exit(1);
        }
        
    }
    
    private static void printErrorMessage(String message) {
        System.out.println("ERROR: " + message);
    }
    
    private static void printUsage() {
        System.out.println("usage:  java DisplayInfoUpdater headNumber displayName bound.x bound.y bound.width bound.height");
        System.out.println("headNumber:    0 based head number");
        System.out.println("displayName:   the name of the display as used by linux, ex: ':0.0'");
        System.out.println("bound:         the position and dimension of the head.");
    }
    
}
