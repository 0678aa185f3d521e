#!/usr/bin/env bash
# Build step: unpacks the AAR dependencies (classes onto the class path, res for aapt), then has Debian's aapt
# make R for every R package the code imports and the resource table Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
res_args=(); pkgs=()
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
own="com.yk.bj.realname:com.aero.common:com.ellaza.qingqi.ocr.yk:com.ellaza.qingqi.photo.yk:com.netease.nim.uikit:com.qiyukf.unicorn.ysfkit:com.rendara.pdfviewer.library:com.welvivik.foundation:com.welvivik.location"
extra=$(IFS=:; echo "$own${pkgs[*]:+:${pkgs[*]}}")
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res "${res_args[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welvivik.fax.production
PROPS
