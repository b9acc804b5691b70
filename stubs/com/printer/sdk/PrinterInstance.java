// Stand-in for the receipt printer SDK (com.printer.sdk.PrinterInstance): the connected printer, held in mPrinter
// (null while no printer is connected; nothing connects one here). printText keeps what the app sends to print.
package com.printer.sdk;

public class PrinterInstance {
    /** The printer in use, or null when none is connected. */
    public static PrinterInstance mPrinter;

    private final StringBuilder printed = new StringBuilder();

    /** Sends text to the printer; returns the number of characters taken. */
    public int printText(String text) {
        if (text == null) return 0;
        printed.append(text);
        return text.length();
    }

    /** What was printed so far (what a paper receipt would show). */
    public String printed() {
        return printed.toString();
    }
}
