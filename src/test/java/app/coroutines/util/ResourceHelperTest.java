/*
 * Checks ResourceHelper's duration and amount formatting against fixed inputs.
 */
package app.coroutines.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class ResourceHelperTest {

    @Test
    public void durationsShowHoursOnlyPastAnHour() {
        // 59,999 ms shows as 0:59, so leftover milliseconds are dropped, not rounded; 3,725,000 ms
        // is 1 h 2 min 5 s.
        assertEquals("0:59", ResourceHelper.formatDuration(59_999L));
        assertEquals("59:00", ResourceHelper.formatDuration(3_540_000L));
        assertEquals("1:02:05", ResourceHelper.formatDuration(3_725_000L));
    }

    @Test
    public void amountsKeepKopecksUnlessWhole() {
        // 2.345 rounds half up to 2.35, and 2.999 becomes a whole 3 with no decimals.
        assertEquals("2.35", ResourceHelper.roundHalfUp(new BigDecimal("2.345")).toPlainString());
        assertEquals("3", ResourceHelper.roundHalfUp(new BigDecimal("2.999")).toPlainString());
        assertEquals("0", ResourceHelper.roundHalfUp(null).toPlainString());
    }
}
