package de.dorrelix.lizenz

/**
 * Grund für den Freischaltungsstand einer App.
 */
enum class Grund {
    GEKAUFT,
    ABO_IM_VERBUND,
    GUTSCHEIN,
    PROBEZEIT,
    GUTSCHEIN_UNGEDECKT,
    GESPERRT,
    GESCHENK,
}
