/*
 * Tests the pure computation VerbundRechnung, without Android. It takes a list of AppStand values,
 * the own package, the first start and the current time. Results rank purchase over network
 * subscription, over covered voucher, over trial, and geschenk gives GESCHENK even beside a
 * purchase. Entries marked not installed contribute neither purchases nor subscriptions.
 */
package de.dorrelix.lizenz

import org.junit.Assert.assertEquals
import org.junit.Test

class VerbundRechnungTest {
    /**
     * One day in milliseconds. Now is day 100, so first starts up to 100 days back stay positive.
     */
    private val tag = 24 * 60 * 60 * 1000L
    private val jetzt = 100 * tag
    private val eigen = Hausapps.nachKennung("buzzer")!!
    private val sport = Hausapps.nachKennung("sporttimer")!!
    private val tacho = Hausapps.nachKennung("tacho")!!
    private val kompass = Hausapps.nachKennung("kompass")!!

    /**
     * Defaults to a first start 20 days ago, past the 14-day trial, so without any cover the
     * result is GESPERRT rather than PROBEZEIT.
     */
    private fun rechne(vararg staende: AppStand, erstStart: Long = jetzt - 20 * tag) =
        VerbundRechnung.rechne(eigen.paket, staende.toList(), erstStart, jetzt)

    @Test
    fun kaufVorAboVorGutscheinVorProbezeit() {
        assertEquals(Grund.GEKAUFT, rechne(AppStand(eigen, true, gekauft = true), AppStand(sport, true, abo = true)).grund)
        assertEquals(Grund.ABO_IM_VERBUND, rechne(AppStand(eigen, true, gutscheinSeit = 5), AppStand(sport, true, abo = true)).grund)
        // Ein Abo einer nicht installierten App zählt nicht.
        assertEquals(Grund.GESPERRT, rechne(AppStand(eigen, true), AppStand(sport, false, abo = true)).grund)
        assertEquals(Grund.PROBEZEIT, rechne(AppStand(eigen, true), erstStart = jetzt - 3 * tag).grund)
        assertEquals(Grund.GESCHENK, VerbundRechnung.rechne(eigen.paket, listOf(AppStand(eigen, true, gekauft = true)), 0, jetzt, geschenk = true).grund)
    }

    @Test
    fun jederKaufDecktEinenGutscheinDieAeltestenZuerst() {
        // The own voucher since 10 is older than the sibling's since 20. The single purchase
        // yields one voucher in total, which goes to the older own request, so none stays open.
        val aelter = rechne(AppStand(eigen, true, gutscheinSeit = 10), AppStand(tacho, true, gutscheinSeit = 20), AppStand(sport, true, gekauft = true))
        assertEquals(Grund.GUTSCHEIN, aelter.grund)
        assertEquals(1, aelter.gutscheineGesamt)
        assertEquals(1, aelter.gutscheineVergeben)
        assertEquals(0, aelter.gutscheineOffen)

        // Der jüngere Gutschein bleibt ungedeckt; in der Probezeit gilt die noch.
        val juenger = arrayOf(AppStand(eigen, true, gutscheinSeit = 30), AppStand(tacho, true, gutscheinSeit = 20), AppStand(sport, true, gekauft = true))
        // Now the sibling's voucher (20) is older than the own one (30) and takes the only cover.
        assertEquals(Grund.GUTSCHEIN_UNGEDECKT, rechne(*juenger).grund)
        // A first start one day ago keeps the trial, which ranks above an uncovered voucher.
        assertEquals(Grund.PROBEZEIT, rechne(*juenger, erstStart = jetzt - tag).grund)

        // Zwei Käufe decken beide; ein nicht installierter Kauf deckt nichts.
        assertEquals(Grund.GUTSCHEIN, rechne(*juenger, AppStand(kompass, true, gekauft = true)).grund)
        assertEquals(Grund.GUTSCHEIN_UNGEDECKT, rechne(AppStand(eigen, true, gutscheinSeit = 30), AppStand(sport, false, gekauft = true)).grund)
    }

    @Test
    fun probetageZaehlenGanzeTageAbDemErstenStart() {
        // Trial days are 14 minus the whole days elapsed, floored at 0. One millisecond short of a
        // day still counts 14, a full day gives 13, and 14 days give 0. A first start of 0 yields
        // the full 14 even though now is day 100.
        assertEquals(14, VerbundRechnung.probetageUebrig(0, jetzt))
        assertEquals(14, VerbundRechnung.probetageUebrig(jetzt - tag + 1, jetzt))
        assertEquals(13, VerbundRechnung.probetageUebrig(jetzt - tag, jetzt))
        assertEquals(1, VerbundRechnung.probetageUebrig(jetzt - 13 * tag, jetzt))
        assertEquals(0, VerbundRechnung.probetageUebrig(jetzt - 14 * tag, jetzt))
        assertEquals(0, VerbundRechnung.probetageUebrig(jetzt - 40 * tag, jetzt))
        // At exactly 14 days the trial is over, and an own app without cover is locked.
        assertEquals(Grund.GESPERRT, rechne(AppStand(eigen, true), erstStart = jetzt - 14 * tag).grund)
    }
}
