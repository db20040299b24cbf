/*
 * UI tests of the buzzer tab built on MitApp. Tapping the button plays the chosen sound through
 * AudioTrack and vibrates, and settings stored before launch switch vibration and the timer off.
 * Audio is checked through the bytes MitApp captured, and vibration through the shadow Vibrator.
 * The round timer moves only when zeitVergeht advances the main looper by whole seconds plus 100
 * ms.
 */
package de.sellaria.app.ui.buzzer

import android.media.AudioTrack
import android.os.Vibrator
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import de.sellaria.app.MitApp
import de.sellaria.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J2 und J3: der Buzzer-Knopf und der Runden-Timer. */
class BuzzerTest : MitApp() {

    /**
     * A getter, so each read asks the shadow anew.
     */
    private val vibrator get() = shadowOf(app.getSystemService(Vibrator::class.java))

    private fun buzzern() {
        regel.onNodeWithText(text(R.string.buzzer_knopf)).performClick()
        regel.waitForIdle()
    }

    @Test
    fun knopfSpieltDenGewaehltenKlangUndRuettelt() {
        starte()
        regel.onNodeWithText(text(R.string.klang_normal)).assertIsDisplayed()
        regel.onNodeWithText(text(R.string.startzeile_mit_zeit, "0:30")).assertIsDisplayed()

        buzzern()
        // "Normal" ist 900 ms lang: 16-Bit-Mono bei 44,1 kHz.
        assertEquals(44_100 * 900 / 1000 * 2, gespielt.single().size)
        assertEquals(80L, vibrator.milliseconds)

        // Schließt der Nutzer die Seite, gibt das Klangwerk die Spur frei.
        szene.close()
        // After closing, the single track has been released, which leaves it uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, spuren.single().state)
    }

    @Test
    fun ohneRuettelnNurDerKlangUndOhneTimerKeineUhr() {
        // Both switches are stored before the activity starts, so the first screen already
        // reflects them.
        starte {
            ruettelnSetzen(false)
            timerSetzen(false)
        }
        regel.onNodeWithText(text(R.string.startzeile_ohne_zeit)).assertIsDisplayed()
        regel.onNodeWithText(text(R.string.zeit_bereit)).assertDoesNotExist()

        buzzern()
        assertEquals(1, gespielt.size)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun rundenTimerZaehltHaeltAnLaeuftWeiterUndSetztZurueck() {
        // A three-second round keeps every step of the timer visible in whole seconds.
        starte { timerZeitSetzen(3) }
        val uhr = regel.onNodeWithText("0:03")
        regel.onNodeWithText(text(R.string.zeit_bereit)).assertIsDisplayed()

        uhr.performClick()
        zeitVergeht(1)
        // 1.1 s elapsed from 3 s leaves 1.9 s, which zeitText rounds up to 0:02.
        regel.onNodeWithText("0:02").assertIsDisplayed()
        regel.onNodeWithText(text(R.string.zeit_laeuft)).assertIsDisplayed()

        // Anhalten mit dem Knopf: die Zeit steht.
        regel.onNodeWithContentDescription(text(R.string.zeit_anhalten)).performClick()
        zeitVergeht(2)
        regel.onNodeWithText("0:02").assertIsDisplayed()

        // Weiter und zurücksetzen auf die volle Zeit.
        regel.onNodeWithContentDescription(text(R.string.zeit_weiter)).performClick()
        // Resumed for 1.1 s: 1.9 − 1.1 = 0.8 s remain, shown as 0:01.
        zeitVergeht(1)
        regel.onNodeWithText("0:01").assertIsDisplayed()
        regel.onNodeWithContentDescription(text(R.string.zeit_zuruecksetzen)).performClick()
        regel.onNodeWithText("0:03").assertIsDisplayed()

        // Bis 0: abgelaufen; ein Tipp beginnt wieder mit der vollen Zeit.
        regel.onNodeWithText("0:03").performClick()
        zeitVergeht(3)
        regel.onNodeWithText("0:00").assertIsDisplayed()
        regel.onNodeWithText(text(R.string.zeit_abgelaufen)).assertIsDisplayed()
        regel.onNodeWithText("0:00").performClick()
        zeitVergeht(1)
        // Tapping at 0:00 restarts from 3 s, and 1.1 s later the remaining 1.9 s show as 0:02.
        regel.onNodeWithText("0:02").assertIsDisplayed()
    }
}
