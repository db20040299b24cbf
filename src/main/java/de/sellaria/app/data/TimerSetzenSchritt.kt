package de.sellaria.app.data

import androidx.datastore.preferences.core.MutablePreferences

import de.sellaria.app.data.EinstellungenRepository.Schluessel

/** Timer an/aus setzen — Schritt beim Bearbeiten des Datenspeichers. */
internal class TimerSetzenSchritt(private val wert: Boolean) :
    suspend (MutablePreferences) -> Unit {
    /**
     * Führt den Schritt aus und setzt Timer an auf den Wert aus dem Konstruktor.
     *
     * @param einstellungen Die geöffneten Einstellungen, in die der Schritt schreibt.
     */
    override suspend fun invoke(einstellungen: MutablePreferences) {
        einstellungen[Schluessel.timerAn] = wert
    }
}
