package com.oblafen.Parking.Untils;

/**
 * Pop-up menu of the older exit screen; vehicleAppearance keeps a field of this type and never
 * shows one.
 */
public class PopMenu {
}
