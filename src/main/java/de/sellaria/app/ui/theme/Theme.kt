/*
 * Wraps Compose content in the app's theme: BuzzerTheme fetches the house colors and a Material
 * color scheme for the chosen light or dark mode. It provides the house colors through
 * LocalHausFarben and the scheme through MaterialTheme. After each successful composition it sets
 * the system bar icon appearance on the window of the Activity that findeActivity locates.
 */
package de.sellaria.app.ui.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat

/** Sucht in der Kette der ContextWrapper die zugrunde liegende Activity. */
fun Context.findeActivity(): Activity? {
    var c = this
    // Activities are ContextWrappers, so unwrapping baseContext reaches one if present; a chain
    // ending in a non-wrapper context yields null.
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}

/** Der Einstieg für den Buzzer: Farben aktivieren, Systemleisten passend malen. */
@Composable
fun BuzzerTheme(istDunkel: Boolean, content: @Composable () -> Unit) {
    val farben = hausFarben(istDunkel)
    val schema = materialSchema(istDunkel)
    val kontext = LocalContext.current

    // Status- und Navigationsleiste bekommen immer helle Symbole.
    SideEffect {
        val fenster = kontext.findeActivity()?.window
        // Without a hosting Activity the bars are left untouched.
        if (fenster != null) {
            val steuerung = WindowCompat.getInsetsController(fenster, fenster.decorView)
            steuerung.isAppearanceLightStatusBars = false
            steuerung.isAppearanceLightNavigationBars = false
        }
    }
    // Both the house colors and the Material scheme reach all descendants of content.
    CompositionLocalProvider(
        LocalHausFarben provides farben,
    ) {
        MaterialTheme(
            colorScheme = schema,
            typography = Typography(),
            content = content,
        )
    }
}
