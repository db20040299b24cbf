/*
 * Shared Compose building blocks drawn in the house colours from Haus.farben: a card, a page
 * header, an icon button, two dialogs, a drag handle, a bottom tab bar and switches. The header
 * and the tab bar both place their content in MarkenFlaeche and round only the corners that face
 * the page content. They also pad for the status bar or the navigation bar. SchalterZeile builds
 * on Schalter, so both use the same switch colours. None of these components keeps state: every
 * value and callback comes from the caller, which must pass new values for the UI to change.
 */
package de.sellaria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.sellaria.app.R
import de.sellaria.app.ui.theme.Haus
import de.sellaria.app.ui.theme.Masse

/** Haus-Karte: abgerundeter Block auf hauseigener Fläche. */
@Composable
fun HausKarte(
    modifier: Modifier = Modifier,
    innenAbstand: Int = 10,
    abstand: Int = 8,
    inhalt: @Composable ColumnScope.() -> Unit,
) {
    // Clipping comes before the background, so the fill follows the 10 dp rounded shape, and the
    // border reuses that shape. Padding comes last, so it lies inside the border. innenAbstand and
    // abstand are counts of dp: the defaults give 10 dp of inner padding and 8 dp between
    // children.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(Masse.EckeKarte.dp))
            .background(Haus.farben.karte)
            .border(1.dp, Haus.farben.karteRahmen, RoundedCornerShape(Masse.EckeKarte.dp))
            .padding(innenAbstand.dp),
        verticalArrangement = Arrangement.spacedBy(abstand.dp),
        content = inhalt,
    )
}

/** Seitenkopf mit Verlauf: Zurück-Pfeil (optional), Titel, rechts die Marke. */
@Composable
fun HausKopf(
    titel: String,
    modifier: Modifier = Modifier,
    aufZurueck: (() -> Unit)? = null,
) {
    // Only the bottom corners are rounded (14 dp), because the header sits against the top edge of
    // the screen.
    MarkenFlaeche(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(bottomStart = 14.dp, bottomEnd = 14.dp),
    ) {
        // The status bar padding comes before the fixed height, so that height applies below the
        // inset. The Box is therefore as tall as the status bar plus 38 dp.
        Box(
            Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .height(Masse.KopfHoehe.dp),
        ) {
            // Glanzlicht is the first child of the Box, so the title, the button and the mark that
            // follow are drawn on top of it.
            Glanzlicht()
            // 76 dp of padding on both sides keeps the centred title clear of the back button at
            // the start and the mark at the end. A long title is cut to one line with an ellipsis.
            Text(
                text       = titel,
                modifier   = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 76.dp),
                color      = Haus.farben.aufVerlauf,
                fontSize   = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign  = TextAlign.Center,
                overflow   = TextOverflow.Ellipsis,
                maxLines   = 1,
            )
            // With no callback, the back arrow is left out rather than shown disabled. The title
            // still stays centred because its padding is the same on both sides.
            if (aufZurueck != null) {
                IconButton(
                    onClick  = aufZurueck,
                    modifier = Modifier.align(Alignment.CenterStart),
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        stringResource(R.string.cd_zurueck),
                        tint = Haus.farben.aufVerlauf,
                    )
                }
            }
            // The mark is aligned to the end and sits 10 dp in from the edge.
            DorreLixMarke(
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 10.dp),
                22,
            )
        }
    }
}

/** Symbol-Button mit Haus-Farben. */
@Composable
fun SymbolKnopf(
    symbol: ImageVector,
    beschreibung: String,
    aufKlick: () -> Unit,
    modifier: Modifier = Modifier,
    farbe: Color = Haus.farben.text,
    groesse: Int = 26,
    aktiv: Boolean = true,
) {
    // When aktiv is false, the button ignores clicks.
    IconButton(onClick = aufKlick, modifier = modifier, enabled = aktiv) {
        // An inactive icon ignores farbe and is drawn in the secondary-text colour at 40% alpha,
        // so a custom colour shows only while the button is active.
        Icon(
            symbol,
            beschreibung,
            Modifier.size(groesse.dp),
            tint = if (aktiv) farbe else Haus.farben.nebentext.copy(alpha = 0.4f),
        )
    }
}

/** Bestätigungsdialog; der Abbrechen-Text hat einen Standardwert. */
@Composable
fun BestaetigungsDialog(
    titel: String,
    nachricht: String,
    bestaetigenText: String,
    aufBestaetigen: () -> Unit,
    aufAbbrechen: () -> Unit,
    abbrechenText: String = stringResource(R.string.abbrechen),
) {
    // A tap outside the dialog, or the back gesture, calls aufAbbrechen just as the cancel button
    // does, so the caller handles both the same way.
    AlertDialog(
        onDismissRequest = aufAbbrechen,
        confirmButton    = { TextButton(onClick = aufBestaetigen) { Text(bestaetigenText) } },
        dismissButton    = { TextButton(onClick = aufAbbrechen) { Text(abbrechenText) } },
        title            = { Text(titel, color = Haus.farben.text) },
        text             = { Text(nachricht, color = Haus.farben.nebentext) },
        containerColor   = Haus.farben.karte,
    )
}

