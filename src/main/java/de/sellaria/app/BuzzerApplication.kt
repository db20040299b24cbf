/*
 * Holds one settings repository for the whole app, created lazily on first use.
 */
package de.sellaria.app

import android.app.Application
import de.sellaria.app.data.EinstellungenRepository

class BuzzerApplication : Application() {
    val einstellungen: EinstellungenRepository by lazy { EinstellungenRepository(this) }
}
