#!/bin/sh
# Called by Maven in generate-sources: unpacks the AARs onto the class path,
# makes R with aapt and the TV service's binder interfaces with aidl.
set -e
FRAMEWORK="$1"
T=target
mkdir -p $T/classes $T/test-classes $T/r $T/aidl $T/aarx
RES=""
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aarx/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=$T/classes
    case "$name" in monitor-*) out=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then RES="$RES -S $dir/res"; fi
done
# assets: the app's own (filedownloader.properties), and the tests' (a config file for AbsConfigParser)
ASSETS=""
for d in src/main/assets src/test/assets; do
  if [ -d $d ]; then ASSETS="$ASSETS -A $d"; fi
done
aapt package -f -m --auto-add-overlay -J $T/r -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  --extra-packages androidx.leanback:androidx.recyclerview:cn.elmetra.overseas.tv.vstoresubclient \
  -I "$FRAMEWORK" -F $T/resources.ap_
if [ -d stubs/aidl ]; then
  files=$(find stubs/aidl -name '*.aidl' ! -name '*Parcelables.aidl')
  decl=$(find stubs/aidl -name '*Parcelables.aidl' | head -1)
  aidl --lang=java ${decl:+-p $decl} -I stubs/aidl -o $T/aidl $files
fi
