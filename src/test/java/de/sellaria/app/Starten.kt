package de.sellaria.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Der Start der App: MainActivity unter Robolectric, ihrem Wirt hier. Gibt die Texte aus,
 * die ihr erster Bildschirm zeigt (README: mvn -B -q test -Dtest=Starten).
 */
@RunWith(RobolectricTestRunner::class)
class Starten {
    @get:Rule
    val regel = createAndroidComposeRule<MainActivity>()

    @Test
    fun starten() {
        regel.waitForIdle()
        println("Buzzer startet: ${regel.activity.localClassName}")
        regel.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println("  " + it.text) }
    }
}
