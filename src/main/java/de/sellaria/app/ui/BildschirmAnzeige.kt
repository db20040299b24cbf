package de.sellaria.app.ui

import android.view.View
import androidx.compose.runtime.State
import de.sellaria.app.data.Einstellungen

/** Haelt den Bildschirm wach, wenn die Einstellung es verlangt. */
internal fun setzeBildschirmAnzeige(ansicht: View, einstellungenZustand: State<Einstellungen>) {
    ansicht.keepScreenOn = einstellungenZustand.value.bildschirmAn
}
