// Stand-in for the receipt printer SDK (com.printer.sdk.PrinterInstance): the connected printer, held in mPrinter
// (null while no printer is connected; nothing connects one here).
package com.printer.sdk;

public class PrinterInstance {
    /** The printer in use, or null when none is connected. */
    public static PrinterInstance mPrinter;
}
