#!/usr/bin/env bash
# Run by pom.xml (generate-sources): unpacks the AARs that Maven resolved (their classes into
# target/classes, test-only ones into target/test-classes, their assets into one folder) and has
# aapt build R and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r" "$T/aapt"
mkdir -p "$T/aar" "$T/assets" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aapt"
res=()
unpack() { # $1 the AAR, $2 where its classes go
    local d="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
}
runtime=$(tr ':' '\n' < "$T/aars-runtime.txt")
for a in $runtime; do unpack "$a" "$T/classes"; done
for a in $(tr ':' '\n' < "$T/aars-test.txt"); do
    if [ "$(grep -cxF "$a" <<< "$runtime")" = 0 ]; then unpack "$a" "$T/test-classes"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.recyclerview \
    -J "$T/generated-sources/r" -F "$T/aapt/resources.apk"
