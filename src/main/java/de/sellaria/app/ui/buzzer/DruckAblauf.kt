/*
 * Handles one press for Compose tap detection: it sets the shared pressed flag, fires the action
 * once at touch-down, then waits for the release and clears the flag.
 */
package de.sellaria.app.ui.buzzer

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Einheitlicher Drück-Ablauf: visuelles Feedback (gedrückt), Auslöser, warten bis losgelassen. */
internal class DruckAblauf(
    private val aufDruck: () -> Unit,
    private val gedrueckt: MutableState<Boolean>,
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(
        scope: PressGestureScope,
        @Suppress("UNUSED_PARAMETER") position: Offset,
    ) {
        gedrueckt.value = true
        aufDruck()
        // tryAwaitRelease also returns on a cancelled press, so the flag is reset either way.
        scope.tryAwaitRelease()
        gedrueckt.value = false
    }
}
