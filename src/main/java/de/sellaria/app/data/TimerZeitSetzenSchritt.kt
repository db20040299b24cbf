package de.sellaria.app.data

import androidx.datastore.preferences.core.MutablePreferences

import de.sellaria.app.data.EinstellungenRepository.Schluessel

/** Timer-Dauer setzen — Schritt beim Bearbeiten des Datenspeichers. */
internal class TimerZeitSetzenSchritt(private val wert: Int) :
    suspend (MutablePreferences) -> Unit {
    /**
     * Führt den Schritt aus und setzt Timer-Dauer auf den Wert aus dem Konstruktor,
     * begrenzt auf 1 bis 3600 Sekunden.
     *
     * @param einstellungen Die geöffneten Einstellungen, in die der Schritt schreibt.
     */
    override suspend fun invoke(einstellungen: MutablePreferences) {
        einstellungen[Schluessel.timerSek] = wert.coerceIn(1, 3600)
    }
}
