/*
 * Draws the heading of a language group by mapping the group to its title string.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.sellaria.app.R
import de.sellaria.app.util.Sprachgruppe

/**
 * Ueberschrift einer Sprachgruppe: EU oder weltweit.
 */
@Composable
internal fun LazyItemScope.SprachauswahlDialogGruppenHeader(gruppe: Sprachgruppe) {
    // Every group other than EU gets the worldwide title; true is passed unchanged to
    // GruppenUeberschrift.
    GruppenUeberschrift(
        stringResource(if (gruppe == Sprachgruppe.EU) R.string.sprachgruppe_eu else R.string.sprachgruppe_weltweit),
        true,
    )
}
