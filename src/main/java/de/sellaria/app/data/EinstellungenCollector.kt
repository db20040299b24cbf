package de.sellaria.app.data

import androidx.datastore.preferences.core.Preferences

import de.sellaria.app.data.EinstellungenRepository.Companion.zeilenZuKlaengen
import de.sellaria.app.data.EinstellungenRepository.Schluessel
import de.sellaria.app.util.Klaenge

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sammelt die rohen Schalterwerte und übersetzt sie in das fertige Einstellungen-Paket.
 *
 * @param weiterleitung Der nachgelagerte Sammler, an den das übersetzte Paket gereicht wird.
 */
class EinstellungenCollector(
    private val weiterleitung: FlowCollector<Einstellungen>,
) : FlowCollector<Preferences> {
    // Baut aus den gespeicherten Einzelwerten das fertige Einstellungen-Paket und reicht es weiter.
    override suspend fun emit(rohdaten: Preferences) {
        val fertig = Einstellungen(
            dunkel = rohdaten[Schluessel.dunkel] ?: false,
            lautstaerke = rohdaten[Schluessel.lautstaerke] ?: 100,
            klang = rohdaten[Schluessel.klang] ?: Klaenge.vorgabe.kennung,
            timerAn = rohdaten[Schluessel.timerAn] ?: true,
            timerSek = rohdaten[Schluessel.timerSek] ?: 30,
            ruettelnAn = rohdaten[Schluessel.ruetteln] ?: true,
            bildschirmAn = rohdaten[Schluessel.bildschirm] ?: true,
            agbVersion = rohdaten[Schluessel.agbVersion] ?: 0,
            sprache = rohdaten[Schluessel.sprache] ?: "",
            // Gespeicherte Zeilen in die eigenen Klänge zurückverwandeln.
            eigeneKlaenge = zeilenZuKlaengen(rohdaten[Schluessel.eigeneKlaenge]),
        )
        weiterleitung.emit(fertig)
    }
}
