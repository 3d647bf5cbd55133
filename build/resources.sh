#!/usr/bin/env bash
# Makes R and the resource table with aapt, and puts the AAR libraries' classes where javac and
# surefire see them. Run by Maven in generate-sources; $1 is the build directory.
set -euo pipefail
T=$1
cd "$(dirname "$0")/.."
ANDROID_JAR=$(ls "$T"/aapt/android-all-*.jar)

# Unpack each AAR once: classes to the class path, res/ to a copy that aapt 1 can read.
unpack() {
    local aar=$1 classes=$2 name
    name=$(basename "$aar" .aar)
    [ -d "$T/aar/$name" ] && return
    mkdir -p "$T/aar/$name" "$classes"
    unzip -q -o "$aar" -d "$T/aar/$name"
    for jar in "$T/aar/$name"/classes.jar "$T/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    local res="$T/aar/$name/res"
    [ -d "$res" ] || return 0
    # aapt 1 predates <id>, <macro>, fraction dimens and forward @id references.
    find "$res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<dimen name="m3_fab_corner_size">30%</dimen>|<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>|' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' {} +
    if grep -rqs '<macro ' "$res"; then
        grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$res" | sed -E 's|<macro name="([^"]*)">([^<]*)</macro>|s#@macro/\1"#\2"#g;s#@macro/\1<#\2<#g|' > "$T/aar/$name.macros.sed"
        find "$res" -name '*.xml' -exec sed -i -E -f "$T/aar/$name.macros.sed" -e '/<macro name=/d' {} +
    fi
    find "$res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
}

for aar in "$T"/aars/*.aar; do
    unpack "$aar" "$T/classes"
done
for aar in "$T"/aars-test/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# Library packages with resources get an R class of their own, with the same ids.
packages=""
res_dirs=""
for dir in "$T"/aar/*/; do
    [ -f "$T/aars/$(basename "$dir").aar" ] || continue
    if [ -d "$dir/res" ]; then
        res_dirs="$res_dirs -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

mkdir -p "$T/generated-sources/r"
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res_dirs \
    --auto-add-overlay --extra-packages "${packages#:}" -I "$ANDROID_JAR" -F "$T/resources.ap_"
