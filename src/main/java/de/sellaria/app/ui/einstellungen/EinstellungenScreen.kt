/*
 * Renders the settings page as a scrolling column of titled cards. It reports each change outward
 * through callbacks and keeps no copy of the settings itself. Values come in through the
 * Einstellungen object, and a control only shows a new value after the caller recomposes with the
 * updated object. The only local state is whether the language dialog is open and, inside that
 * dialog, the search text. The dialog filters the full language list, puts the device language at
 * the top and lists the rest by group.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.sellaria.app.BuildConfig
import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.ui.components.Schalter
import de.sellaria.app.ui.components.SchalterZeile
import de.sellaria.app.ui.components.HausKarte
import de.sellaria.app.ui.theme.Haus
import de.sellaria.app.util.Sprache
import de.sellaria.app.util.Sprachen
import de.sellaria.app.util.Sprachgruppe
import de.sellaria.app.util.Verweise
import kotlin.math.roundToInt

/**
 * Einstellungen: Geschenk-Hinweis, Buzzer (Lautstärke, Rütteln, Bildschirm),
 * Sprache, Darstellung und Rechtliches.
 */
@Composable
fun EinstellungenScreen(
    einstellungen: Einstellungen,
    aufDunkel: (Boolean) -> Unit,
    aufLautstaerke: (Int) -> Unit,
    aufProbe: () -> Unit,
    aufRuetteln: (Boolean) -> Unit,
    aufBildschirm: (Boolean) -> Unit,
    aufSprache: (String) -> Unit,
    aufWeitersagen: () -> Unit,
    aufAnleitung: () -> Unit,
    aufAgb: () -> Unit,
    aufDatenschutz: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    val context = LocalContext.current
    // Ob der Sprachwahl-Dialog offen ist.
    val sprachauswahlOffen = remember { mutableStateOf(false) }
    // The delegate reads and writes the same MutableState object that is passed to SprachWahlZeile
    // below. A write made there through that object is seen here and decides whether the dialog is
    // composed.
    var sprachDialogOffen by sprachauswahlOffen

    // Leere Einstellung heißt: Sprache des Geräts.
    val geraeteSprache = remember { Sprachen.systemSprache() }
    // A blank setting such as "" or "  " falls back to the device language, so aktiv is the code
    // that the row and the dialog treat as selected. geraeteSprache is remembered once and is not
    // recomputed on recomposition.
    val aktiv = einstellungen.sprache.ifBlank { geraeteSprache }

    // The shown address and the opened URL come from two separate resources, so only the resources
    // keep the link text and its target in step.
    val adresse = stringResource(R.string.homepage_adresse)
    val url = stringResource(R.string.homepage_url)

    // verticalScroll comes before padding, so the 12 dp padding belongs to the scrolled content
    // and moves with it rather than staying fixed at the edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Abschnitt(stringResource(R.string.geschenk_titel)) {
            Text(
                text = stringResource(R.string.geschenk_hinweis),
                color = farben.text,
                fontSize = 14.sp,
            )
            Text(
                text = stringResource(R.string.geschenk_erklaerung),
                color = farben.nebentext,
                fontSize = 12.sp,
            )
        }

        Abschnitt(stringResource(R.string.einstellungen_buzzer)) {
            Text(
                text = stringResource(R.string.lautstaerke),
                color = farben.text,
                fontSize = 14.sp,
            )
            Text(
                text = stringResource(R.string.lautstaerke_hinweis),
                color = farben.nebentext,
                fontSize = 11.sp,
            )
            // Every slider step goes straight to aufLautstaerke, while the probe tone is tied to
            // the release of the slider inside LautstaerkeRegler.
            LautstaerkeRegler(einstellungen.lautstaerke, aufLautstaerke, aufProbe)

            SchalterZeile(
                beschriftung = stringResource(R.string.ruetteln_an),
                wert = einstellungen.ruettelnAn,
                aufAendern = aufRuetteln,
                nebentext = stringResource(R.string.ruetteln_an_hinweis),
            )
            SchalterZeile(
                beschriftung = stringResource(R.string.bildschirm_an),
                wert = einstellungen.bildschirmAn,
                aufAendern = aufBildschirm,
                nebentext = stringResource(R.string.bildschirm_an_hinweis),
            )
        }

        Abschnitt(stringResource(R.string.sprache_titel)) {
            // Zeigt die aktive Sprache; die Wahl öffnet den Sprachwahl-Dialog.
            SprachWahlZeile(aktiv, sprachauswahlOffen, farben)
        }

        Abschnitt(stringResource(R.string.einstellungen_darstellung)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon follows the current setting, DarkMode when dark is on and LightMode
                // otherwise. It flips together with the switch only once the caller passes the new
                // value back.
                Icon(
                    if (einstellungen.dunkel) Icons.Filled.DarkMode else Icons.Filled.LightMode,
                    contentDescription = stringResource(R.string.cd_hell_dunkel),
                    modifier = Modifier.size(20.dp),
                    tint = farben.text,
                )
                // weight(1f) lets the label take all free width, which pushes the switch to the
                // right end of the row.
                Text(
                    text = stringResource(R.string.dunkles_design),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    color = farben.text,
                    fontSize = 14.sp,
                )
                Schalter(einstellungen.dunkel, aufDunkel)
            }
        }

        // The first four links only call the caller's handlers. The homepage link is the one
        // handled here.
        Abschnitt(stringResource(R.string.einstellungen_rechtliches)) {
            VerweisZeile(Icons.Filled.QrCode2, stringResource(R.string.weitersagen_titel), aufWeitersagen)
            VerweisZeile(Icons.AutoMirrored.Filled.MenuBook, stringResource(R.string.anleitung_titel), aufAnleitung)
            VerweisZeile(Icons.Filled.Gavel, stringResource(R.string.agb_titel), aufAgb)
            VerweisZeile(Icons.Filled.PrivacyTip, stringResource(R.string.datenschutz_titel), aufDatenschutz)

            // The click handler is the trailing lambda and opens url through Verweise with the
            // composition's context. The label shows adresse formatted into homepage_verweis.
            VerweisZeile(
                Icons.AutoMirrored.Filled.OpenInNew,
                stringResource(R.string.homepage_verweis, adresse),
            ) {
                Verweise.webseiteOeffnen(context, url)
            }

            // The version comes from BuildConfig.VERSION_NAME, fixed at build time, and is
            // formatted through version_format.
            Text(
                text = stringResource(R.string.version_format, BuildConfig.VERSION_NAME),
                color = farben.nebentext,
                fontSize = 11.sp,
            )
        }
    }

    // The dialog is composed outside the scrolling column and only while the flag is true. Leaving
    // composition drops its search text, so each opening starts with an empty search.
    if (sprachDialogOffen) {
        // Picking a language first reports the code through aufSprache and then closes the dialog.
        // Dismissing it or pressing close only closes it and reports nothing.
        SprachauswahlDialog(
            aktiverCode = aktiv,
            systemCode = geraeteSprache,
            aufWahl = {
                aufSprache(it)
                sprachDialogOffen = false
            },
            aufSchliessen = { sprachDialogOffen = false },
        )
    }
}

