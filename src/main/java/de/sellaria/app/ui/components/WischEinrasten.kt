/*
 * After a swipe ends, moves the offset either fully to one side or back to zero, and records in
 * the shared WischZustand which row is open.
 */
package de.sellaria.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

/**
 * Lässt die Leiste nach dem Loslassen entweder ganz offen stehen (wenn weit genug gewischt)
 * oder zurückfedern.
 */
internal class WischEinrasten(
    private val versatz: Animatable<Float, AnimationVector1D>,
    private val maxVersatz: Float,
    private val zustand: WischZustand,
    private val kennung: String,
    private val istOffen: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The threshold is half of maxVersatz. With maxVersatz 200, an offset beyond ±100 snaps
        // open.
        if (abs(versatz.value) > maxVersatz * 0.5f) {
            val ziel = if (versatz.value < 0f) -maxVersatz else maxVersatz
            versatz.animateTo(ziel, tween(180))
            zustand.offen = kennung
        } else {
            versatz.animateTo(0f, tween(180))
            // The open mark is cleared only if this row held it, so closing this row never removes
            // another row's mark.
            if (istOffen) zustand.offen = null
        }
    }
}
