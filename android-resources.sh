#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their classes on
# the class paths (target/classes, test ones in target/test-classes) and runs Debian's aapt:
# R for the app and every library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes
res=() packages=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  classes=$t/classes
  case "$aar" in */test/*) [ -f "$t/aars/main/$name.aar" ] && continue; classes=$t/test-classes ;; esac
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes" -x "META-INF/*"
  done
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$package" in android.support.*) continue ;; esac
  [ "$classes" = $t/classes ] || continue
  packages+=("$package")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J $t/generated-sources/r \
  --custom-package com.evlerix.problendphoto \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F $t/resources.ap_
