/*
 * Hands the locally stored license flags to other apps as a one-row cursor. query runs three
 * checks in order: exact path, matching signature, then membership in Hausapps. Any failed check
 * returns null instead of throwing. The values are read from LizenzSpeicher on every query, and
 * all write operations do nothing.
 */
package de.dorrelix.lizenz

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * Gibt den lokalen Lizenzstand heraus - nur an Aufrufer mit derselben Signatur,
 * die im Register der Hausapps stehen.
 */
class LizenzProvider : ContentProvider() {

    /**
     * Set only in onCreate. If onCreate returned false, it stays uninitialized.
     */
    private lateinit var speicher: LizenzSpeicher

    override fun onCreate(): Boolean {
        // Without a context no store can be opened, so the provider reports failure.
        val kontext = context ?: return false
        speicher = LizenzSpeicher(kontext)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        // lastPathSegment must be exactly "stand". For example, ".../stand" passes, but
        // ".../stand/1" yields "1" and is rejected.
        if (uri.lastPathSegment != PFAD) return null
        if (!signaturPasst()) return null
        if (!gehoertZumHaus()) return null

        // Booleans go out as 1L/0L. gutschein_seit is the raw millisecond value, with 0 meaning no
        // voucher.
        return MatrixCursor(arrayOf(SPALTE_GEKAUFT, SPALTE_ABO, SPALTE_GUTSCHEIN_SEIT)).apply {
            addRow(
                arrayOf<Any>(
                    if (speicher.gekauft) 1L else 0L,
                    if (speicher.abo) 1L else 0L,
                    speicher.gutscheinSeit,
                )
            )
        }
    }

    /**
     * A null callingPackage means the caller cannot be identified, so access is refused.
     */
    private fun signaturPasst(): Boolean {
        val kontext = context ?: return false
        val anfragend = callingPackage ?: return false
        return try {
            // Compares the caller's signing certificates with this app's own. An exception counts
            // as a mismatch.
            kontext.packageManager.checkSignatures(anfragend, kontext.packageName) ==
                    PackageManager.SIGNATURE_MATCH
        } catch (_: Throwable) {
            // Nicht prüfbar = nicht durchgelassen
            false
        }
    }

    /** Nur Apps aus dem Register dürfen lesen. */
    private fun gehoertZumHaus(): Boolean {
        // Reads the caller again and requires an exact package match in the register.
        val anfragend = callingPackage
        return anfragend != null && Hausapps.nachPaket(anfragend) != null
    }

    /**
     * Writes are ignored: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0

    /**
     * No MIME type is declared for any URI.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * Readers must use these same column names and path.
     */
    companion object {
        const val PFAD = "stand"
        const val SPALTE_GEKAUFT = "gekauft"
        const val SPALTE_ABO = "abo"
        const val SPALTE_GUTSCHEIN_SEIT = "gutschein_seit"

        const val BERECHTIGUNG = "de.dorrelix.permission.LIZENZ_LESEN"
    }
}
