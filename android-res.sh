#!/bin/bash
# Build step called by the pom: unpacks the AARs that Maven copied under target/aar (main) and
# target/aar-test (test), puts their classes on the class path, and makes R and resources.ap_ with aapt.
set -e
T=target
unpack() {
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -x 'META-INF/*' -d "$2" || [ $? = 11 ]; }
    done
  done
  return 0
}
mkdir -p $T/classes $T/test-classes
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
res=()
pkgs=com.ixlaria.zgs.mylibrary:com.ixlaria.zgs.module_main:com.ixlaria.zgs.module_login:com.ixlaria.zgs.modlue_main:com.ixlaria.zgs.modlue_investment:com.ixlaria.zgs.modlue_private
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
