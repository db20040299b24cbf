package de.sellaria.app.data

import androidx.datastore.preferences.core.MutablePreferences

import de.sellaria.app.data.EinstellungenRepository.Schluessel

/** Sprache setzen — Schritt beim Bearbeiten des Datenspeichers. */
internal class SpracheSetzenSchritt(private val kennung: String) :
    suspend (MutablePreferences) -> Unit {
    /**
     * Führt den Schritt aus und setzt Sprache auf den Wert aus dem Konstruktor.
     *
     * @param einstellungen Die geöffneten Einstellungen, in die der Schritt schreibt.
     */
    override suspend fun invoke(einstellungen: MutablePreferences) {
        einstellungen[Schluessel.sprache] = kennung
    }
}
