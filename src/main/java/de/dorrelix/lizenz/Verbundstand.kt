package de.dorrelix.lizenz

/**
 * Wie es um den Zugang dieses Geräts bestellt ist — gemeinsam für alle Verbund-Apps.
 */
data class Verbundstand(
    val grund: Grund,
    val probetageUebrig: Int,
    val staende: List<AppStand>,
    val gutscheineGesamt: Int,
    val gutscheineVergeben: Int,
) {
    /** Ob die App freigeschaltet ist. */
    val frei: Boolean
        get() = grund == Grund.GEKAUFT || grund == Grund.ABO_IM_VERBUND || grund == Grund.GUTSCHEIN ||
            grund == Grund.PROBEZEIT || grund == Grund.GESCHENK

    /** Ob die Freischaltung dauerhaft ist. */
    val dauerhaft: Boolean get() = grund == Grund.GEKAUFT || grund == Grund.GESCHENK

    val gutscheineOffen: Int get() = (gutscheineGesamt - gutscheineVergeben).coerceAtLeast(0)

    /** Die gekauften Apps. */
    val gekaufteApps: List<Hausapps.App> get() = staende.filter { it.gekauft }.map { it.app }

    val aboApp: Hausapps.App? get() = staende.firstOrNull { it.abo }?.app

    val installierteApps: List<AppStand> get() = staende.filter { it.installiert }

    /** Die nicht installierten Apps, die im Store stehen. */
    val zumAnsehen: List<AppStand> get() = staende.filter { !it.installiert && it.app.imStore }
}
