#!/bin/sh
# Android build steps Maven has no plugin for here (called by maven-antrun-plugin from pom.xml).
#   android.sh unpack AAR_DIR CLASSES TEST_CLASSES  - unzip each copied AAR/apklib, put its classes on the class path
#   android.sh aapt AAR_DIR BUILD_DIR FRAMEWORK_RES - make R (app + libraries) and the resource apk for Robolectric
set -e
case "$1" in
unpack)
  cd "$2"; mkdir -p "$3" "$4"
  for kind in main test; do
    out="$3"; [ "$kind" = test ] && out="$4"
    for a in "$kind"/*.aar "$kind"/*.apklib; do
      [ -f "$a" ] || continue
      d="x/$(basename "$a")"
      [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$out"; fi
      done
    done
  done ;;
aapt)
  res=""; pkgs=""
  for d in "$2"/x/*; do
    [ -d "$d/res" ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  done
  mkdir -p "$3/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I "$4" -J "$3/generated-sources/r" -F "$3/resources.ap_" --extra-packages "${pkgs#:}" ;;
esac
