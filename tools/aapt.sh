#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside the app's, and has Debian's aapt
# make R for the app and every library package, and the resource package that Robolectric reads.
# Arguments: aar dir, classes dir, R source dir, resource package file, framework-res.apk.
set -e
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5
res='' packages=''
for f in "$aars"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qn "$j" -d "$classes"
  done
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$framework" -J "$gen" -F "$apk" --extra-packages "${packages#:}"
