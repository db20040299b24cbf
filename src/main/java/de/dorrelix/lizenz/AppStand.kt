package de.dorrelix.lizenz

/**
 * Was über die Freischaltung einer Hausapp bekannt ist.
 */
data class AppStand(
    val app: Hausapps.App,
    val installiert: Boolean,
    val gekauft: Boolean = false,
    val abo: Boolean = false,
    /** Wann der Gutschein gebucht wurde; 0 = noch keiner */
    val gutscheinSeit: Long = 0L,
)
