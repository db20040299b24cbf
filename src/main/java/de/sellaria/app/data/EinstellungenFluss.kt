package de.sellaria.app.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Beobachter-Fluss der Einstellungen: lauscht auf den Datenspeicher und übersetzt die rohen
 * Schalterwerte in ein fertiges [Einstellungen]-Paket. Fehlt ein Wert, greift die jeweilige Vorgabe.
 *
 * @param quelle Der ursprüngliche Fluss der rohen Schalterwerte aus dem Datenspeicher.
 */
class EinstellungenFluss(private val quelle: Flow<Preferences>) : Flow<Einstellungen> {
    // Sammelt die Rohdaten und meldet sie übersetzt weiter.
    override suspend fun collect(kollekteur: FlowCollector<Einstellungen>) {
        quelle.collect(EinstellungenCollector(kollekteur))
    }
}
