/*
 * Forwards each Int it receives to BuzzerViewModel.zeitBereitstellen as an (Int) -> Unit.
 */
package de.sellaria.app.ui

internal class ZeitBereitstellenReferenz(private val viewModel: BuzzerViewModel) : (Int) -> Unit {
    override fun invoke(zeit: Int) { viewModel.zeitBereitstellen(zeit) }
}
