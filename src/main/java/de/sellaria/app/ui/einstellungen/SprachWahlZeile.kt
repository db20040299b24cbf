/*
 * Shows the active language as one tappable row: its flag, its own name and a dropdown arrow. A
 * tap only sets the shared sprachauswahlOffen state to true, and whoever reads that state decides
 * what opens. The language lookup is remembered per language code.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.sellaria.app.R
import de.sellaria.app.ui.theme.HausFarben
import de.sellaria.app.util.Sprache
import de.sellaria.app.util.Sprachen

/**
 * Sprach-Zeile als Klick-Element mit Dropdown-Optik.
 */
@Composable
internal fun SprachWahlZeile(aktiveSprache: String, sprachauswahlOffen: MutableState<Boolean>, farben: HausFarben) {
    // The lookup runs again only when aktiveSprache changes. If it yields null, both texts fall
    // back to an empty string and the row stays visible and clickable.
    val sprache: Sprache? = remember(aktiveSprache) { Sprachen.finde(aktiveSprache) }
    // Nothing here ever sets the state back to false, so closing the language choice has to happen
    // wherever that state is read.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { sprachauswahlOffen.value = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = sprache?.flagge ?: "",
            fontSize = 22.sp,
        )
        // weight(1f) lets the name take all remaining width, which keeps the arrow pinned to the
        // right end. The start padding separates the name from the flag.
        Text(
            text = sprache?.eigenName ?: "",
            modifier = Modifier.weight(1f).padding(start = 10.dp),
            color = farben.text,
            fontSize = 14.sp,
        )
        // The description reuses the language title string, so assistive services announce what
        // the row is for.
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = stringResource(R.string.sprache_titel),
            modifier = Modifier.size(20.dp),
            tint = farben.nebentext,
        )
    }
}
