#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes where
# javac and the tests see them, and runs aapt over the app's resources and theirs: R classes in
# target/generated-sources/r, the resource package in target/resources.ap_, and Robolectric's
# test_config.properties on the test classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  mkdir -p "$d"
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay \
  --custom-package com.fenrivan.followup \
  --extra-packages android.support.v7.recyclerview:android.support.compat:android.support.constraint:com.mobeta.android.dslv \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.fenrivan.followup
PROPS
