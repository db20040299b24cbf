/*
 * Supplies null as the content type for every list item and shares one instance through INSTANCE.
 */
package de.sellaria.app.ui.einstellungen

/**
 * Inhaltstyp-Vorgabe fuer Listeneintraege: liefert fuer jeden Eintrag null.
 */
class SprachauswahlDialogNullContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = SprachauswahlDialogNullContentType()
    }
}
