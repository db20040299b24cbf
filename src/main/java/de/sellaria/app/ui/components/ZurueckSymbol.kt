/*
 * Provides a ready-made navigation icon lambda: an auto-mirrored back arrow that flips in
 * right-to-left layouts, tinted for the gradient background, with a localized description.
 */
package de.sellaria.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.sellaria.app.R
import de.sellaria.app.ui.theme.Haus

// Back arrow icon shown on the gradient background.
internal object ZurueckSymbol : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.cd_zurueck),
            tint = Haus.farben.aufVerlauf,
        )
    }
}
