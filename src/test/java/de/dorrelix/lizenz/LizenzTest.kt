/*
 * Exercises the licence network against real content providers under Robolectric. A stub provider
 * stands in for each sibling app, and the package manager shadow installs siblings with matching
 * or foreign signatures. LizenzVerbund queries them and derives a Grund. The last test drives
 * LizenzProvider itself and checks that it answers only same-signed callers from the catalogue.
 * Geschwister keeps its replies and the queried URIs in static companion state, so signieren
 * clears both before each test, and installiere must run before the network asks.
 */
package de.dorrelix.lizenz

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.content.pm.Signature
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L1 und L2: der Verbund fragt die Geschwister-Apps, der eigene Anbieter antwortet ihnen. */
@RunWith(RobolectricTestRunner::class)
class LizenzTest {

    /** Der Anbieter einer Geschwister-App in deren eigenem Prozess: antwortet mit ihrem Kaufstand. */
    class Geschwister : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers with one row stored under the URI's authority, or null when none is stored.
         * Every query is logged in gefragt either way, which is how the tests see whether and whom
         * the network asked.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            antworten[uri.authority]?.let { MatrixCursor(arrayOf("gekauft", "abo", "gutschein_seit")).apply { addRow(it) } }
                .also { gefragt += uri }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        companion object {
            /**
             * Keyed by provider authority; each value fills the three columns in the order
             * gekauft, abo, gutschein_seit.
             */
            val antworten = mutableMapOf<String, Array<Any>>()
            val gefragt = mutableListOf<Uri>()
        }
    }

    private val app: Context = ApplicationProvider.getApplicationContext()

    /** Eine Hausapp aus dem Register als Aufrufer (die Geschenkausgabe steht nicht darin). */
    private val hausapp = object : ContextWrapper(app) {
        override fun getApplicationContext() = this
        override fun getPackageName() = "de.sellaria.app"
    }
    private val pm get() = shadowOf(app.packageManager)
    private val sporttimer = Hausapps.nachKennung("sporttimer")!!
    private val tacho = Hausapps.nachKennung("tacho")!!

    @Before
    fun signieren() {
        Geschwister.antworten.clear()
        Geschwister.gefragt.clear()
        // The test app and the wrapped caller share one signature, so the sameness check between
        // them passes; siblings installed with a different signature fail it.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("c0ffee"))
        pm.installPackage(PackageInfo().apply { packageName = hausapp.packageName; signatures = arrayOf(Signature("c0ffee")) })
    }

    /** Installiert eine Geschwister-App mit Signatur und Anbieter, der [gekauft], [abo], [seit] nennt. */
    private fun installiere(app: Hausapps.App, signatur: String = "c0ffee", gekauft: Long = 0, abo: Long = 0, seit: Long = 0) {
        pm.installPackage(PackageInfo().apply { packageName = app.paket; signatures = arrayOf(Signature(signatur)) })
        Geschwister.antworten[app.anbieter] = arrayOf(gekauft, abo, seit)
        // Each call registers a fresh provider instance under the app's authority; all instances
        // share the companion maps.
        Robolectric.setupContentProvider(Geschwister::class.java, app.anbieter)
    }

    @Test
    fun geschenkIstGeschenkOhneZuFragen() = runBlocking {
        installiere(sporttimer, abo = 1)
        // With geschenk set, the result is GESCHENK even though a sibling holds a subscription,
        // and no provider is queried at all.
        val verbund = LizenzVerbund(app, geschenk = true)
        assertEquals(Grund.GESCHENK, verbund.pruefen().grund)
        assertEquals(Grund.GESCHENK, verbund.stand.value.grund)
        assertTrue(Geschwister.gefragt.isEmpty())
    }

    @Test
    fun verbundFragtGleichSignierteGeschwisterUndRechnetDenStand() = runBlocking {
        installiere(sporttimer, gekauft = 1)
        installiere(tacho, signatur = "bad0", abo = 1)
        val verbund = LizenzVerbund(hausapp)
        // Records the first start now, so the trial still has its full 14 days.
        verbund.erstStartFesthalten()

        val probe = verbund.pruefen()
        assertEquals(Grund.PROBEZEIT, probe.grund)
        assertEquals(14, probe.probetageUebrig)
        // Only the same-signed sibling is queried; the foreign-signed one is never asked.
        assertEquals(listOf(Uri.parse("content://de.sporttimer.app.lizenz/stand")), Geschwister.gefragt)
        // Fremd signiert zählt wie nicht installiert; die eigene App ist es.
        assertEquals(listOf(sporttimer, Hausapps.nachPaket(hausapp.packageName)), probe.installierteApps.map { it.app })
        assertEquals(listOf(sporttimer), probe.gekaufteApps)

        // Der Kauf der Geschwister-App deckt den Gutschein dieser App.
        assertEquals(Grund.GUTSCHEIN, verbund.gutscheinBuchen().grund)
        assertEquals(Grund.GUTSCHEIN, verbund.stand.value.grund)
        // Returning the voucher drops back to the trial, since nothing else covers this app.
        assertEquals(Grund.PROBEZEIT, verbund.gutscheinZurueckgeben().grund)

        // Changing the stored reply between calls shows that each pruefen queries afresh: a
        // sibling subscription now yields ABO_IM_VERBUND.
        Geschwister.antworten[sporttimer.anbieter] = arrayOf(0L, 1L, 0L)
        assertEquals(Grund.ABO_IM_VERBUND, verbund.pruefen().grund)

        // Ein Kaufergebnis aus Play – hier vom Test gemeldet.
        verbund.playErgebnisMelden(gekauft = true, abo = false)
        // A reported own purchase outranks the sibling subscription.
        assertEquals(Grund.GEKAUFT, verbund.pruefen().grund)
        assertEquals(Grund.GEKAUFT, verbund.stand.value.grund)
    }

    @Test
    fun anbieterIstAngemeldetUndAntwortetNurGleichSigniertenHausapps() {
        // The provider is resolved by authority from the manifest, which must export it behind a
        // signature-level permission.
        val info = app.packageManager.resolveContentProvider("de.sellaria.app.geschenk.lizenz", 0)!!
        assertEquals(LizenzProvider::class.java.name, info.name)
        assertTrue(info.exported)
        assertEquals(LizenzProvider.BERECHTIGUNG, info.readPermission)
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.packageManager.getPermissionInfo(LizenzProvider.BERECHTIGUNG, 0).protectionLevel)

        // Stores this app's own state for the provider to report: bought, no subscription, voucher
        // since 1234.
        LizenzSpeicher(app).apply {
            playErgebnisUebernehmen(gekauft = true, abo = false)
            gutscheinSeit = 1234L
        }
        // A same-signed package that is not in the catalogue, showing that the signature alone
        // does not get an answer.
        pm.installPackage(PackageInfo().apply { packageName = "com.fremd.app"; signatures = arrayOf(Signature("c0ffee")) })
        installiere(sporttimer)
        installiere(tacho, signatur = "bad0")
        val anbieter = Robolectric.buildContentProvider(LizenzProvider::class.java).create(info).get()
        val stand = Uri.parse("content://de.sellaria.app.geschenk.lizenz/stand")

        // The sibling is in the catalogue and same-signed, so it gets one row with the stored
        // values.
        shadowOf(anbieter).setCallingPackage(sporttimer.paket)
        anbieter.query(stand, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(1L, it.getLong(it.getColumnIndexOrThrow(LizenzProvider.SPALTE_GEKAUFT)))
            assertEquals(0L, it.getLong(it.getColumnIndexOrThrow(LizenzProvider.SPALTE_ABO)))
            assertEquals(1234L, it.getLong(it.getColumnIndexOrThrow(LizenzProvider.SPALTE_GUTSCHEIN_SEIT)))
        }
        // Any path other than stand yields null.
        assertNull(anbieter.query(Uri.parse("content://de.sellaria.app.geschenk.lizenz/anders"), null, null, null, null))
        // Both the foreign-signed sibling and the unknown package get null; the package name
        // serves as the assertion message.
        for (fremd in listOf(tacho.paket, "com.fremd.app")) {
            shadowOf(anbieter).setCallingPackage(fremd)
            assertNull(fremd, anbieter.query(stand, null, null, null, null))
        }
    }
}
