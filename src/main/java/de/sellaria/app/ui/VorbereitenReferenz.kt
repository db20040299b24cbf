/*
 * Lets BuzzerViewModel.vorbereiten be handed around as a plain (String) -> Unit callback.
 */
package de.sellaria.app.ui

/** Verweis auf [BuzzerViewModel.vorbereiten]. */
internal class VorbereitenReferenz(private val viewModel: BuzzerViewModel) : (String) -> Unit {
    override fun invoke(eingabe: String) { viewModel.vorbereiten(eingabe) }
}
