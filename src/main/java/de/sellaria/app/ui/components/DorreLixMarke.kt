/*
 * Shows a brand wordmark image whose drawable and content description are both chosen by the
 * slogan flag. The image is sized to a fixed height, faded by alpha, and scaled with Fit so it is
 * never cropped. A tap passes the context and the homepage URL, both read during composition, to
 * Verweise.webseiteOeffnen.
 */
package de.sellaria.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.sellaria.app.R
import de.sellaria.app.util.Verweise

/**
 * The height Int is taken as dp, so the default 22 gives 22.dp; the alpha default of 0.82 draws
 * the mark at 82% opacity.
 */
@Composable
fun DorreLixMarke(
    modifier: Modifier = Modifier,
    height: Int = 22,
    slogan: Boolean = true,
    alpha: Float = 0.82f,
) {
    // Context and URL are read here because composable reads like LocalContext and stringResource
    // cannot run inside the onClick lambda.
    val context = LocalContext.current
    val url = stringResource(R.string.homepage_url)
    Image(
        painter = painterResource(
            id = if (slogan) {
                // The slogan variant's description is picked by the same flag, so the image and
                // its accessibility text always match.
                R.drawable.dorrelix_wortmarke_slogan
            } else {
                R.drawable.dorrelix_wortmarke
            },
        ),
        contentDescription = stringResource(
            id = if (slogan) {
                R.string.cd_dorrelix_slogan
            } else {
                R.string.cd_dorrelix
            },
        ),
        contentScale = ContentScale.Fit,
        modifier = modifier
            .height(height.dp)
            .alpha(alpha)
            // Clickable without a ripple; opens the homepage.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { Verweise.webseiteOeffnen(context, url) },
            ),
    )
}
