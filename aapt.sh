#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and makes R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x
res=() pkgs=()
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../../$aar")
  out=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && out=$T/classes
  [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "../../$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F $T/resources.ap_
