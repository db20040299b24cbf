/*
 * Stores user settings in a Preferences DataStore file named "einstellungen". The einstellungen
 * property wraps the store's data flow in EinstellungenFluss. The setters write through
 * DataStore's edit. Custom sounds are saved as one string of newline-separated "kennung|name"
 * lines: eigeneKlaengeSetzen writes it and zeilenZuKlaengen parses it back. Reading and writing
 * both use the Schluessel keys, so their names and types must match on both sides.
 */
package de.sellaria.app.data

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow

/**
 * This is declared at top level, so every EinstellungenRepository instance reaches the same store
 * through this delegate.
 */
private val Context.datenspeicher by preferencesDataStore(name = "einstellungen")

/**
 * Speichert die Einstellungen dauerhaft mit DataStore. Die App liest sie als
 * Flow und bleibt so immer auf dem neuesten Stand.
 */
class EinstellungenRepository(private val context: Context) {

    /** Schlüssel der Einstellungen im Datenspeicher. */
    internal object Schluessel {
        /**
         * These strings are the names the values are saved under. Renaming one means values
         * already stored under the old name are no longer found.
         */
        val dunkel = booleanPreferencesKey("dunkel")
        val lautstaerke = intPreferencesKey("lautstaerke")
        val klang = stringPreferencesKey("klang")
        val timerAn = booleanPreferencesKey("timer_an")
        val timerSek = intPreferencesKey("timer_sek")
        val ruetteln = booleanPreferencesKey("ruetteln_an")
        val bildschirm = booleanPreferencesKey("bildschirm_an")
        val agbVersion = intPreferencesKey("agb_version")
        val sprache = stringPreferencesKey("sprache")
        val eigeneKlaenge = stringPreferencesKey("eigene_klaenge")
    }

    val einstellungen: Flow<Einstellungen> =
        EinstellungenFluss(context.datenspeicher.data)

    // Schreiben: jeweils eine Einstellung ändern.
    suspend fun dunkelSetzen(dunkel: Boolean) {
        context.datenspeicher.edit { it[Schluessel.dunkel] = dunkel }
    }
    suspend fun lautstaerkeSetzen(wert: Int) {
        // The value is clamped before it is saved: 150 is stored as 100 and -5 as 0.
        context.datenspeicher.edit { it[Schluessel.lautstaerke] = wert.coerceIn(0, 100) }
    }
    suspend fun klangSetzen(kennung: String) {
        context.datenspeicher.edit { it[Schluessel.klang] = kennung }
    }
    suspend fun timerSetzen(an: Boolean) {
        context.datenspeicher.edit(TimerSetzenSchritt(an))
    }
    suspend fun timerZeitSetzen(sekunden: Int) {
        context.datenspeicher.edit(TimerZeitSetzenSchritt(sekunden))
    }
    suspend fun ruettelnSetzen(an: Boolean) {
        context.datenspeicher.edit { it[Schluessel.ruetteln] = an }
    }
    suspend fun bildschirmSetzen(an: Boolean) {
        context.datenspeicher.edit { it[Schluessel.bildschirm] = an }
    }
    suspend fun agbAkzeptieren(version: Int) {
        context.datenspeicher.edit { it[Schluessel.agbVersion] = version }
    }
    suspend fun spracheSetzen(code: String) {
        context.datenspeicher.edit(SpracheSetzenSchritt(code))
    }

    // Eigene Klänge als Zeilen "kennung|name".
    suspend fun eigeneKlaengeSetzen(liste: List<EigenerKlang>) {
        context.datenspeicher.edit {
            // Each name goes through saeubern, so a '|' or a newline inside it cannot break the
            // line format. The kennung is written unchanged.
            it[Schluessel.eigeneKlaenge] =
                liste.joinToString(TRENNZEILE) { k -> "${k.kennung}|${saeubern(k.name)}" }
        }
    }

    internal companion object {
        /**
         * saeubern turns '|' and '\n' into spaces, trims, and keeps at most 40 characters. For
         * example, " Rock|Pop\n" becomes "Rock Pop".
         */
        const val TRENNZEILE = "\n"

        // Eigene Klänge aus Zeilen lesen – fehlerverzeihend: ungültige Zeilen
        // werden übersprungen.
        fun zeilenZuKlaengen(text: String?): List<EigenerKlang> =
            (text ?: "").lineSequence().mapNotNull { zeile ->
                // Nur am ersten Trenner teilen; Zeilen ohne Kennung davor
                // werden übersprungen.
                val trenner = zeile.indexOf('|')
                // The check trenner <= 0 drops lines that have no '|' (index -1) and lines that
                // start with '|' (index 0). "a|b|c" gives kennung "a" and name "b|c". Null or
                // empty text gives an empty list.
                if (trenner <= 0) null
                else EigenerKlang(
                    kennung = zeile.substring(0, trenner),
                    name = zeile.substring(trenner + 1),
                )
            }.toList()

        /** Zeichen bereinigen (Trenner ersetzen) und kürzen. */
        fun saeubern(name: String): String =
            name.replace('|', ' ').replace('\n', ' ').trim().take(40)
    }
}
