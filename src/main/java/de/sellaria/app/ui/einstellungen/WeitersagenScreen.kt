/*
 * Shows a screen for recommending the app, with a QR code and a share button. A remembered flag
 * chooses between the currently open app and the general overview address. That choice decides
 * both the encoded link and the shared text. The link is turned into a QrMatrix that QrBild paints
 * cell by cell, and WahlKnopf draws the two buttons that set the flag.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.dorrelix.lizenz.Empfehlung
import de.dorrelix.lizenz.Hausapps
import de.dorrelix.lizenz.QrErzeuger
import de.dorrelix.lizenz.QrMatrix
import de.sellaria.app.R
import de.sellaria.app.ui.components.HausKarte
import de.sellaria.app.ui.components.HausKopf
import de.sellaria.app.ui.theme.Haus

/**
 * Kantenlänge des QR-Codes in dp.
 */
private const val QR_GROESSE = 240

/**
 * Weitersagen innerhalb der App: ein QR-Code zum Scannen mit der Handykamera,
 * darunter der Knopf zum Teilen als Text.
 */
@Composable
fun WeitersagenScreen(
    app: Hausapps.App?,
    aufZurueck: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    // The context is read here, during composition, because the click handlers for opening and
    // sharing run later, outside composition, and need it there.
    val context = LocalContext.current

    // true = die ganze Übersicht, sonst die gerade offene App.
    var alle by remember { mutableStateOf(false) }
    // When app is null, the link is always the fixed overview address, whatever alle holds.
    // Switching the flag only changes the link when an app is given.
    val link = if (!alle && app != null) Empfehlung.link(app, app) else "https://hersteller.example/apps"
    // The code is rebuilt only when link changes, for example when the flag is toggled, and not on
    // every recomposition. A null result means no code could be made, and the card below handles
    // that case.
    val qr = remember(link) { QrErzeuger.erzeuge(link) }

    // Both strings are read here, not inside the button's onClick, because stringResource can only
    // be called during composition.
    val teiltext = stringResource(R.string.weitersagen_teiltext)
    val teilTitel = stringResource(R.string.weitersagen_titel)

    // The outer column keeps the HausKopf header fixed, while the inner column scrolls and adds
    // padding for the navigation bar so that the share button stays reachable.
    Column(modifier = modifier.fillMaxSize().background(farben.seitenHintergrund)) {
        HausKopf(titel = stringResource(R.string.weitersagen_titel), aufZurueck = aufZurueck)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HausKarte(modifier = Modifier.fillMaxWidth(), innenAbstand = 14) {
                Text(
                    stringResource(R.string.weitersagen_erklaerung),
                    color = farben.nebentext, fontSize = 13.sp,
                )
            }

            // Welche App steht im Mittelpunkt? Die gerade offene oder die ganze Übersicht.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // If app is null, the label falls back to the app_name resource. Choosing this
                // button still leads to the overview link, as the condition for the link shows.
                WahlKnopf(
                    text = app?.name ?: stringResource(R.string.app_name),
                    symbol = Icons.Filled.QrCode2,
                    gewaehlt = !alle,
                    modifier = Modifier.weight(1f),
                    onClick = { alle = false },
                )
                WahlKnopf(
                    text = stringResource(R.string.weitersagen_alle),
                    symbol = Icons.Filled.Apps,
                    gewaehlt = alle,
                    modifier = Modifier.weight(1f),
                    onClick = { alle = true },
                )
            }

            HausKarte(modifier = Modifier.fillMaxWidth(), innenAbstand = 16) {
                if (qr != null) {
                    // The code is drawn in a fixed QR_GROESSE square, so it has the same size on
                    // every screen width.
                    QrBild(qr, Modifier.align(Alignment.CenterHorizontally).size(QR_GROESSE.dp))
                } else {
                    // Kein QR-Code möglich: Hinweis anzeigen, teilen als Text geht trotzdem.
                    Text(
                        stringResource(R.string.weitersagen_qr_fehler),
                        color = farben.loeschen, fontSize = 13.sp,
                    )
                }
                // The link is also shown as text, and tapping it passes it to Empfehlung.oeffnen.
                // This works even when no QR code could be made.
                Text(
                    text = link,
                    color = farben.nebentext, fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { Empfehlung.oeffnen(context, link) },
                )
            }

            // This uses the same condition as the link above, so the shared text and the QR code
            // always point to the same target. In the overview case, the fixed address is added to
            // teiltext after an empty line.
            Button(
                onClick = {
                    val text = if (!alle && app != null) Empfehlung.text(app, app, teiltext)
                    else teiltext + "\n\nhttps://hersteller.example/apps"
                    Empfehlung.teilen(context, text, teilTitel)
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = farben.text,
                ),
            ) {
                Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.weitersagen_teilen), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Der QR-Code selbst: dunkle Module auf weißer Fläche. Weiß auf allen Geräten in beiden
 * Hell-/Dunkel-Modi, damit der Code scannbar bleibt.
 */
@Composable
private fun QrBild(matrix: QrMatrix, modifier: Modifier = Modifier) {
    // The modules take a colour from the theme, while the surface behind them is always white. The
    // 10 dp padding leaves a light margin around the code.
    val farbe = Haus.farben.verlaufUnten
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(10.dp),
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Cell size is the canvas width divided by breite, and the same count is used for both
            // axes. For example, a canvas 220 px wide with a breite of 25 gives cells of 8.8 px.
            val zelle = size.width / matrix.breite
            for (y in 0 until matrix.breite) for (x in 0 until matrix.breite) {
                if (matrix.istDunkel(x, y)) {
                    // Ein Hauch Überlappung, damit die Zellen ohne Spalte aneinanderstoßen.
                    drawRect(
                        color = farbe,
                        topLeft = Offset(x * zelle, y * zelle),
                        size = Size(zelle + 0.6f, zelle + 0.6f),
                    )
                }
            }
        }
    }
}

/**
 * Draws one of the two choice buttons. The selected button uses farben.text as its background with
 * white, bold content, and the other uses farben.karte with nebentext. With weight(1f), both
 * buttons share the row equally, and maxLines = 1 stops a long app name from making one of them
 * taller.
 */
@Composable
private fun WahlKnopf(
    text: String,
    symbol: ImageVector,
    gewaehlt: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val farben = Haus.farben
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (gewaehlt) farben.text else farben.karte,
            contentColor = if (gewaehlt) Color.White else farben.nebentext,
        ),
    ) {
        Icon(symbol, contentDescription = null, modifier = Modifier.size(16.dp))
        Text(
            text,
            modifier = Modifier.padding(start = 6.dp),
            fontSize = 13.sp,
            fontWeight = if (gewaehlt) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}
