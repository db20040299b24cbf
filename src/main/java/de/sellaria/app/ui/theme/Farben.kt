/*
 * Defines the brand and surface colours, builds a light and a dark HausFarben set with matching
 * Material colour schemes, and exposes the set through a composition local. hausFarben and
 * materialSchema take the same flag, and passing one value to both keeps the custom and Material
 * colours in the same mode. aufFarbe picks text by weighted channel brightness. EuroGold scores
 * about 0.78, which is above 0.55, so it gets dark text. EuroBlau scores about 0.19, so it gets
 * white.
 */
package de.sellaria.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Farbsätze für Hell- und Dunkelmodus.
 */
val EuroBlau = Color(0xFF003399)
/**
 * Both modes use this colour: it fills slots in both HausFarben sets and is the primary and
 * secondary role of the dark Material scheme.
 */
val EuroBlauHell = Color(0xFF5C8AD1)

val EuroGold = Color(0xFFFFC72C)

/**
 * These light tones are read by FarbenHell and by the light Material scheme, so changing a value
 * here changes both.
 */
private val HintergrundHell = Color(0xFFE5E5E5)
private val KarteHell = Color(0xFFFAFAFA)
private val RahmenHell = Color(0xFFC8C8C8)
private val EingabeHell = Color(0xFFFFFFFF)
private val RotHell = Color(0xFFE30613)

/**
 * These dark tones are shared by FarbenDunkel and the dark Material scheme, and EingabeDunkel has
 * the same value as HintergrundDunkel.
 */
private val HintergrundDunkel = Color(0xFF2A2E30)
private val KarteDunkel = Color(0xFF383D40)
private val RahmenDunkel = Color(0xFF4B5154)
private val EingabeDunkel = Color(0xFF2A2E30)
private val TextDunkel = Color(0xFF86A8DC)
private val NebentextDunkel = Color(0xFFA9BFE0)
private val RotDunkel = Color(0xFFC1443C)
private val LeerhinweisDunkel = Color(0xFF8FA6A0)

/**
 * These six buzzer colours are written as literals, so they do not follow RotHell or EuroBlau even
 * where the values match. Keep the list the same length as BuzzerDunkel so that any index valid in
 * one is valid in the other.
 */
private val BuzzerHell: List<Color> =
  listOf(
    Color(0xFFE30613),
    Color(0xFF003399),
    Color(0xFF1B8A4B),
    Color(0xFFF2B705),
    Color(0xFF6A1B9A),
    Color(0xFF00838F),
  )

/**
 * Buzzer-Farben für den Dunkelmodus: dieselbe Reihenfolge, hellere Töne.
 */
private val BuzzerDunkel: List<Color> =
  listOf(
    Color(0xFFFF4A3D),
    Color(0xFF5C8AD1),
    Color(0xFF35D68A),
    Color(0xFFFFC72C),
    Color(0xFFB47CE0),
    Color(0xFF37C7D4),
  )

/**
 * The colours are passed by position, so their order must match the HausFarben constructor.
 */
private val FarbenHell =
  HausFarben(
    HintergrundHell,
    KarteHell,
    RahmenHell,
    EingabeHell,
    EuroBlau,
    EuroBlauHell,
    EuroBlauHell,
    RotHell,
    EuroBlauHell,
    EuroBlau,
    EuroGold,
    Color(0xFFA9BFE0),
    Color(0xFF1B8A4B),
    BuzzerHell,
    istDunkel = false,
  )

private val FarbenDunkel =
  HausFarben(
    HintergrundDunkel,
    KarteDunkel,
    RahmenDunkel,
    EingabeDunkel,
    TextDunkel,
    NebentextDunkel,
    LeerhinweisDunkel,
    RotDunkel,
    EuroBlauHell,
    EuroBlau,
    EuroGold,
    NebentextDunkel,
    Color(0xFF35D68A),
    BuzzerDunkel,
    istDunkel = true,
  )

/**
 * This is a static local: reading it without a provider yields the light set, and changing the
 * provided value recomposes the whole subtree under the provider.
 */
val LocalHausFarben = staticCompositionLocalOf { FarbenHell }

fun hausFarben(dunkel: Boolean): HausFarben = if (dunkel) FarbenDunkel else FarbenHell

/** Material-Schema für Hell- oder Dunkelmodus; nicht gesetzte Rollen behalten die Material-Vorgaben. */
fun materialSchema(dunkel: Boolean): ColorScheme =
  if (dunkel) {
    darkColorScheme(
      primary = EuroBlauHell,
      onPrimary = Color.White,
      secondary = EuroBlauHell,
      onSecondary = Color.White,
      background = HintergrundDunkel,
      onBackground = TextDunkel,
      surface = KarteDunkel,
      onSurface = TextDunkel,
      surfaceVariant = KarteDunkel,
      onSurfaceVariant = NebentextDunkel,
      error = RotDunkel,
      outline = RahmenDunkel,
    )
  } else {
    lightColorScheme(
      primary = EuroBlau,
      onPrimary = Color.White,
      secondary = EuroBlauHell,
      onSecondary = Color.White,
      background = HintergrundHell,
      onBackground = EuroBlau,
      surface = KarteHell,
      onSurface = EuroBlau,
      surfaceVariant = KarteHell,
      onSurfaceVariant = EuroBlauHell,
      error = RotHell,
      outline = RahmenHell,
    )
  }

/**
 * Schriftfarbe für eine Fläche: nach der gewichteten Helligkeit des Grundes
 * dunkel auf hellen Flächen, sonst weiß.
 */
fun aufFarbe(grund: Color): Color =
  if (grund.red * 0.2126f + grund.green * 0.7152f + grund.blue * 0.0722f > 0.55f) Color(0xFF11150F) else Color.White
