package de.dorrelix.lizenz

/**
 * Alles, was die Bezahlen-Seite anzeigen muss, in einer reinen Funktion ohne Android.
 */
object VerbundRechnung {

    const val PROBEZEIT_TAGE = 14
    private const val TAG_IN_MS = 24 * 60 * 60 * 1000L

    /**
     * @param eigenesPaket das Paket dieser App
     * @param staende Kaufstände der gefragten Apps
     * @param erstStartAm Zeit des ersten Starts der App; 0 = noch nie festgehalten.
     * @param jetzt injizierbar für Tests
     * @param geschenk true: immer GESCHENK, ohne die Stände zu betrachten.
     */
    fun rechne(
        eigenesPaket: String,
        staende: List<AppStand>,
        erstStartAm: Long,
        jetzt: Long = System.currentTimeMillis(),
        geschenk: Boolean = false,
    ): Verbundstand {
        if (geschenk) {
            return Verbundstand(
                grund = Grund.GESCHENK,
                probetageUebrig = 0,
                staende = emptyList(),
                gutscheineGesamt = 0,
                gutscheineVergeben = 0,
            )
        }

        val eigenerStand = staende.firstOrNull { it.app.paket == eigenesPaket }
        val verbund = staende.filter { it.installiert }
        val gekaufteVerbundapps = verbund.count { it.gekauft }

        // Jeder Kauf im Verbund deckt einen Gutschein, die ältesten zuerst.
        val garantierte = verbund
            .filter { !it.gekauft && it.gutscheinSeit > 0 }
            .sortedBy { it.gutscheinSeit }
            .take(gekaufteVerbundapps)

        val tageRest = probetageUebrig(erstStartAm, jetzt)

        val grund = when {
            eigenerStand?.gekauft == true -> Grund.GEKAUFT
            verbund.any { it.abo } -> Grund.ABO_IM_VERBUND
            garantierte.any { it.app.paket == eigenesPaket } -> Grund.GUTSCHEIN
            tageRest > 0 -> Grund.PROBEZEIT
            // Der Gutschein wirkt erst, wenn ein weiterer Kauf im Verbund ihn deckt.
            eigenerStand != null && eigenerStand.gutscheinSeit > 0 -> Grund.GUTSCHEIN_UNGEDECKT
            else -> Grund.GESPERRT
        }

        return Verbundstand(
            grund = grund,
            probetageUebrig = tageRest,
            staende = staende,
            gutscheineGesamt = gekaufteVerbundapps,
            gutscheineVergeben = garantierte.size,
        )
    }

    /** Verbleibende Probezeittage; ohne festgehaltenen Erststart die volle Probezeit. */
    fun probetageUebrig(erstStartAm: Long, jetzt: Long = System.currentTimeMillis()): Int {
        if (erstStartAm <= 0) return PROBEZEIT_TAGE
        val vergangen = ((jetzt - erstStartAm) / TAG_IN_MS).toInt()
        return (PROBEZEIT_TAGE - vergangen).coerceAtLeast(0)
    }
}
