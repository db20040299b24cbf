package de.sellaria.app.data

import de.sellaria.app.util.Klaenge

/**
 * Alles, was die App sich merkt.
 */
data class Einstellungen(
    val dunkel: Boolean = false,
    val lautstaerke: Int = 100,
    /** Kennung des Buzzer-Klangs. */
    val klang: String = Klaenge.vorgabe.kennung,
    val timerAn: Boolean = true,
    /** Laufzeit des Timers in Sekunden. */
    val timerSek: Int = 30,
    val ruettelnAn: Boolean = true,
    val bildschirmAn: Boolean = true,
    /** Version der AGB, die der Nutzer zuletzt bestätigt hat. */
    val agbVersion: Int = 0,
    /** Gewählte Sprache. */
    val sprache: String = "",
    /** Die eingespielten eigenen Klänge. */
    val eigeneKlaenge: List<EigenerKlang> = emptyList(),
)
