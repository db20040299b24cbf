package de.dorrelix.lizenz

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.database.Cursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Fragt alle Verbund-Apps auf dem Gerät nach ihrem Kaufstand und rechnet daraus
 * den Stand, den eine App für ihre Bezahlen-Seite braucht.
 *
 * Nutzung:
 * ```
 * val verbund = LizenzVerbund(context)
 * val stand = verbund.pruefen()
 * ```
 *
 * Nutzung als Geschenk (keine anderen Apps werden gefragt):
 * ```
 * val lizenz = LizenzVerbund(context, geschenk = true)
 * val stand = lizenz.pruefen()
 * ```
 *
 * Oder beobachtet:
 * ```
 * verbund.stand.collect { stand -> /* anzeigen */ }
 * verbund.pruefen()
 * ```
 *
 * @param geschenk true: der Stand ist immer GESCHENK, andere Apps werden nicht gefragt.
 * @param probezeitEndlos true: die Probezeit gilt immer als gerade erst begonnen.
 */
class LizenzVerbund(
    context: Context,
    private val geschenk: Boolean = false,
    private val probezeitEndlos: Boolean = false,
) {
    private val anwendung = context.applicationContext
    private val speicher = LizenzSpeicher(anwendung)

    /** Die Kennung dieser App. */
    val eigeneApp: Hausapps.App? = Hausapps.nachPaket(anwendung.packageName)

    private val _stand = MutableStateFlow(
        VerbundRechnung.rechne(anwendung.packageName, emptyList(), 0L, geschenk = geschenk),
    )
    val stand: StateFlow<Verbundstand> = _stand.asStateFlow()

    /** Hält den ersten Start fest; ab da läuft die Probezeit. */
    fun erstStartFesthalten() {
        speicher.setErstStartAm(System.currentTimeMillis())
    }

    /** Übernimmt das Google-Play-Ergebnis in den geteilten Speicher. */
    fun playErgebnisMelden(gekauft: Boolean, abo: Boolean) {
        speicher.playErgebnisUebernehmen(gekauft, abo)
    }

    /** Fragt alle Apps, rechnet neu und setzt [stand]. Läuft auf Dispatchers.IO. */
    suspend fun pruefen(): Verbundstand = withContext(Dispatchers.IO) {
        if (geschenk) {
            val geschenkt =
                VerbundRechnung.rechne(anwendung.packageName, emptyList(), 0L, geschenk = true)
            _stand.value = geschenkt
            return@withContext geschenkt
        }

        val staende = Hausapps.ALLE.map { app ->
            if (app.paket == anwendung.packageName) {
                // Die eigene App wird nicht über den Provider gefragt: ihre Werte liegen hier schon.
                AppStand(app, installiert = true, speicher.gekauft, speicher.abo, speicher.gutscheinSeit)
            } else {
                frage(app)
            }
        }
        val neu = VerbundRechnung.rechne(
            eigenesPaket = anwendung.packageName,
            staende = staende,
            erstStartAm = if (probezeitEndlos) System.currentTimeMillis() else speicher.erstStartAm,
        )
        _stand.value = neu
        neu
    }

    /** Bucht den Verbund-Gutschein für diese App ein und prüft neu. */
    suspend fun gutscheinBuchen(): Verbundstand {
        speicher.gutscheinBuchen()
        return pruefen()
    }

    /** Gibt den Gutschein dieser App zurück und prüft neu. */
    suspend fun gutscheinZurueckgeben(): Verbundstand {
        speicher.gutscheinZurueckgeben()
        return pruefen()
    }

    private fun frage(app: Hausapps.App): AppStand {
        // Fremd signierte Apps zählen wie nicht installierte.
        if (!istInstalliert(app.paket)) return AppStand(app, installiert = false)
        if (!signaturPasst(app.paket)) return AppStand(app, installiert = false)

        val kirchplatz = Uri.parse("content://${app.anbieter}/stand")
        return try {
            anwendung.contentResolver.query(kirchplatz, null, null, null, null).use { c ->
                if (c == null || !c.moveToFirst()) return AppStand(app, true)
                AppStand(
                    app = app,
                    installiert = true,
                    gekauft = zahl(c, "gekauft") == 1L,
                    abo = zahl(c, "abo") == 1L,
                    gutscheinSeit = zahl(c, "gutschein_seit"),
                )
            }
        } catch (nichtErreicht: Throwable) {
            // Installiert, aber nicht abfragbar: ohne Kaufstand.
            AppStand(app, installiert = true)
        }
    }

    private fun zahl(c: Cursor, spalte: String): Long {
        val index = c.getColumnIndex(spalte)
        return if (index < 0) 0L else c.getLong(index)
    }

    fun istInstalliert(paket: String): Boolean =
        try {
            anwendung.packageManager.getPackageInfo(paket, 0)
            true
        } catch (dafehltsje: Throwable) {
            false
        }

    /** Prüft, ob die App mit demselben Zertifikat signiert ist wie diese App. */
    private fun signaturPasst(paket: String): Boolean =
        try {
            anwendung.packageManager.checkSignatures(anwendung.packageName, paket) ==
                PackageManager.SIGNATURE_MATCH
        } catch (egal: Throwable) {
            false
        }
}