/**
 * Lautstärke als Regler mit Zahl daneben; den Probeton gibt es erst beim
 * Loslassen.
 */
@Composable
private fun LautstaerkeRegler(
    lautstaerke: Int,
    aufLautstaerke: (Int) -> Unit,
    aufProbe: () -> Unit,
) {
    val farben = Haus.farben
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(
            Icons.AutoMirrored.Filled.VolumeOff,
            contentDescription = stringResource(R.string.lautstaerke_leiser),
            modifier = Modifier.size(20.dp),
            tint = farben.nebentext,
        )
        // The slider shows the passed lautstaerke and only moves when the caller feeds the
        // reported value back. Each drag step reports a rounded integer within 0..100: 42.6
        // becomes 43 and 42.4 becomes 42. aufProbe runs once when the drag or tap ends, not on
        // every step.
        Slider(
            value = lautstaerke.toFloat(),
            onValueChange = { aufLautstaerke(it.roundToInt()) },
            valueRange = 0f..100f,
            modifier = Modifier.weight(1f),
            onValueChangeFinished = aufProbe,
            colors = SliderDefaults.colors(
                thumbColor = farben.text,
                activeTrackColor = farben.text,
                inactiveTrackColor = farben.karteRahmen,
            ),
        )
        Icon(
            Icons.AutoMirrored.Filled.VolumeUp,
            contentDescription = stringResource(R.string.lautstaerke_lauter),
            modifier = Modifier.size(20.dp),
            tint = farben.nebentext,
        )
        // The fixed 52 dp width keeps the slider's weighted length the same whether the number has
        // one digit or three.
        Text(
            text = stringResource(R.string.lautstaerke_format, lautstaerke),
            color = farben.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.End,
            maxLines = 1,
            modifier = Modifier.width(52.dp),
        )
    }
}

// ─── Sprachwahl-Dialog ────────────────────────────────────────────────────

/**
 * Die volle Sprachliste in einem eigenen Dialog: mit Suchfeld, der
 * Geräte-Sprache obenan und den übrigen Sprachen nach Gruppen.
 */