/** Einfacher Hinweisdialog (nur Text + OK). */
@Composable
fun HinweisDialog(
    titel: String,
    nachricht: String,
    aufSchliessen: () -> Unit,
) {
    // Both dismissing the dialog and pressing OK call aufSchliessen. The OK label is a fixed
    // literal and does not come from the string resources.
    AlertDialog(
        onDismissRequest = aufSchliessen,
        confirmButton    = { TextButton(onClick = aufSchliessen) { Text("OK") } },
        title            = { Text(titel, color = Haus.farben.text) },
        text             = { Text(nachricht, color = Haus.farben.nebentext) },
        containerColor   = Haus.farben.karte,
    )
}

/** Verschieben-Griff für Listen mit ziehbaren Zeilen. */
@Composable
fun VerschiebeGriff(modifier: Modifier = Modifier) {
    // The 24 dp size is added after whatever the caller's modifier already holds.
    Icon(
        Icons.Filled.DragHandle, stringResource(R.string.cd_verschieben),
        modifier = modifier.size(24.dp),
        tint = Haus.farben.nebentext,
    )
}

/** Untere Tableiste in Haus-Farben; der aktive Tab ist nicht anklickbar. */
@Composable
fun HausTabLeiste(
    tabs: List<TabEintrag>,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    // Only the top corners are rounded, mirroring the header at the bottom edge of the screen.
    MarkenFlaeche(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
    ) {
        // The navigation bar padding keeps the tabs above the system bar.
        Row(
            Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars),
            verticalAlignment = Alignment.Top,
        ) {
            // Each tab gets weight 1f, so n tabs share the width equally; with four tabs, each
            // takes 25%.
            tabs.forEach { eintrag ->
                val farbe = if (eintrag.aktiv) farben.aufVerlauf else farben.aufVerlaufInaktiv
                // Clicks are turned off for the active tab, so tapping the current tab never calls
                // its aufKlick again. Every tab has a fixed height of 60 dp.
                Column(
                    Modifier
                        .weight(1f)
                        .height(Masse.TabLeisteHoehe.dp)
                        .clickable(
                            enabled = !eintrag.aktiv, onClick = eintrag.aufKlick,
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The label also serves as the icon's content description. farbe is passed as
                    // the tint.
                    Icon(eintrag.symbol, eintrag.beschriftung, Modifier.size(22.dp), farbe)
                    // Leaves a 2 dp gap between the icon and the label.
                    Box(Modifier.height(2.dp))
                    // The active tab is shown in bold as well as in the brighter colour.
                    Text(
                        text       = eintrag.beschriftung,
                        color      = farbe,
                        fontSize   = 11.sp,
                        fontWeight = if (eintrag.aktiv) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/** Schalterzeile: Titel links, darunter optionaler Nebentext, Schalter rechts. */
@Composable
fun SchalterZeile(
    beschriftung: String,
    wert: Boolean,
    aufAendern: (Boolean) -> Unit,
    nebentext: String? = null,
) {
    val farben = Haus.farben
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the switch does not use, so the switch
        // stays at the end and a long label wraps instead of pushing it off.
        Column(Modifier.weight(1f)) {
            Text(beschriftung, color = farben.text, fontSize = 14.sp)
            // When nebentext is null, no second line is drawn and the row shows only the label.
            if (nebentext != null) {
                Text(nebentext, color = farben.nebentext, fontSize = 11.sp)
            }
        }
        // Only the switch reacts to taps, not the whole row. The switch shows the new state only
        // after the caller passes the updated wert.
        Schalter(an = wert, aufAendern = aufAendern)
    }
}

/** Schalter in Haus-Farben. Für Stellen, die keine ganze Zeile bilden. */
@Composable
fun Schalter(an: Boolean, aufAendern: (Boolean) -> Unit) {
    val farben = Haus.farben
    // The switch is controlled: it always shows an, and aufAendern receives the requested new
    // value. When on, the thumb takes the card colour on a track in the text colour. When off, the
    // thumb takes the secondary-text colour on a track in the card-border colour.
    Switch(
        checked = an, onCheckedChange = aufAendern,
        colors  = SwitchDefaults.colors(
            checkedThumbColor    = farben.karte,
            checkedTrackColor    = farben.text,
            uncheckedThumbColor  = farben.nebentext,
            uncheckedTrackColor  = farben.karteRahmen,
        ),
    )
}
