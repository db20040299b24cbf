package de.dorrelix.lizenz;

/**
 * Ressourcen des Lizenz-Moduls.
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int dorrelix_berechtigung_lizenz = 0x7f090009;
    }
}