@Composable
private fun SprachauswahlDialog(
    aktiverCode: String,
    systemCode: String,
    aufWahl: (String) -> Unit,
    aufSchliessen: () -> Unit,
) {
    val farben = Haus.farben
    // The search text lives only as long as the dialog stays in composition.
    var suche by remember { mutableStateOf("") }

    // The filtered list is recomputed only when the search text changes, and Sprachen.alle is read
    // again on that recompute.
    val gefiltert = remember(suche) { Sprachen.suchen(Sprachen.alle, suche) }

    // Die Geräte-Sprache steht gesondert obenan, die übrigen nach Gruppen.
    val systemSprache = remember(systemCode, gefiltert) {
        // The match ignores case, so system code "DE" finds an entry "de". If the search hides the
        // device language, this is null and no system block is shown. The language is then also
        // absent from the groups, because it was not in gefiltert.
        gefiltert.firstOrNull { it.code.equals(systemCode, ignoreCase = true) }
    }
    val nachGruppe = remember(gefiltert, systemSprache) {
        // Comparing against the matched entry's own code removes exactly that entry from the
        // grouped rest, so the device language shows once, at the top.
        val rest = gefiltert.filter { it.code != systemSprache?.code }
        // groupBy keeps the filtered order inside each group.
        rest.groupBy { it.gruppe }
    }

    AlertDialog(
        onDismissRequest = aufSchliessen,
        title = {
            Text(
                text = stringResource(R.string.sprache_titel),
                color = farben.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = suche,
                    onValueChange = { suche = it },
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.sprache_suchen)) },
                )
                // The maximum height lets the list scroll inside the dialog while the search field
                // above stays in view.
                LazyColumn(modifier = Modifier.heightIn(max = 340.dp)) {
                    if (systemSprache != null) {
                        // Header and system keys carry the prefixes "kopf_" and "system_", so they
                        // cannot clash with the plain language codes used as keys in the groups.
                        // LazyColumn rejects duplicate keys, so each code may appear only once in
                        // the filtered list.
                        item(key = "kopf_system") {
                            GruppenUeberschrift(
                                gruppenName = stringResource(R.string.sprachgruppe_system),
                                mitTeiler = false,
                            )
                        }
                        item(key = "system_${systemSprache.code}") {
                            SprachauswahlDialogSprachItem(systemSprache, aktiverCode, aufWahl)
                        }
                    }

                    // Groups appear in the enum's declaration order, not in the order of the data.
                    // A group with no matching language is skipped, header included.
                    for (gruppe in Sprachgruppe.entries) {
                        val inhalte = nachGruppe[gruppe] ?: continue
                        if (inhalte.isEmpty()) continue
                        item(key = "kopf_${gruppe.name}") {
                            SprachauswahlDialogGruppenHeader(gruppe)
                        }
                        // Selection here is an exact, case-sensitive comparison with aktiverCode,
                        // unlike the case-insensitive system match above.
                        items(inhalte, key = { it.code }) { sprache ->
                            SprachZeile(
                                sprache = sprache,
                                ausgewaehlt = sprache.code == aktiverCode,
                                aufKlick = { aufWahl(sprache.code) },
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = aufSchliessen) { SchliessenBeschriftung(farben) }
        },
        containerColor = farben.karte,
    )
}

/**
 * Draws one tappable language row with flag and native name. The selected row gets verlaufOben at
 * 20 % alpha, bold text and the main text colour. Other rows get a transparent background and the
 * secondary colour.
 */
@Composable
internal fun SprachZeile(
    sprache: Sprache,
    ausgewaehlt: Boolean,
    aufKlick: () -> Unit,
) {
    val farben = Haus.farben
    // clip comes before background and clickable, so both the tint and the ripple follow the
    // rounded corners. Padding comes last, so the padded area also takes the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (ausgewaehlt) farben.verlaufOben.copy(alpha = 0.2f) else Color.Transparent)
            .clickable(onClick = aufKlick)
            .padding(vertical = 8.dp, horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Die Flagge steht vor dem Namen.
        Text(text = sprache.flagge, fontSize = 24.sp)
        Text(
            text = sprache.eigenName,
            modifier = Modifier.padding(start = 12.dp),
            color = if (ausgewaehlt) farben.text else farben.nebentext,
            fontSize = 15.sp,
            fontWeight = if (ausgewaehlt) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * Draws a group heading in capitals, and with mitTeiler a divider 10 dp down above it. Kotlin's
 * uppercase() uses the invariant locale, so the result does not depend on the device language.
 */
@Composable
internal fun GruppenUeberschrift(gruppenName: String, mitTeiler: Boolean) {
    val farben = Haus.farben
    Column(modifier = Modifier.fillMaxWidth()) {
        if (mitTeiler) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 10.dp),
                color = farben.karteRahmen,
            )
        }
        Text(
            text = gruppenName.uppercase(),
            color = farben.nebentext,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 8.dp, start = 8.dp, bottom = 4.dp),
        )
    }
}

/**
 * Ein Abschnitt: Überschrift, darunter die Karte.
 */
@Composable
internal fun Abschnitt(titel: String, inhalt: @Composable () -> Unit) {
    val farben = Haus.farben
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = titel,
            color = farben.nebentext,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 4.dp),
        )
        // The title stays outside the card in the secondary colour, while all of the section's
        // content goes inside HausKarte at full width.
        HausKarte(modifier = Modifier.fillMaxWidth()) {
            inhalt()
        }
    }
}

/**
 * Draws a full-width link row where the whole row, including its vertical padding, takes the
 * click.
 */
@Composable
private fun VerweisZeile(
    icon: ImageVector,
    titel: String,
    aufKlick: () -> Unit,
) {
    val farben = Haus.farben
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = aufKlick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the title text beside it already names the
        // row for accessibility services.
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = farben.text)
        Text(
            text = titel,
            color = farben.text,
            fontSize = 14.sp,
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}
