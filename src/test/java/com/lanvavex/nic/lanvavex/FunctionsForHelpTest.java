package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The padded encoding that hides identifiers and captcha answers: what EncryptUID hides, DecryptUID gives back. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsForHelpTest {
    @Test
    public void paddedEncodingRoundTrips() {
        functionsforhelp f = new functionsforhelp();
        String hidden = f.EncryptUID("9876543210");
        assertEquals("9876543210", f.DecryptUID(hidden));
        assertEquals("9876543210", f.getbase64StringDecode(hidden));
    }
}
