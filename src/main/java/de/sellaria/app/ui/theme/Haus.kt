/*
 * Gives composables short access to the current HausFarben through LocalHausFarben, which can only
 * be read during composition.
 */
package de.sellaria.app.ui.theme

import androidx.compose.runtime.Composable

/**
 * Zugriff auf die Hausfarben im Compose-Baum.
 */
object Haus {
  /** Die Hausfarben des aktiven Satzes (Hell oder Dunkel). */
  val farben: HausFarben
    @Composable get() = LocalHausFarben.current
}
