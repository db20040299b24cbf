#!/usr/bin/env bash
# Vom Maven-Build (generate-sources) gerufen: legt die Klassen der AARs auf den Klassenpfad,
# bindet die Ressourcen der App und der AARs mit Debians aapt, erzeugt die R-Klassen der AARs,
# prüft die Kennungen der mitgelieferten R.java gegen aapt und schreibt Robolectrics Testeinstellungen.
set -euo pipefail

basis=$(cd "$(dirname "$0")/.." && pwd)
ziel="$basis/target"
entpackt="$ziel/aar-entpackt"
gen="$ziel/generated-sources/r"
rahmen=/usr/share/android-framework-res/framework-res.apk

rm -rf "$entpackt" "$gen"
mkdir -p "$entpackt" "$gen" "$ziel/classes" "$ziel/test-classes"

pakete=()
res_args=()

# Klassen (classes.jar und libs/*.jar) eines AARs in ein Klassenverzeichnis auspacken.
klassen_auspacken() {
    local aar=$1 ordner=$2 nach=$3
    mkdir -p "$ordner"
    unzip -q -o "$aar" -d "$ordner"
    for jar in "$ordner"/classes.jar "$ordner"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$nach"
    done
    return 0
}

for aar in "$ziel"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    ordner="$entpackt/$name"
    klassen_auspacken "$aar" "$ordner" "$ziel/classes"
    if [ -d "$ordner/res" ]; then
        # aapt v1 kennt <id name="x"/> nicht und keine Attribute nach API 29 (framework-res.apk).
        find "$ordner/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e '/android:lStar/d' {} +
        res_args+=(-S "$ordner/res")
    fi
    if [ -s "$ordner/R.txt" ]; then
        pakete+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ordner/AndroidManifest.xml" | head -n 1)")
    fi
done

for aar in "$ziel"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    klassen_auspacken "$aar" "$entpackt/test-$(basename "$aar" .aar)" "$ziel/test-classes"
done

extra=$(IFS=:; echo "${pakete[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$basis/src/main/AndroidManifest.xml" \
    -S "$basis/src/main/res" "${res_args[@]}" \
    -I "$rahmen" \
    --extra-packages "$extra" \
    -J "$gen" \
    -F "$ziel/ressourcen.ap_" \
    --output-text-symbols "$ziel"

# Die R-Klassen der App und der Lizenz stehen im Quellbaum; aapts Fassungen fallen weg.
rm -rf "$gen/de/sellaria" "$gen/de/dorrelix"

# Jede Kennung der mitgelieferten R.java muss der von aapt gleichen.
fehler=0
for rjava in "$basis"/src/main/java/de/sellaria/app/R.java "$basis"/src/main/java/de/dorrelix/lizenz/R.java; do
    typ=""
    while IFS= read -r zeile; do
        if [[ $zeile =~ class\ ([a-z]+)\ \{ ]]; then typ=${BASH_REMATCH[1]}; fi
        if [[ $zeile =~ int\ ([A-Za-z0-9_]+)\ =\ (0x[0-9a-f]+)\; ]]; then
            if ! grep -qx "int $typ ${BASH_REMATCH[1]} ${BASH_REMATCH[2]}" "$ziel/R.txt"; then
                echo "R.java: $typ ${BASH_REMATCH[1]} ${BASH_REMATCH[2]} weicht von aapt ab" >&2
                fehler=1
            fi
        fi
    done < "$rjava"
done
[ "$fehler" -eq 0 ] || exit 1

mkdir -p "$ziel/test-classes/com/android/tools"
cat > "$ziel/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$basis/src/main/AndroidManifest.xml
android_resource_apk=$ziel/ressourcen.ap_
android_custom_package=de.sellaria.app
EOF
