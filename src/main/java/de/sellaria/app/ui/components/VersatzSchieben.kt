package de.sellaria.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/** Schiebt den Versatz um die Fingerbewegung, begrenzt auf den Bereich von -maxVersatz bis maxVersatz. */
internal class VersatzSchieben(
    private val versatz: Animatable<Float, AnimationVector1D>,
    private val strecke: Float,
    private val maxVersatz: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        versatz.snapTo((versatz.value + strecke).coerceIn(-maxVersatz, maxVersatz))
    }
}
