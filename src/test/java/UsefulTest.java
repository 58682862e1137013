/*
 * Useful.double2String keeps five significant digits; when rounding carries into a new leading
 * digit it moves to the next power of ten, so 99999.9 gives 1.0000E5.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UsefulTest {
    @Test
    void roundingThatCarriesOutOfTheFirstDigitRaisesTheExponent() {
        assertEquals("1.0000E5", Useful.double2String(99999.9));
        assertEquals("1.0000", Useful.double2String(0.999999));
        assertEquals("1.0000E6", Useful.double2String(999999.7));
        assertEquals("-1.0000E-4", Useful.double2String(-9.999996E-5));
        assertEquals("12346", Useful.double2String(12345.6));
        assertEquals("10000", Useful.double2String(10000.04));
    }
}
