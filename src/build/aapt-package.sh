#!/usr/bin/env bash
# Called by pom.xml before compiling: unpacks the support library's AARs (their classes onto the
# class path), runs aapt once over the app's and the AARs' resources to make R and the resource
# package, and points Robolectric at that package.
# Usage: aapt-package.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar> <classes dir>: leaves the AAR in aar/unpacked/<name>, its classes in <classes dir>
    local dir="$out/aar/unpacked/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
}

res_dirs=()
packages=()
for aar in "$out"/aar/main/*.aar; do
    unpack "$aar" "$out/classes"
    dir="$out/aar/unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$out"/aar/test/*.aar; do
    unpack "$aar" "$out/test-classes"
done

mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$out/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I "$framework" \
    -A "$base/src/main/assets" \
    -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_custom_package=com.lantavo.in\n' "$out/resources.ap_" \
    > "$out/test-classes/com/android/tools/test_config.properties"
