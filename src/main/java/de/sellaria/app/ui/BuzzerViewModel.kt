package de.sellaria.app.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import de.sellaria.app.R
import de.sellaria.app.data.EigenerKlang
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.data.EinstellungenRepository
import de.sellaria.app.util.Klaenge
import de.sellaria.app.util.Klang
import de.sellaria.app.util.Klangimport
import de.sellaria.app.util.Klangquelle
import de.sellaria.app.util.Klangwerk
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Hält die eine Buzzer-Seite zusammen und verbindet sie mit dem Gerät: die
 * Auswahl, Lautstärke, Rüttelschalter und die Zählzeit kommen aus dem
 * [EinstellungenRepository], das Abspielen aus dem [Klangwerk]. Die Seite
 * kennt damit weder Dateien noch Audio.
 *
 * Eigene Klänge sind nur ihre Aufzeichnung aus den Einstellungen plus der Weg
 * der vom [Klangimport] abgelegten Datei; dafür ist das ein [AndroidViewModel].
 */
class BuzzerViewModel(
    anwendung: Application,
    private val einstellungen: EinstellungenRepository,
) : AndroidViewModel(anwendung) {

    private val klangwerk = Klangwerk(anwendung)

    /** Die laufende Zählung des Timers. */
    private var zeitLauf: Job? = null
    private val _zeit = MutableStateFlow(Zeitstand())
    val zeit: StateFlow<Zeitstand> = _zeit

    /** Alle Einstellungen als Zustand, von Anfang an mit den Vorgaben belegt. */
    val stand = einstellungen.einstellungen.stateIn(
        viewModelScope, SharingStarted.Eagerly, Einstellungen()
    )

    /**
     * Die eigenen Klänge in der gespeicherten Reihenfolge. Der Dateiweg gehört
     * nicht in den Speicher; er entsteht aus der Kennung und dem Ort der
     * abgelegten Datei ([zuKlang]).
     */
    val eigene: StateFlow<List<Klang>> = einstellungen.einstellungen
        .map { stand -> stand.eigeneKlaenge.map { zuKlang(it) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Ein eigener Klang ließ sich nicht anlegen; Grundlage für die Rückmeldung. */
    private val _ladeFehler = MutableStateFlow(false)
    val ladeFehler: StateFlow<Boolean> = _ladeFehler

    /** Macht aus der Aufzeichnung einen abspielbaren Klang mit dem Weg seiner Datei. */
    private fun zuKlang(eintrag: EigenerKlang) = Klang(
        kennung = eintrag.kennung,
        eigenerName = eintrag.name,
        quelle = Klangquelle.Datei(File(Klangimport.ordner(getApplication<Application>()), "${eintrag.kennung}.wav").path),
    )

    /** Spielt den gewählten Klang und rüttelt, wenn das eingeschaltet ist. */
    fun druecken(werte: Einstellungen) {
        klangwerk.buzzern(
            Klaenge.nachKennung(werte.klang, eigene.value),
            werte.lautstaerke,
            rueckmeldung = werte.ruettelnAn,
        )
    }

    /** Spielt einen Klang zum Probehören vor, ohne zu rütteln. */
    fun vorhoeren(klang: Klang, lautstaerke: Int) {
        klangwerk.buzzern(klang, lautstaerke, rueckmeldung = false)
    }

    /** Bereitet den Klang zur Kennung im Klangwerk vor. */
    fun vorbereiten(kennung: String) {
        klangwerk.vorbereiten(Klaenge.nachKennung(kennung, eigene.value))
    }

    /**
     * Übernimmt einen berührten Klang: merkt sich seine Kennung in den
     * Einstellungen und spielt ihn einmal mit der übergebenen Lautstärke vor.
     */
    fun klangWaehlen(kennung: String, lautstaerke: Int) = starte {
        einstellungen.klangSetzen(kennung)
        vorhoeren(Klaenge.nachKennung(kennung, eigene.value), lautstaerke)
    }

    /**
     * Legt eine Audiodatei als eigenen Klang an, wählt ihn und spielt ihn vor.
     * Eine unlesbare Datei lässt die Auswahl unangetastet und zeigt den Fehler
     * über [ladeFehler] an.
     */
    fun klangLaden(quelle: Uri, lautstaerke: Int) = starte {
        _ladeFehler.value = false
        val kennung = "eigen_${System.currentTimeMillis()}"
        val anwendung = getApplication<Application>()
        val datei = withContext(Dispatchers.IO) { Klangimport.laden(anwendung, quelle, kennung) }
        if (datei == null) {
            _ladeFehler.value = true
            return@starte
        }

        val dateiname = withContext(Dispatchers.IO) { Klangimport.anzeigeName(anwendung, quelle) }
        val neuerName = dateiname?.takeIf { it.isNotBlank() }
            ?: anwendung.getString(R.string.klang_eigener_vorgabename)
        einstellungen.eigeneKlaengeSetzen(
            stand.value.eigeneKlaenge + EigenerKlang(kennung, neuerName)
        )
        einstellungen.klangSetzen(kennung)
        vorhoeren(
            Klang(kennung = kennung, eigenerName = "", quelle = Klangquelle.Datei(datei.path)),
            lautstaerke,
        )
    }

    fun ladeFehlerWeg() {
        _ladeFehler.value = false
    }

    /** Benennt den eigenen Klang; ein leerer Name lässt den alten stehen. */
    fun klangUmbenennen(kennung: String, name: String) = starte {
        if (name.isBlank()) return@starte
        einstellungen.eigeneKlaengeSetzen(
            stand.value.eigeneKlaenge.map { if (it.kennung == kennung) EigenerKlang(it.kennung, name) else it }
        )
    }

    /** Hält die Zählung an und setzt den Timer ganz zurück. */
    private fun zeitAus() {
        zeitLauf?.cancel(); zeitLauf = null
        _zeit.value = Zeitstand()
    }

    /**
     * Merkt sich die Timerdauer; steht der Timer gerade, zeigt er sie sofort
     * als volle Zeit an.
     */
    fun timerZeitSetzen(sekunden: Int) = starte {
        einstellungen.timerZeitSetzen(sekunden)
        if (!_zeit.value.laeuft) {
            _zeit.value = Zeitstand(restMs = sekunden * 1_000L, gesamtMs = sekunden * 1_000L)
        }
    }

    /**
     * Nimmt den eigenen Klang aus der Auswahl und entfernt seine Datei samt
     * Vorrat im Klangwerk. War er gewählt, fällt die Auswahl auf den
     * Vorgabeklang zurück.
     */
    fun klangLoeschen(kennung: String) = starte {
        val klang = stand.value.eigeneKlaenge.find { it.kennung == kennung } ?: return@starte
        einstellungen.eigeneKlaengeSetzen(stand.value.eigeneKlaenge - klang)
        klangwerk.vergessen(kennung)
        val anwendung = getApplication<Application>()
        withContext(Dispatchers.IO) { Klangimport.loeschen(anwendung, File(Klangimport.ordner(anwendung), "$kennung.wav").path) }
        if (stand.value.klang == kennung) einstellungen.klangSetzen(Klaenge.vorgabe.kennung)
    }

    override fun onCleared() {
        zeitLauf?.cancel()
        klangwerk.aufraeumen()
        super.onCleared()
    }

    /** Schaltet den Timer an oder aus; beim Ausschalten endet die Zählung. */
    fun timerSetzen(an: Boolean) = starte {
        einstellungen.timerSetzen(an)
        if (!an) zeitAus()
    }

    /**
     * Steht kein Timer, beginnt die Zählung mit der eingestellten Zeit; läuft
     * sie, hält sie an; steht sie mit Rest, läuft sie weiter.
     */
    fun zeitUmschalten() {
        val aktuell = _zeit.value
        val gesamt = stand.value.timerSek * 1_000L

        when {
            !aktuell.aktiv -> zeitStarten(gesamt)
            aktuell.laeuft  -> {
                zeitLauf?.cancel(); zeitLauf = null
                _zeit.value = aktuell.copy(laeuft = false)
            }
            aktuell.restMs > 0 -> zeitFortsetzen(aktuell.restMs, aktuell.gesamtMs)
            else -> zeitStarten(gesamt)
        }
    }

    /** Setzt den Timer zurück auf die Vollzeit. */
    fun zeitZuruecksetzen() {
        zeitLauf?.cancel(); zeitLauf = null
        val gesamt = _zeit.value.gesamtMs
        _zeit.value = Zeitstand(restMs = gesamt, gesamtMs = gesamt)
    }

    /** Zeigt die Zeit als volle Dauer an; ein laufender Timer bleibt unangetastet. */
    fun zeitBereitstellen(sekunden: Int) {
        if (_zeit.value.laeuft) return
        _zeit.value = Zeitstand(sekunden * 1_000L, sekunden * 1_000L)
    }

    /** Startet die Zählung mit voller Dauer; ohne Dauer ist der Timer aus. */
    private fun zeitStarten(gesamtMs: Long) {
        if (gesamtMs <= 0) { zeitAus(); return }
        zeitFortsetzen(gesamtMs, gesamtMs)
    }

    /** Nimmt den Rest auf und zählt ihn herunter. */
    private fun zeitFortsetzen(restMs: Long, gesamtMs: Long) {
        zeitLauf?.cancel()
        _zeit.value = Zeitstand(restMs, gesamtMs, laeuft = true)
        zeitLauf = viewModelScope.launch {
            // Zählt sekundenweise herunter, bis der Rest aufgebraucht ist.
            var rest = restMs
            while (rest > 0) {
                val schritt = minOf(rest, 1_000L)
                delay(schritt)
                rest -= schritt
                _zeit.value = Zeitstand(rest, gesamtMs, laeuft = rest > 0, abgelaufen = rest <= 0)
            }
        }
    }

    /** Startet eine Arbeit im [viewModelScope]. */
    private fun starte(arbeit: suspend () -> Unit) {
        viewModelScope.launch { arbeit() }
    }

    companion object {
        fun fabrik(anwendung: Application, einstellungen: EinstellungenRepository): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    BuzzerViewModel(anwendung, einstellungen) as T
            }
    }
}
