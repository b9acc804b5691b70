/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can use a field instead of repeating the literal text.
 */
package com.oblafen.Parking;

// Put permissions here
public final class Manifest {
    /**
     * Every value starts with the package name com.oblafen.Parking, which ties these permission
     * names to this app.
     */
    public final static class permission {
        public static final String MESSAGE = "com.oblafen.Parking.push.permission.MESSAGE";
        public static final String PROCESS_PUSH_MSG = "com.oblafen.Parking.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.oblafen.Parking.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.oblafen.Parking.permission.PUSH_WRITE_PROVIDER";
        public static final String C2D_MESSAGE = "com.oblafen.Parking.permission.C2D_MESSAGE";
        public static final String  XGPUSH_RECEIVE = "com.oblafen.Parking.permission.XGPUSH_RECEIVE";
        public static final String  MIPUSH_RECEIVE = "com.oblafen.Parking.permission.MIPUSH_RECEIVE";
    }
}
