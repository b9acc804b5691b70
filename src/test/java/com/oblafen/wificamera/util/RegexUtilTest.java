/*
 * Pins the plate and phone checks by example. RegexUtil.CheckUpCPH accepts ordinary and new-energy
 * plates when its second argument is false, and rejects an ordinary plate when it is true.
 * isCheckNewEnergy accepts the new-energy shapes and refuses an ordinary plate. isPhone accepts an
 * eleven-digit number beginning 13.
 */
package com.oblafen.wificamera.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Plate and phone rules used by every plate input. */
public class RegexUtilTest {

    @Test
    public void ordinaryPlates() {
        assertTrue(RegexUtil.CheckUpCPH("粤B12345", false));
        assertTrue(RegexUtil.CheckUpCPH("京AF0236", false));
        assertTrue(RegexUtil.CheckUpCPH("苏E1234学", false));
        // The last character is the letter O, not a zero, and the expected false rests on that.
        assertFalse(RegexUtil.CheckUpCPH("粤B1234O", false)); // no I or O
        assertFalse(RegexUtil.CheckUpCPH("AB12345", false)); // no province
        assertFalse(RegexUtil.CheckUpCPH("粤B1234", false)); // too short
        assertFalse(RegexUtil.CheckUpCPH("", false));
        // Same plate as the first assertion; only the second argument differs, and true turns the
        // result to false.
        assertFalse(RegexUtil.CheckUpCPH("粤B12345", true));
    }

    @Test
    public void newEnergyPlates() {
        assertTrue(RegexUtil.isCheckNewEnergy("粤BD12345"));
        assertTrue(RegexUtil.isCheckNewEnergy("沪A12345F"));
        // A new-energy plate also passes the general check.
        assertTrue(RegexUtil.CheckUpCPH("粤BD12345", false));
        assertFalse(RegexUtil.isCheckNewEnergy("粤B12345"));
        // X in the place where the first case has D is refused.
        assertFalse(RegexUtil.isCheckNewEnergy("粤BX12345"));
    }

    @Test
    public void phones() {
        assertTrue(RegexUtil.isPhone("13800138000"));
        // Eleven digits, but the second digit is 2.
        assertFalse(RegexUtil.isPhone("12800138000"));
        assertFalse(RegexUtil.isPhone("1380013800"));
    }
}
