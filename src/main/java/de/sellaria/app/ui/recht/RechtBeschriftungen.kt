/*
 * Holds one shared row-content lambda that renders the einverstanden string in bold at 15 sp, so
 * every caller reuses the same instance.
 */
package de.sellaria.app.ui.recht

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import de.sellaria.app.R

internal object RechtBeschriftungen {

  val einverstandenText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.einverstanden), fontSize = 15.sp, fontWeight = FontWeight.Bold)
  }
}
