/*
 * Tests the settings tab, the language picker, the help and legal pages, and tab navigation
 * through the running app. Switches are found by their position among toggleable nodes. Changes
 * are confirmed by polling the data store with gespeichertWenn, because the writes are
 * asynchronous. Effects are checked on the Compose host view, on the captured audio and on the
 * intents the shadow application recorded.
 */
package de.sellaria.app.ui.einstellungen

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import de.sellaria.app.MitApp
import de.sellaria.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J9, J10, J12 und J13: Einstellungen, Sprache, Hilfe und Rechtliches, Tabs. */
class EinstellungenTest : MitApp() {

    private fun einstellungen() {
        starte()
        tab(R.string.tab_einstellungen)
    }

    /** Die Schalter der Seite: Rütteln, Bildschirm, Dunkel. */
    private fun schalter(nr: Int) = regel.onAllNodes(isToggleable())[nr]

    /**
     * Matches text only inside a dialog, so the same label on the page behind does not count.
     */
    private fun imDialog(t: String) = regel.onNode(hasText(t) and hasAnyAncestor(isDialog()))

    @Test
    fun tabsWechselnZwischenBuzzerKlaengenUndEinstellungen() {
        starte()
        tab(R.string.tab_klaenge)
        regel.onNodeWithText(text(R.string.klang_auswahl)).assertIsDisplayed()
        tab(R.string.tab_einstellungen)
        regel.onNodeWithText(text(R.string.geschenk_hinweis)).assertIsDisplayed()
        tab(R.string.tab_buzzer)
        regel.onNodeWithText(text(R.string.buzzer_knopf)).assertIsDisplayed()
    }

    @Test
    fun schalterUndLautstaerkeWerdenGespeichertUndWirken() {
        einstellungen()
        // Die Ansicht, in der Compose zeichnet (LocalView).
        lateinit var ansicht: android.view.View
        // Takes the first child of the Compose view under the content frame. Its keepScreenOn is
        // on at start with the settings given by starte.
        szene.onActivity { ansicht = (it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) }
        assertTrue(ansicht.keepScreenOn)

        // Each click is followed by waiting for its stored value, so each assertion sees the
        // effect of one switch only.
        schalter(2).performScrollTo().performClick()
        gespeichertWenn { it.dunkel }
        schalter(2).assertIsOn()
        schalter(0).performScrollTo().performClick()
        gespeichertWenn { !it.ruettelnAn }
        schalter(1).performScrollTo().performClick()
        gespeichertWenn { !it.bildschirmAn }
        // The view flag follows the stored setting asynchronously, so it is polled.
        warteBis { !ansicht.keepScreenOn }

        // Beim Loslassen des Reglers erklingt der gewählte Klang zur Probe.
        regel.onNode(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        // Setting progress to 40 stores volume 40 and plays one sample, the only audio in this
        // test.
        gespeichertWenn { it.lautstaerke == 40 }
        warteBis { gespielt.size == 1 }
        regel.onNodeWithText(text(R.string.lautstaerke_format, 40)).assertIsDisplayed()
    }

    @Test
    fun sprachwahlSuchtGruppiertSpeichertUndSchaltetDieTexte() {
        einstellungen()
        // Ohne Wahl gilt die Gerätesprache (hier en-US).
        regel.onNodeWithText("English (US)").performScrollTo().performClick()
        // Group headers are shown in upper case, so the expected labels are uppercased as well.
        imDialog(text(R.string.sprachgruppe_system).uppercase()).assertExists()
        imDialog("English (US)").assertExists()
        imDialog(text(R.string.sprachgruppe_eu).uppercase()).assertExists()

        val suche = regel.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // Searching for tü keeps Türkçe under the worldwide group and removes the EU group header,
        // since no EU entry matches.
        suche.performTextReplacement("tü")
        imDialog("Türkçe").assertExists()
        imDialog(text(R.string.sprachgruppe_weltweit).uppercase()).assertExists()
        imDialog(text(R.string.sprachgruppe_eu).uppercase()).assertDoesNotExist()

        // deu matches Deutsch but not Eesti.
        suche.performTextReplacement("deu")
        imDialog("Eesti").assertDoesNotExist()
        imDialog("Deutsch").performClick()
        gespeichertWenn { it.sprache == "de" }
        // Picking a language closes the dialog.
        regel.onAllNodes(isDialog()).assertCountEquals(0)
        // Die App spricht jetzt Deutsch (die Vorgabetexte).
        regel.onNodeWithContentDescription("Einstellungen").assertExists()
        regel.onNodeWithText("Deutsch").assertExists()
        regel.onNodeWithText("Dunkles Design").assertExists()
    }

    @Test
    fun hilfeUndRechtlichesOeffnenUndFuehrenZurueck() {
        einstellungen()
        for ((zeile, inhalt) in listOf(
            R.string.anleitung_titel to R.string.anleitung_text,
            R.string.agb_titel to R.string.terms_text,
            R.string.datenschutz_titel to R.string.privacy_policy_text,
        )) {
            // Each page opens from its row, and the back arrow removes its text again.
            tippe(zeile)
            regel.onNodeWithText(text(inhalt)).assertIsDisplayed()
            regel.onNodeWithContentDescription(text(R.string.cd_zurueck)).performClick()
            regel.waitForIdle()
            regel.onNodeWithText(text(inhalt)).assertDoesNotExist()
        }
        regel.onNodeWithText(text(R.string.version_format, "1.0.0-geschenk")).performScrollTo().assertIsDisplayed()

        // Die Homepage-Zeile und die Wortmarke öffnen die Homepage im Browser.
        regel.onNodeWithText(text(R.string.homepage_verweis, text(R.string.homepage_adresse))).performScrollTo().performClick()
        regel.onNodeWithContentDescription(text(R.string.cd_dorrelix_slogan)).performClick()
        // The two taps recorded one VIEW intent each for the homepage URL, and nothing else was
        // started afterwards.
        repeat(2) {
            val absicht = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, absicht.action)
            assertEquals(Uri.parse(text(R.string.homepage_url)), absicht.data)
        }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
