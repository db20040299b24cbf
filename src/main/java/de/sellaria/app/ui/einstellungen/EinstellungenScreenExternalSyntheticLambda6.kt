/*
 * Holds every argument of one settings-screen call (the settings, five change callbacks, five
 * action callbacks, the modifier and the changed and defaults flag words) so that the same call
 * can be made again with a given Composer. invoke passes the stored values through unchanged, adds
 * the composer and the integer it receives, and returns whatever einstellungenScreenNeuAufbau
 * returns.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import de.sellaria.app.data.Einstellungen

/**
 * Haelt die Argumente des Einstellungen-Bildschirms fest und reicht sie beim Aufruf
 * zusammen mit Composer und Aenderungs-Flags weiter.
 */
class EinstellungenScreenExternalSyntheticLambda6(
    val einstellungen: Einstellungen,
    val beiAenderungErste: Function1<*, *>,
    val beiAenderungZweite: Function1<*, *>,
    val beiAktionErste: Function0<*>,
    val beiAenderungDritte: Function1<*, *>,
    val beiAenderungVierte: Function1<*, *>,
    val beiAenderungFuenfte: Function1<*, *>,
    val beiAktionZweite: Function0<*>,
    val beiAktionDritte: Function0<*>,
    val beiAktionVierte: Function0<*>,
    val beiAktionFuenfte: Function0<*>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : (Composer, Int) -> Any? {

    /**
     * The argument order must match einstellungenScreenNeuAufbau's parameter order exactly. Five
     * Function1 and five Function0 values share a type, so swapping two of them would still
     * compile but would wire the wrong callback.
     */
    override fun invoke(composer: Composer, aenderung: Int): Any? {
        return einstellungenScreenNeuAufbau(
            einstellungen,
            beiAenderungErste,
            beiAenderungZweite,
            beiAktionErste,
            beiAenderungDritte,
            beiAenderungVierte,
            beiAenderungFuenfte,
            beiAktionZweite,
            beiAktionDritte,
            beiAktionVierte,
            beiAktionFuenfte,
            modifier,
            changed,
            changed1,
            defaults,
            composer,
            aenderung,
        )
    }
}
