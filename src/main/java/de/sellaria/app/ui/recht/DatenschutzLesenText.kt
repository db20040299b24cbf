/*
 * Returns row content that shows the datenschutz_lesen string in the text colour of the passed
 * HausFarben, styled like the agb_lesen label.
 */
package de.sellaria.app.ui.recht

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.sellaria.app.R
import de.sellaria.app.ui.theme.HausFarben

@Composable
internal fun datenschutzLesenText(farben: HausFarben): @Composable RowScope.() -> Unit =
  @Composable {
      Text(text = stringResource(R.string.datenschutz_lesen), color = farben.text)
    }
