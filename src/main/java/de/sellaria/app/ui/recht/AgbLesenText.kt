/*
 * Returns row content that shows the agb_lesen string in the text colour of the given HausFarben,
 * so the label follows the light or dark set the caller passes.
 */
package de.sellaria.app.ui.recht

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.sellaria.app.R
import de.sellaria.app.ui.theme.HausFarben

@Composable
internal fun agbLesenText(farben: HausFarben): @Composable RowScope.() -> Unit =
  @Composable {
      Text(text = stringResource(R.string.agb_lesen), color = farben.text)
    }
