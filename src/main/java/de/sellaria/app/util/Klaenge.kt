package de.sellaria.app.util

import de.sellaria.app.R

/**
 * Die fest eingebauten Klänge.
 *
 * Jeder von ihnen ist, wie die eigenen Aufnahmen auch, ein [Klang] für sich.
 *
 * Der „normale“ Klang steht vorn und ist zugleich die Vorgabe.
 */
object Klaenge {

    val vorgabe = Klang("normal", R.string.klang_normal, quelle = Klangquelle.Erzeugt(Klangart.NORMAL, 900))

    val ALLE = listOf(
        vorgabe,
        Klang("kurz_elektrisch", R.string.klang_kurz_elektrisch, quelle = Klangquelle.Erzeugt(Klangart.KURZ_ELEKTRISCH, 350)),
        Klang("kurz_hell", R.string.klang_kurz_hell, quelle = Klangquelle.Erzeugt(Klangart.KURZ_HELL, 300)),
        Klang("lang_elektrisch", R.string.klang_lang_elektrisch, quelle = Klangquelle.Erzeugt(Klangart.LANG_ELEKTRISCH, 1800)),
        Klang("ding_dong", R.string.klang_ding_dong, quelle = Klangquelle.Erzeugt(Klangart.DING_DONG, 1600)),
        Klang("show", R.string.klang_show, quelle = Klangquelle.Erzeugt(Klangart.SHOW, 1200)),
        Klang("summer", R.string.klang_summer, quelle = Klangquelle.Erzeugt(Klangart.SUMMER, 900)),
        Klang("hupe", R.string.klang_hupe, quelle = Klangquelle.Erzeugt(Klangart.HUPE, 700)),
        Klang("glocke", R.string.klang_glocke, quelle = Klangquelle.Erzeugt(Klangart.GLOCKE, 1400)),
        Klang("gong", R.string.klang_gong, quelle = Klangquelle.Erzeugt(Klangart.GONG, 2500)),
        Klang("alarm", R.string.klang_alarm, quelle = Klangquelle.Erzeugt(Klangart.ALARM, 1600)),
        Klang("quiz", R.string.klang_quiz, quelle = Klangquelle.Erzeugt(Klangart.QUIZ, 500)),
        Klang("holz", R.string.klang_holz, quelle = Klangquelle.Erzeugt(Klangart.HOLZ, 200)),
        Klang("klar", R.string.klang_klar, quelle = Klangquelle.Erzeugt(Klangart.KLAR, 800)),
    )

    /**
     * Sucht zuerst in den eigenen Aufnahmen, dann in den eingebauten Klängen.
     * Unbekannte Kennungen fallen auf die Vorgabe zurück.
     */
    fun nachKennung(kennung: String, eigene: List<Klang> = emptyList()): Klang =
        eigene.firstOrNull { it.kennung == kennung } ?: ALLE.firstOrNull { it.kennung == kennung } ?: vorgabe
}
