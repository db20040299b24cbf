package de.sellaria.app.util

/** Woher ein Sound kommt: generiert (Art + Dauer) oder aus einer Datei. */
sealed interface Klangquelle {
    data class Erzeugt(val art: Klangart, val dauerMs: Int) : Klangquelle
    data class Datei(val pfad: String) : Klangquelle
}
