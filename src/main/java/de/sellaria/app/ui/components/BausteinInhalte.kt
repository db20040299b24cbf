package de.sellaria.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the components in Bausteine.
internal object BausteinInhalte {
    internal val zurueckSymbol: @Composable () -> Unit = ZurueckSymbol

    internal val okBeschriftung: @Composable RowScope.() -> Unit = OkBeschriftung
}
