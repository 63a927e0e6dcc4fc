#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (main: the support library; test: Robolectric's
# androidx.test ones), puts their classes on the class paths, and links the app's resources with the
# libraries' through Debian's aapt: R classes in target/generated-sources/r, and target/app.ap_
# (resources and assets) for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
res=()
packages=()
for kind in main test; do
    classes=target/classes
    [ "$kind" = test ] && classes=target/test-classes
    mkdir -p "$classes"
    for aar in target/aar/"$kind"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/app.ap_
