#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside the app's, and has Debian's aapt
# make R for the app and every library package, and the resource package that Robolectric reads.
# An AAR built on the support library is first jetified (tools/Jetify.java).
# Arguments: aar dir, classes dir, R source dir, resource package file, framework-res.apk, jetifier class path.
set -e
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5 jetifier=$6
res='' packages=''
for f in "$aars"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    if unzip -p "$d/classes.jar" | grep -qa 'android/support/'; then
      java -cp "$jetifier" tools/Jetify.java "$f" "$f.x" && mv "$f.x" "$f"
      rm -rf "$d" && unzip -qo "$f" -d "$d"
    fi
  fi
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
