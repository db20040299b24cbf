/*
 * Pins zeitText: partial seconds round up (1001 ms gives 0:02), hours appear only from 3600000 ms,
 * and negative input shows 0:00.
 */
package de.sellaria.app.ui.buzzer

import org.junit.Assert.assertEquals
import org.junit.Test

class ZeitTextTest {

    @Test
    fun rundetAngebrocheneSekundenAufUndZeigtStundenErstAbEinerStunde() {
        assertEquals("0:00", zeitText(0))
        assertEquals("0:02", zeitText(1_001))
        assertEquals("1:05", zeitText(65_000))
        assertEquals("59:59", zeitText(3_599_000))
        assertEquals("1:00:00", zeitText(3_600_000))
        assertEquals("0:00", zeitText(-5_000))
    }
}
