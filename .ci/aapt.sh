#!/usr/bin/env bash
# Makes R from src/main/res with Debian's aapt and tells Robolectric where the resources are.
# $1: the build directory, $2: the further packages (colon separated) that import their own R.
set -euo pipefail
out=$1
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
unzip -o -q "$out/monitor/monitor.aar" classes.jar -d "$out/monitor"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$2" -F "$out/resources.ap_"
{
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  true
} > "$out/classes/com/android/tools/test_config.properties"
