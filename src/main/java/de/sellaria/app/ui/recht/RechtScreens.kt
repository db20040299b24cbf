/*
 * Shows legal screens in Compose: a consent screen with links to the terms and the privacy policy,
 * and a scrollable reader for one legal text. ZustimmungScreen keeps two remembered flags. While
 * either flag is set, it renders RechtsTextScreen in place of its own layout, and that reader's
 * back callback clears the flag to return to the consent view. Agreement is reported only through
 * the aufZustimmen callback, and nothing is stored here.
 */
package de.sellaria.app.ui.recht

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.sellaria.app.R
import de.sellaria.app.ui.components.HausKarte
import de.sellaria.app.ui.components.HausKopf
import de.sellaria.app.ui.theme.Haus

/**
 * Versionsstand der AGB.
 */
const val AGB_VERSION = 2

/**
 * Scrollbarer Rechtstext mit eigenem Zurück-Kopf — für Nutzungsbedingungen
 * und Datenschutzerklärung.
 */
@Composable
fun RechtsTextScreen(
    titel: String,
    text: String,
    aufZurueck: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    // The outer column paints the page background and keeps the header fixed above the scrolling
    // area.
    Column(modifier.fillMaxSize().background(farben.seitenHintergrund)) {
        HausKopf(titel, aufZurueck = aufZurueck)
        // The navigation-bar inset padding is applied after verticalScroll, so it sits inside the
        // scrolled content and gives the text's end room to clear the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(12.dp),
        ) {
            HausKarte(Modifier.fillMaxWidth(), 14) {
                Text(text, color = farben.text, fontSize = 13.sp, lineHeight = 19.sp)
            }
        }
    }
}

/**
 * AGB-Zustimmung: Geschenk-Hinweis und Bestaetigung der Nutzungsbedingungen,
 * mit Links auf AGB und Datenschutzerklärung.
 */
@Composable
fun ZustimmungScreen(aufZustimmen: () -> Unit, modifier: Modifier = Modifier) {
    val farben = Haus.farben
    // Both flags are kept with remember, so they last across recompositions and start as false
    // when the screen first enters composition.
    var zeigeAgb by remember { mutableStateOf(false) }
    var zeigeDatenschutz by remember { mutableStateOf(false) }
    // If both flags were true, the terms win because they are checked first. In practice only one
    // can be set, because the link buttons are not composed while a reader is showing.
    if (zeigeAgb) {
        RechtsTextScreen(stringResource(R.string.agb_titel), stringResource(R.string.terms_text), { zeigeAgb = false }, modifier)
        // Returning early means the consent layout is not composed at all while a reader is open.
        return
    }
    if (zeigeDatenschutz) {
        RechtsTextScreen(stringResource(R.string.datenschutz_titel), stringResource(R.string.privacy_policy_text), { zeigeDatenschutz = false }, modifier)
        return
    }
    Column(modifier.fillMaxSize().background(farben.seitenHintergrund)) {
        // No back callback is passed here, unlike in RechtsTextScreen.
        HausKopf(stringResource(R.string.agb_zustimmen_titel))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            HausKarte(Modifier.fillMaxWidth(), 14) {
                Text(stringResource(R.string.geschenk_hinweis), color = farben.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.geschenk_erklaerung), color = farben.nebentext, fontSize = 13.sp)
            }
            HausKarte(Modifier.fillMaxWidth(), 14) {
                Text(stringResource(R.string.app_name), color = farben.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.agb_zustimmen_text), color = farben.nebentext, fontSize = 13.sp)
                // Setting the flag triggers a recomposition that swaps this whole screen for the
                // terms reader.
                TextButton(onClick = { zeigeAgb = true }, content = agbLesenText(farben))
                TextButton(onClick = { zeigeDatenschutz = true }, content = datenschutzLesenText(farben))
            }
            // Pressing this button is the only way to call aufZustimmen. Opening either legal text
            // first is not required.
            Button(
                onClick = aufZustimmen,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = farben.text),
                content = RechtBeschriftungen.einverstandenText,
            )
        }
    }
}
