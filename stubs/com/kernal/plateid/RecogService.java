// Stand-in for the Kernal plate recognition SDK (com.kernal.plateid.RecogService): the recognition settings
// the camera screen reads.
package com.kernal.plateid;

public class RecogService {
    /** true: the camera screen recognises the plate (result extra "number"); false: it only takes the picture. */
    public static boolean recogModel = true;
}
