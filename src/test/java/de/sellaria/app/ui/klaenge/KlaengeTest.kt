/*
 * UI tests for the sounds tab: choosing a built-in sound, the timer controls, importing an audio
 * file through the system picker, and renaming and deleting own sounds. Own sounds are seeded
 * through the repository lambda given to starte, with a matching WAV file written into
 * Klangimport.ordner for each entry. Import runs against Robolectric shadows: a test content
 * provider supplies the display name, ShadowMediaCodec supplies a decoder that copies input to
 * output, and ShadowMediaExtractor supplies tracks of raw bytes. Saved state is read through
 * gespeichert and gespeichertWenn, and played buffers through gespielt.
 */
package de.sellaria.app.ui.klaenge

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.MediaFormat
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import de.sellaria.app.MitApp
import de.sellaria.app.R
import de.sellaria.app.data.EigenerKlang
import de.sellaria.app.util.Klaenge
import de.sellaria.app.util.Klangimport
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** J4 bis J8: der Klänge-Tab. */
class KlaengeTest : MitApp() {

    /** Nennt den Dateinamen einer gewählten Datei, wie der Dokumentenanbieter des Systems. */
    class Dokumente : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        /**
         * Every uri reports audio/mpeg, matching the decoder type registered in the import test.
         */
        override fun getType(uri: Uri) = "audio/mpeg"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * The lambda runs against the repository before the app starts, so the tab opens with that
     * state already saved.
     */
    private fun klaengeTab(vorher: suspend de.sellaria.app.data.EinstellungenRepository.() -> Unit = {}) {
        starte(vorher = vorher)
        tab(R.string.tab_klaenge)
    }

    /**
     * The index fixes the identifier, so for ("Eins", "Zwei") the files eigen_0.wav and
     * eigen_1.wav are written and the entries get kennung eigen_0 and eigen_1; the delete test
     * relies on these names. Each file holds 100 zero bytes.
     */
    private fun eigene(vararg namen: String): List<EigenerKlang> = namen.mapIndexed { i, name ->
        File(Klangimport.ordner(app), "eigen_$i.wav").writeBytes(ByteArray(100))
        EigenerKlang("eigen_$i", name)
    }

