/*
 * Draws a number stepper: a label with optional subtext, plus a value between minus and plus icon
 * buttons. The caller owns the value. This code only shows wertText, forwards taps to aufMinus and
 * aufPlus, and passes minusMoeglich and plusMoeglich to SymbolKnopf as aktiv.
 */
package de.sellaria.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.sellaria.app.ui.theme.Haus

/**
 * Ein Zahlensteller: Beschriftung (+ optionaler Nebentext) und daneben das in fester Breite
 * zentrierte [wertText] zwischen den Knöpfen − und +.
 *
 * Nebeneinander nimmt die Beschriftung den Restbereich links ein (`weight(1f)`), der Block aus
 * Wert und Knöpfen steht rechts. Mit [gestapelt] stehen Beschriftung, Nebentext und dieser Block
 * untereinander.
 */
@Composable
fun Steller(
    beschriftung: String,
    wertText: String,
    aufMinus: () -> Unit,
    aufPlus: () -> Unit,
    modifier: Modifier = Modifier,
    minusMoeglich: Boolean = true,
    plusMoeglich: Boolean = true,
    nebentext: String? = null,
    gestapelt: Boolean = false,
) {
    // Theme colours are read once here and shared by every Text in both layouts.
    val f = Haus.farben

    // Kept as a composable lambda so both layouts place the identical value-and-buttons block,
    // which is composed only inside the branch chosen below.
    val block: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The second argument is the label plus a sign, for example "Menge −" and "Menge +",
            // so the two buttons of one stepper get different texts.
            SymbolKnopf(Icons.Filled.Remove, "$beschriftung −", aufMinus, groesse = 22, aktiv = minusMoeglich)
            // The fixed 62 dp width and single line keep the buttons from shifting when the value
            // text changes length, for example from "9" to "10".
            Text(
                text = wertText,
                modifier = Modifier.width(62.dp),
                color = f.text, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            SymbolKnopf(Icons.Filled.Add, "$beschriftung +", aufPlus, groesse = 22, aktiv = plusMoeglich)
        }
    }

    if (gestapelt) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = beschriftung, color = f.text, fontSize = 14.sp)
            // The subtext appears only when it is non-null, so an empty string still adds an empty
            // line.
            if (nebentext != null) Text(text = nebentext, color = f.nebentext, fontSize = 11.sp)
            block()
        }
    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Because of weight(1f), the label column is measured after the block and takes only
            // the remaining width. A long label therefore wraps instead of pushing the buttons
            // out, and the 8 dp end padding keeps a gap between them.
            Column(
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = beschriftung, color = f.text, fontSize = 14.sp)
                if (nebentext != null) Text(text = nebentext, color = f.nebentext, fontSize = 11.sp)
            }
            block()
        }
    }
}
