#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res/ for aapt), then links the app's
# resources with Debian's aapt into R and a resource APK, and tells Robolectric where they are.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/aar-res"
unpack() { # aar, class output folder
  local aar="$1" out="$2" name tmp
  name=$(basename "$aar" .aar)
  tmp="$T/aar-tmp/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x "META-INF/*" -d "$out" 2>/dev/null || true
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$T/aar-res/$name"; mkdir -p "$T/aar-res/$name"
    mv "$tmp/res" "$T/aar-res/$name/res"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "$T/aar-res/$name/package"
  fi
  rm -rf "$tmp"
}
if [ ! -f "$T/aars.done" ]; then
  for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
  for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && [ ! -f "$T/aars/$(basename "$aar")" ] && unpack "$aar" "$T/test-aar-classes"; done
  touch "$T/aars.done"
fi
args=(-S "$ROOT/src/main/res")
pkgs=()
for d in "$T"/aar-res/*/; do
  args+=(-S "$d/res")
  p=$(cat "$d/package"); [ -n "$p" ] && pkgs+=("$p")
done
[ -d "$ROOT/src/main/assets" ] && args+=(-A "$ROOT/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
{
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_merged_manifest=$ROOT/src/main/AndroidManifest.xml"
  [ -d "$ROOT/src/main/assets" ] && echo "android_merged_assets=$ROOT/src/main/assets"
  true
} > "$T/classes/com/android/tools/test_config.properties"