    private fun dialogKnopf(id: Int) {
        // Only clickable nodes inside a dialog count, because the same text, e.g. klang_loeschen,
        // also appears as a menu entry or as the swipe button.
        regel.onNode(hasText(text(id)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        regel.waitForIdle()
    }

    private fun menue(name: String, eintrag: Int) {
        // Finds the "more" button inside the row that contains the name and scrolls to it. The
        // entry is then taken only from the popup, so the row text itself is never hit.
        regel.onNode(hasContentDescription(text(R.string.cd_mehr)) and hasAnyAncestor(hasText(name))).performScrollTo().performClick()
        regel.onNode(hasText(text(eintrag)) and hasAnyAncestor(isPopup())).performClick()
        regel.waitForIdle()
    }

    @Test
    fun tippenWaehltDenKlangSpieltIhnUndDerBuzzerNimmtIhn() {
        klaengeTab { eigeneKlaengeSetzen(eigene("Applaus")) }
        Klaenge.ALLE.forEach { regel.onNodeWithText(text(it.name!!)).assertExists() }
        regel.onNodeWithText("Applaus").assertExists()
        regel.onNodeWithText(text(R.string.klang_normal)).assertIsSelected()

        tippe(R.string.klang_gong)
        gespeichertWenn { it.klang == "gong" }
        regel.onNodeWithText(text(R.string.klang_gong)).assertIsSelected()
        // 44,100 samples per second × 2500 ms / 1000 = 110,250 samples, times 2 bytes each =
        // 220,500 bytes, played once when the sound is chosen.
        assertEquals(44_100 * 2500 / 1000 * 2, gespielt.single().size)

        tab(R.string.tab_buzzer)
        regel.onNodeWithText(text(R.string.klang_gong)).assertIsDisplayed()
        regel.onNodeWithText(text(R.string.buzzer_knopf)).performClick()
        regel.waitForIdle()
        // The buzzer plays a second buffer that is byte for byte the same as the preview.
        assertEquals(2, gespielt.size)
        assertArrayEquals(gespielt[0], gespielt[1])
    }

    @Test
    fun timerSchalterUndDauerBleibenInDenGrenzen() {
        // From 3598 one plus press lands on 3600 and the plus button is then disabled. The next
        // minus gives 3595, so the minus step is 5 from the limit.
        klaengeTab { timerZeitSetzen(3598) }
        val plus = regel.onNodeWithContentDescription(text(R.string.zeit_dauer) + " +")
        plus.performClick()
        gespeichertWenn { it.timerSek == 3600 }
        plus.assertIsNotEnabled()
        regel.onNodeWithContentDescription(text(R.string.zeit_dauer) + " −").performClick()
        gespeichertWenn { it.timerSek == 3595 }

        // The timer switch is the only toggleable node on the tab. Turning it off makes the buzzer
        // tab show the start line without a time.
        regel.onNode(isToggleable()).performClick()
        gespeichertWenn { !it.timerAn }
        regel.onNode(isToggleable()).assertIsOff()
        tab(R.string.tab_buzzer)
        regel.onNodeWithText(text(R.string.startzeile_ohne_zeit)).assertIsDisplayed()
    }

    /** Wählt im Dateiwähler des Systems [uri]; prüft, dass er nach Audio gefragt wurde. */
    private fun dateiWaehlen(uri: Uri) {
        tippe(R.string.klang_laden)
        // onActivity gives the running activity. Its shadow holds the picker request, and
        // receiveResult answers it with RESULT_OK and the uri as data, as if the user had chosen
        // that file.
        szene.onActivity { activity ->
            val wahl = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, wahl.intent.action)
            assertArrayEquals(arrayOf("audio/*"), wahl.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
            shadowOf(activity).receiveResult(wahl.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        regel.waitForIdle()
    }

    @Test
    fun klangLadenWandeltInWavWaehltUndSpieltIhn() {
        Robolectric.setupContentProvider(Dokumente::class.java, "test.dokumente")
        // The decoder copies each input buffer to output unchanged, so the track bytes come out as
        // PCM as they are.
        ShadowMediaCodec.addDecoder("audio/mpeg", ShadowMediaCodec.CodecConfig(4096, 4096) { ein, aus -> aus.put(ein) })
        // Bytes 0, 7, 14 and so on, wrapping past 127, give a pattern that can be compared after
        // the round trip.
        val pcm = ByteArray(3000) { (it * 7).toByte() }
        val mitNamen = Uri.parse("content://test.dokumente/Applaus.mp3")
        // A file uri is not served by the test provider, so the file has no display name.
        val ohneNamen = Uri.fromFile(File(app.cacheDir, "x"))
        for (uri in listOf(mitNamen, ohneNamen)) {
            // Both uris get the same mono 8000 Hz track, so only the name handling differs between
            // the two imports.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri), MediaFormat.createAudioFormat("audio/mpeg", 8000, 1), pcm)
        }
        klaengeTab()

        dateiWaehlen(mitNamen)
        // Waits until exactly one own sound is saved and it is also the selected sound.
        gespeichertWenn { it.eigeneKlaenge.size == 1 && it.klang == it.eigeneKlaenge[0].kennung }
        val neu = gespeichert().eigeneKlaenge.single()
        assertEquals("Applaus", neu.name)
        val wav = File(app.filesDir, "klaenge/${neu.kennung}.wav").readBytes()
        // A 44-byte header plus 3000 PCM bytes gives 3044 bytes.
        assertEquals(44 + pcm.size, wav.size)
        assertArrayEquals(pcm, wav.copyOfRange(44, wav.size))
        // Playback can come after saving, so the test waits for a buffer before comparing it.
        warteBis { gespielt.isNotEmpty() }
        assertArrayEquals(pcm, gespielt.last())
        regel.onNodeWithText("Applaus").assertIsSelected()

        // Ohne Dateinamen bekommt der Klang den Vorgabenamen.
        dateiWaehlen(ohneNamen)
        gespeichertWenn { it.eigeneKlaenge.size == 2 }
        // The second import is at index 1 and carries the default name text.
        assertEquals(text(R.string.klang_eigener_vorgabename), gespeichert().eigeneKlaenge[1].name)
    }

    @Test
    fun unlesbareDateiZeigtDenFehlerUndLaesstDieAuswahl() {
        // No extractor track is registered for the kaputt.mp3 uri in this test, so the import has
        // nothing to read and fails.
        klaengeTab { klangSetzen("gong") }
        dateiWaehlen(Uri.parse("content://test.dokumente/kaputt.mp3"))
        warteAuf(R.string.klang_laden_fehler_titel)
        dialogKnopf(R.string.ok)
        regel.onNodeWithText(text(R.string.klang_laden_fehler_titel)).assertDoesNotExist()
        // After the error is dismissed, the earlier choice gong stays, no entry is added and no
        // file is left in the folder.
        assertEquals("gong", gespeichert().klang)
        assertTrue(gespeichert().eigeneKlaenge.isEmpty())
        assertTrue(Klangimport.ordner(app).list()!!.isEmpty())
    }

    @Test
    fun umbenennenUeberDasMenueLeererNameBehaeltDenAlten() {
        klaengeTab { eigeneKlaengeSetzen(eigene("Alt")) }
        menue("Alt", R.string.klang_umbenennen)
        val feld = regel.onNode(hasText(text(R.string.klang_name)) and hasAnyAncestor(isDialog()))
        // The rename field opens filled with the current name.
        feld.assert(hasText("Alt"))
        feld.performTextReplacement("Neu")
        dialogKnopf(R.string.ok)
        gespeichertWenn { it.eigeneKlaenge.single().name == "Neu" }
        regel.onNodeWithText("Neu").assertExists()

        menue("Neu", R.string.klang_umbenennen)
        // A name of only spaces is entered; after OK the stored name must still be "Neu".
        regel.onNode(hasText(text(R.string.klang_name)) and hasAnyAncestor(isDialog())).performTextReplacement("  ")
        dialogKnopf(R.string.ok)
        // Nothing is saved in this case, so there is no condition to wait for; waitForIdle lets
        // the UI settle before reading.
        regel.waitForIdle()
        assertEquals("Neu", gespeichert().eigeneKlaenge.single().name)
    }

    @Test
    fun loeschenUeberMenueOderWischenNachRueckfrage() {
        klaengeTab {
            eigeneKlaengeSetzen(eigene("Eins", "Zwei"))
            // eigen_0 is "Eins" and is the selected sound, so deleting it also tests what happens
            // to the selection.
            klangSetzen("eigen_0")
        }
        menue("Eins", R.string.klang_loeschen)
        // The question shows the name of the sound it is about to delete.
        regel.onNodeWithText(text(R.string.klang_loeschen_frage, "Eins")).assertIsDisplayed()
        dialogKnopf(R.string.klang_loeschen)
        // Deleting the selected sound sets the selection back to Klaenge.vorgabe.kennung.
        gespeichertWenn { it.eigeneKlaenge.map { k -> k.name } == listOf("Zwei") && it.klang == Klaenge.vorgabe.kennung }
        // The file is removed after the list is saved, so the test waits for it separately.
        warteBis { !File(Klangimport.ordner(app), "eigen_0.wav").exists() }

        // Wischen legt den Papierkorb frei; auch er fragt nach.
        regel.onNode(hasText("Zwei") and hasClickAction()).performScrollTo().performTouchInput { swipeLeft() }
        regel.waitForIdle()
        // Before the dialog opens, the revealed button is the only clickable node with the delete
        // text.
        regel.onNode(hasText(text(R.string.klang_loeschen)) and hasClickAction()).performClick()
        regel.onNodeWithText(text(R.string.klang_loeschen_frage, "Zwei")).assertIsDisplayed()
        dialogKnopf(R.string.klang_loeschen)
        gespeichertWenn { it.eigeneKlaenge.isEmpty() }
        warteBis { !File(Klangimport.ordner(app), "eigen_1.wav").exists() }
        regel.onNodeWithText("Zwei").assertDoesNotExist()
    }
}
