/*
 * Draws the close button's label in the language dialog, coloured with farben.text so it follows
 * the house palette.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.sellaria.app.R
import de.sellaria.app.ui.theme.HausFarben

/**
 * Beschriftung der Schliessen-Schaltflaeche im Sprachauswahl-Dialog.
 */
@Composable
internal fun RowScope.SchliessenBeschriftung(farben: HausFarben) {
    Text(
        text = stringResource(R.string.schliessen),
        color = farben.text,
    )
}
