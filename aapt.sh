#!/usr/bin/env bash
# Run by the pom in target/: unpacks the AARs that copy-dependencies left in aars/main and
# aars/test, puts their classes on the class paths and links the app's resources with theirs.
# Usage: aapt.sh PROJECT_DIR FRAMEWORK_RES_APK
set -euo pipefail
project=$1
framework=$2
rm -rf aar aapt generated-sources/aapt
mkdir -p aar classes test-classes aapt generated-sources/aapt

unpack() { # unpack AAR INTO_CLASSES
    local dir=aar/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

packages=()
resources=()
for aar in aars/main/*.aar; do
    unpack "$aar" classes
    dir=aar/$(basename "$aar" .aar)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 wants ids declared as items in values files.
        find "$dir/res" -path '*/values*/*.xml' -exec \
            sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$dir/res")
    fi
done
for aar in aars/test/*.aar; do
    [ -f "aars/main/$(basename "$aar")" ] || unpack "$aar" test-classes
done

aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M "$project/src/main/AndroidManifest.xml" -S "$project/src/main/res" "${resources[@]}" \
    -I "$framework" -J generated-sources/aapt -F aapt/resources.ap_
