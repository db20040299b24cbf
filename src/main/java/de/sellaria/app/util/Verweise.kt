package de.sellaria.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Oeffnet Verweise im Browser des Handys (bzw. Play Store). */
object Verweise {

    /** Webseite im Standard-Browser des Handys oeffnen. */
    fun webseiteOeffnen(context: Context, adresse: String) {
        runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(adresse))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    /** Play-Store-Eintrag einer App im Markt (Fallback: Web-Play-Store). */
    fun playEintragOeffnen(context: Context, paketname: String) {
        val marktIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$paketname"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (runCatching { context.startActivity(marktIntent) }.isSuccess) return
        webseiteOeffnen(context, "https://play.google.com/store/apps/details?id=$paketname")
    }
}
