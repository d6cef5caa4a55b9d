#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes on the class path (target/classes), and links the app's and the
# libraries' resources with aapt2 into target/resources.ap_ (assets inside) and R classes.
# androidx.cardview keeps its checked-in R.java: its numbers are pinned with --stable-ids.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=tk.alverio.wbhouseSpellingBee
rm -rf "$T/aar-x" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

links=() extra=()
for aar in $(ls "$T"/aar/*.aar | sort); do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/flat/$name.flata"
        links+=(-R "$T/flat/$name.flata")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$pkg" != androidx.cardview ] && extra+=(--extra-packages "$pkg")
done

# The ids the checked-in androidx/cardview/R.java holds, as aapt2 --stable-ids lines.
awk -v app="$APP" '
    /class (attr|color|dimen|style) / { type = $5; next }
    /class styleable/ { type = "" }
    type && /static final int [A-Za-z_]+ = [0-9]+;/ {
        name = $5; if (type == "style") gsub("_", ".", name)
        sub(";", "", $7); printf "%s:%s/%s = 0x%08x\n", app, type, name, $7
    }' src/main/java/androidx/cardview/R.java > "$T/cardview-ids.txt"

aapt2 compile --dir src/main/res -o "$T/flat/app.flata"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -A src/main/assets --auto-add-overlay "${links[@]}" -R "$T/flat/app.flata" \
    --stable-ids "$T/cardview-ids.txt" --java "$T/generated-sources/r" "${extra[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF
