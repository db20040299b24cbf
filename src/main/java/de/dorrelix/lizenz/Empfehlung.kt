package de.dorrelix.lizenz

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Empfehlungen für die Hausapps: Links, Teilen-Text und Öffnen im Play Store.
 */
object Empfehlung {

    const val HOMEPAGE = "https://www.hausapps.example"
    const val ALLE_APPS = "$HOMEPAGE/apps"

    fun link(app: Hausapps.App, vonApp: Hausapps.App? = null): String {
        val spur = vonApp?.let { "?von=${it.kennung}" }.orEmpty()
        return "$HOMEPAGE/app/${app.kennung}$spur"
    }

    /** Web-Adresse des Play-Eintrags, Fallback fürs Öffnen */
    fun direktZuPlay(app: Hausapps.App): String =
        "https://play.google.com/store/apps/details?id=${app.paket}"

    fun text(app: Hausapps.App, vonApp: Hausapps.App? = null, einleitung: String): String =
        "$einleitung\n\n${app.name}\n${link(app, vonApp)}"

    /** Öffnet das Teilen-Menü. Gibt es keines, ist false die Antwort - kein Absturz. */
    fun teilen(context: Context, inhalt: String, fensterTitel: String): Boolean = try {
        val senden = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, inhalt)
        }
        context.startActivity(Intent.createChooser(senden, fensterTitel))
        true
    } catch (_: Throwable) {
        // Kein Teilen-Menü verfügbar
        false
    }

    fun oeffnen(context: Context, adresse: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(adresse)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (_: Throwable) {
            // Kein Browser installiert - die App läuft weiter
        }
    }

    /**
     * Öffnet den Eintrag in der Play-Store-App; klappt das nicht, die Web-Adresse im Browser.
     */
    fun playEintragOeffnen(context: Context, app: Hausapps.App) {
        val erfolgreich = try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${app.paket}")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        } catch (_: Throwable) {
            // Play Store fehlt - der Browserlink erledigt das ebenso
            false
        }

        if (!erfolgreich) {
            oeffnen(context, direktZuPlay(app))
        }
    }
}
