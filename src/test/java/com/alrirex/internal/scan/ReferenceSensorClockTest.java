/*
 * Checks ReferenceSensorClock: timestamps of sensor 4 are mapped onto sensor 1's clock only once a
 * sensor 1 sample has been read, while other sensors pass through unchanged.
 */
package com.alrirex.internal.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReferenceSensorClockTest {

    @Test
    public void mapsTheCorrectedSensorOntoTheReferenceClockOnceAReferenceSampleIsSeen() {
        ReferenceSensorClock clock = new ReferenceSensorClock(1, 4);
        clock.readTimestamp(4, 9000000000000L);
        assertFalse(clock.isReady());

        clock.readTimestamp(1, 5000000000L);
        assertTrue(clock.isReady());
        // The same input that was left unmapped before the reference sample now lands within a
        // second after the reference value 5000000000.
        long mapped = clock.readTimestamp(4, 9000000000000L);
        assertTrue(String.valueOf(mapped), mapped >= 5000000000L && mapped < 6000000000L);
        // An input step of 20000000 on sensor 4 moves the mapped output by exactly the same
        // amount, so the mapping keeps intervals.
        assertEquals(mapped + 20000000L, clock.readTimestamp(4, 9000020000000L));
        assertEquals(123L, clock.readTimestamp(2, 123L));

        clock.reset();
        assertFalse(clock.isReady());
    }
}
