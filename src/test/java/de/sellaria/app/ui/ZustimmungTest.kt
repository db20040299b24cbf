/*
 * Drives the first start without prior consent. Only the consent screen shows, and its two legal
 * links open the full texts and lead back. Agreeing stores version 2 and reveals the buzzer.
 * Relaunching the activity then skips the consent, which shows the stored version is read at
 * start.
 */
package de.sellaria.app.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import de.sellaria.app.MainActivity
import de.sellaria.app.MitApp
import de.sellaria.app.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** J1: die Zustimmung beim ersten Start. */
class ZustimmungTest : MitApp() {

    @Test
    fun ersterStartZeigtNurDieZustimmungBisEinverstanden() {
        starte(zugestimmt = false)
        regel.onNodeWithText(text(R.string.geschenk_hinweis)).assertIsDisplayed()
        regel.onNodeWithText(text(R.string.app_name)).assertIsDisplayed()
        // The tab bar does not exist until consent is given.
        regel.onNodeWithContentDescription(text(R.string.tab_buzzer)).assertDoesNotExist()

        // AGB und Datenschutz sind von hier lesbar, der Pfeil führt zurück.
        for ((link, inhalt) in listOf(R.string.agb_lesen to R.string.terms_text, R.string.datenschutz_lesen to R.string.privacy_policy_text)) {
            tippe(link)
            regel.onNodeWithText(text(inhalt)).assertIsDisplayed()
            regel.onNodeWithContentDescription(text(R.string.cd_zurueck)).performClick()
            regel.onNodeWithText(text(R.string.agb_zustimmen_text)).assertIsDisplayed()
        }

        tippe(R.string.einverstanden)
        // Waits for the asynchronous store write before checking the screen.
        gespeichertWenn { it.agbVersion == 2 }
        regel.onNodeWithText(text(R.string.buzzer_knopf)).assertIsDisplayed()

        // Nach einem Neustart fehlt die Zustimmung.
        szene.close()
        // szene is reassigned so that aufraeumen closes this second activity.
        szene = ActivityScenario.launch(MainActivity::class.java)
        warteAuf(R.string.buzzer_knopf)
        regel.onNodeWithText(text(R.string.agb_zustimmen_text)).assertDoesNotExist()
        assertEquals(2, gespeichert().agbVersion)
    }
}
