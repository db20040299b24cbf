package de.sellaria.app.util

/**
 * Ein auswählbarer Klang – eingebaut oder selbst aufgenommen.
 *
 * [kennung] ist die Kennung des Klangs; [name] ist die Namens-Ressource der eingebauten
 * Klänge, [eigenerName] der frei benannte der eigenen.
 *
 * [eigen] ist wahr, wenn der Klang aus einer Datei stammt.
 */
data class Klang(
    val kennung: String,
    val name: Int? = null,
    val eigenerName: String = "",
    val quelle: Klangquelle,
) {
    val eigen: Boolean get() = quelle is Klangquelle.Datei
}
