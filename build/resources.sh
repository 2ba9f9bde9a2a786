#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, resources beside them) and runs
# Debian's aapt: R.java for the app and the libraries that read their own R, and the resource
# package that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/res $t/aar/test-classes $t/generated-sources/r
mkdir -p $t/classes $t/aar/res $t/aar/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
res_args=()
packages=()
for aar in $t/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p $t/aar/res/$name
    unzip -qo "$aar" 'res/*' -d $t/aar/res/$name 2>/dev/null || true
    [ -d $t/aar/res/$name/res ] && res_args+=(-S $t/aar/res/$name/res)
    unzip -qo "$aar" classes.jar AndroidManifest.xml -d $t/aar/res/$name
    unzip -qo $t/aar/res/$name/classes.jar -d $t/classes -x 'META-INF/*' 2>/dev/null || true
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/res/$name/AndroidManifest.xml))
done
for aar in $t/aar/test/*.aar; do
    unzip -qo "$aar" classes.jar -d $t/aar/test && unzip -qo $t/aar/test/classes.jar -d $t/aar/test-classes -x 'META-INF/*' 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.lorsalix.Memorandum
PROPS
