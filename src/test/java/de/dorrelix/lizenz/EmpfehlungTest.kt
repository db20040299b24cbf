/*
 * Checks the recommendation helpers under Robolectric. Links and share text are built from
 * catalogue entries. Sharing and opening fire intents that the shadow application records. The QR
 * generator yields a square grid with a light border and refuses empty input. Each started intent
 * is read back with nextStartedActivity, so the assertions must follow the calls in the order they
 * were made.
 */
package de.dorrelix.lizenz

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L3: Links, Teilen und Öffnen der Empfehlung, und ihr QR-Code. */
@RunWith(RobolectricTestRunner::class)
class EmpfehlungTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * Both entries are looked up by identifier, and !! turns a missing identifier into an error
     * when the test class is constructed.
     */
    private val sport = Hausapps.nachKennung("sporttimer")!!
    private val buzzer = Hausapps.nachKennung("buzzer")!!

    @Test
    fun linkTextTeilenUndOeffnen() {
        val link = Empfehlung.link(sport, buzzer)
        // With a source app, the link gains a von parameter naming that app's identifier; the
        // one-argument form leaves the query off.
        assertEquals("https://www.hausapps.example/app/sporttimer?von=buzzer", link)
        assertEquals("https://www.hausapps.example/app/sporttimer", Empfehlung.link(sport))
        // The share text is the given intro, a blank line, the app's display name and then the
        // link.
        assertEquals("Schau:\n\nSportTimer\n$link", Empfehlung.text(sport, buzzer, "Schau:"))

        // Geteilt wird aus einer Activity, wie vom Weitersagen-Bildschirm.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        assertTrue(Empfehlung.teilen(activity, "Text", "Titel"))
        // The shadow records a chooser intent whose wrapped send intent carries the share text as
        // its text extra.
        val waehler = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, waehler.action)
        assertEquals("Text", waehler.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        Empfehlung.oeffnen(app, link)
        assertEquals(Uri.parse(link), shadowOf(app).nextStartedActivity.data)
        Empfehlung.playEintragOeffnen(app, sport)
        // The store entry opens through the market scheme, with the app's package as id.
        assertEquals(Uri.parse("market://details?id=de.sporttimer.app"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun qrCodeIstQuadratischMitRuhezoneUndLeerGehtNicht() {
        val qr = QrErzeuger.erzeuge(Empfehlung.ALLE_APPS)!!
        // For the all-apps link the grid is 45 modules wide. Corner (0,0) lies in the light
        // border, while at least one module inside is dark.
        assertEquals(45, qr.breite)
        assertFalse(qr.istDunkel(0, 0))
        assertTrue((0 until 45).any { x -> (0 until 45).any { y -> qr.istDunkel(x, y) } })
        // Coordinates outside 0 until 45 read as light instead of throwing.
        assertFalse(qr.istDunkel(-1, 3))
        assertFalse(qr.istDunkel(45, 3))
        assertNull(QrErzeuger.erzeuge(""))
    }
}
