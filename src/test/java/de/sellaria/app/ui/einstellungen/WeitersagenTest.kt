/*
 * Drives the share screen through the running app: it opens the screen from the settings tab, taps
 * the app choices, the link and the share button, and checks the intents that are started. Each
 * intent is taken with nextStartedActivity from the application shadow, which removes it from the
 * queue. So each check sees the intent from the tap just before it. The test ends by going back
 * and checking a hint on the screen below.
 */
package de.sellaria.app.ui.einstellungen

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import de.sellaria.app.MitApp
import de.sellaria.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J11: Weitersagen mit QR-Code, Link und Teilen. */
class WeitersagenTest : MitApp() {

    /**
     * Expected both as visible link text and as the data Uri of the view intent.
     */
    private val alleApps = "https://hersteller.example/apps"

    @Test
    fun qrLinkUndTeilenGebenDieGeschenkausgabeAlsAlleAppsWeiter() {
        starte()
        tab(R.string.tab_einstellungen)
        tippe(R.string.weitersagen_titel)
        regel.onNodeWithText(text(R.string.weitersagen_erklaerung)).assertIsDisplayed()
        // Asserting that the error text is absent shows the QR code was built without failing.
        regel.onNodeWithText(text(R.string.weitersagen_qr_fehler)).assertDoesNotExist()

        // Die Geschenkausgabe steht nicht im Register: beide Wahlen geben den Link aller Apps.
        for (wahl in listOf(R.string.app_name, R.string.weitersagen_alle)) {
            regel.onNodeWithText(text(wahl)).performClick()
            regel.onNodeWithText(alleApps).performClick()
            // Tapping the link must start a plain ACTION_VIEW for the same address, whichever of
            // the two choices is active.
            val browser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals(Uri.parse(alleApps), browser.data)
        }

        tippe(R.string.weitersagen_teilen)
        val waehler = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, waehler.action)
        assertEquals(text(R.string.weitersagen_titel), waehler.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser carries the real send intent in EXTRA_INTENT; the !! fails the test if it is
        // missing.
        val senden = waehler.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, senden.action)
        assertEquals(text(R.string.weitersagen_teiltext) + "\n\n" + alleApps, senden.getStringExtra(Intent.EXTRA_TEXT))

        regel.onNodeWithContentDescription(text(R.string.cd_zurueck)).performClick()
        // After going back, the text R.string.geschenk_hinweis must be present on the screen
        // below.
        regel.onNodeWithText(text(R.string.geschenk_hinweis)).assertExists()
    }
}
