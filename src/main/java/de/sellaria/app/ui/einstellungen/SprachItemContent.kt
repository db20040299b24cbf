package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import de.sellaria.app.util.Sprache
import kotlin.jvm.internal.Lambda

/**
 * Einzelne Sprachzeile der Sprachliste im Sprachauswahl-Dialog für ein [androidx.compose.foundation.lazy.items].
 */
class SprachItemContent(
    private val items: List<Sprache>,
    private val aktiverCode: String,
    private val aufWahl: (Sprache) -> Unit
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (((dirty and 0x93) == 146) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            val sprache = items.get(index)

            composer.startReplaceGroup(1491137695)
            // Aktive Sprache wird über den Code ohne Beachtung der Groß-/Kleinschreibung erkannt.
            val istAktiv = sprache.code.equals(aktiverCode, ignoreCase = true)
            composer.startReplaceGroup(186654810)
            val invalid =
                (composer.changed(aufWahl)) or (composer.changed(sprache))
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Companion.Empty) {
                remembered = SprachWahlAktion(aufWahl, sprache)
                composer.updateRememberedValue(remembered)
            }
            val aktion = remembered as Function0<Unit>
            composer.endReplaceGroup()
            SprachZeile(
                sprache,
                istAktiv,
                aktion,
                composer,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
