package de.sellaria.app

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.data.EinstellungenRepository
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Grundlage der App-Tests: MainActivity wie ein Nutzer sie startet, mit frischem Datenspeicher
 * je Test, und was die App über AudioTrack gespielt hat.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MitApp {
    @get:Rule
    val regel = createEmptyComposeRule()

    val app: BuzzerApplication get() = ApplicationProvider.getApplicationContext()
    lateinit var szene: ActivityScenario<MainActivity>

    /** Die Bytes jedes Schreibens auf eine AudioTrack, in der Reihenfolge. */
    val gespielt = CopyOnWriteArrayList<ByteArray>()
    val spuren = CopyOnWriteArrayList<AudioTrack>()
    val formate = CopyOnWriteArrayList<AudioFormat>()
    private val hoerer = ShadowAudioTrack.OnAudioDataWrittenListener { spur: AudioTrack, daten: ByteArray, format: AudioFormat ->
        spuren += spur
        formate += format
        gespielt += daten
    }

    @Before
    fun vorbereiten() {
        // Robolectric gibt jedem Test ein neues Datenverzeichnis; DataStores Einzelstück muss mit.
        val feld = Class.forName("de.sellaria.app.data.EinstellungenRepositoryKt")
            .getDeclaredField("datenspeicher\$delegate").apply { isAccessible = true }
        val delegat = feld.get(null)
        delegat.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegat, null)
        ShadowAudioTrack.addAudioDataListener(hoerer)
    }

    @After
    fun aufraeumen() {
        ShadowAudioTrack.removeAudioDataListener(hoerer)
        if (::szene.isInitialized) szene.close()
    }

    /** Startet die App; [zugestimmt] heißt: die AGB sind schon bestätigt. */
    fun starte(zugestimmt: Boolean = true, vorher: suspend EinstellungenRepository.() -> Unit = {}) {
        runBlocking {
            if (zugestimmt) app.einstellungen.agbAkzeptieren(2)
            app.einstellungen.vorher()
        }
        szene = ActivityScenario.launch(MainActivity::class.java)
        regel.waitForIdle()
        if (zugestimmt) warteAuf(R.string.buzzer_knopf)
    }

    /** Wartet, bis ein Text erscheint (der Datenspeicher wird nebenher gelesen). */
    fun warteAuf(id: Int) {
        warteBis { regel.onAllNodesWithText(text(id)).fetchSemanticsNodes().isNotEmpty() }
    }

    fun text(id: Int, vararg werte: Any): String = app.getString(id, *werte)

    fun gespeichert(): Einstellungen = runBlocking { app.einstellungen.einstellungen.first() }

    /** Wartet, bis [bedingung] gilt; die Hauptschleife läuft dabei weiter. */
    fun warteBis(bedingung: () -> Boolean) {
        regel.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            bedingung()
        }
    }

    /** Wartet, bis der Datenspeicher [bedingung] erfüllt. */
    fun gespeichertWenn(bedingung: (Einstellungen) -> Boolean) = warteBis { bedingung(gespeichert()) }

    fun tippe(id: Int) {
        regel.onNodeWithText(text(id)).performScrollTo().performClick()
        regel.waitForIdle()
    }

    /** Wechselt den Tab; seine Beschriftung beschreibt zugleich sein Symbol. */
    fun tab(id: Int) {
        regel.onNodeWithContentDescription(text(id)).performClick()
        regel.waitForIdle()
    }

    /** Lässt [sekunden] (und einen Hauch mehr) vergehen, nachdem die laufende Eingabe verarbeitet ist. */
    fun zeitVergeht(sekunden: Long) {
        regel.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(sekunden * 1000 + 100))
        regel.waitForIdle()
    }
}
