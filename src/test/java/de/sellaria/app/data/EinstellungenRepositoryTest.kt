/*
 * Tests the settings repository on the fresh data store that MitApp provides. Setters clamp volume
 * to 0..100 and timer length to 1..3600 seconds. Custom sound names are cleaned and cut to 40
 * characters. The static line parser splits each line at its first separator, drops lines without
 * an identifier and turns null into an empty list.
 */
package de.sellaria.app.data

import androidx.test.core.app.ApplicationProvider
import de.sellaria.app.MitApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class EinstellungenRepositoryTest : MitApp() {

    private val repo get() = app.einstellungen

    @Test
    fun lautstaerkeUndTimerdauerBleibenInIhrenGrenzen() = runBlocking {
        repo.lautstaerkeSetzen(150)
        repo.timerZeitSetzen(0)
        assertEquals(100, gespeichert().lautstaerke)
        assertEquals(1, gespeichert().timerSek)
        repo.lautstaerkeSetzen(-5)
        repo.timerZeitSetzen(5000)
        assertEquals(0, gespeichert().lautstaerke)
        assertEquals(3600, gespeichert().timerSek)
    }

    @Test
    fun eigeneKlaengeAlsZeilen_NameGesaeubertUndGekuerzt() = runBlocking {
        // Bar and newline become spaces and the ends are trimmed, so a name cannot break the line
        // format it is stored in.
        repo.eigeneKlaengeSetzen(listOf(EigenerKlang("a", " Eins|Zwei\nDrei "), EigenerKlang("b", "x".repeat(50))))
        assertEquals(
            listOf(EigenerKlang("a", "Eins Zwei Drei"), EigenerKlang("b", "x".repeat(40))),
            gespeichert().eigeneKlaenge,
        )
    }

    @Test
    fun zeilenOhneKennungFallenWegGeteiltWirdAmErstenTrenner() {
        assertEquals(
            listOf(EigenerKlang("k", "a|b"), EigenerKlang("m", "")),
            EinstellungenRepository.zeilenZuKlaengen("k|a|b\n|ohne\nkein Trenner\nm|"),
        )
        assertEquals(emptyList<EigenerKlang>(), EinstellungenRepository.zeilenZuKlaengen(null))
    }
}
