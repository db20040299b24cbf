package de.sellaria.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the components in Bausteine.
internal object ComposableSingletonsBausteine {
    internal val lambda_1: @Composable () -> Unit = ComposableSingletonsBausteineLambda1

    internal val lambda_2: @Composable RowScope.() -> Unit = ComposableSingletonsBausteineLambda2
}
