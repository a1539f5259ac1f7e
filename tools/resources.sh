#!/usr/bin/env bash
# The Android resource step of the Maven build (generate-sources).
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes; test-only AARs to target/test-classes), packages src/main/res,
# the AARs' res and src/main/assets with Debian's aapt against the framework resources given
# as $1, compiles the R classes it writes, and writes the test_config.properties through which
# Robolectric finds the manifest, the assets and the resource package.
set -euo pipefail

framework=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
app_package=jp.co.nordatro.targetnotomo

res_dirs=()
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
      (cd "$classes" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_dirs+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
assets=
[ -d "$base/src/main/assets" ] && assets=$base/src/main/assets
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  ${assets:+-A "$assets"} \
  -I "$framework" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"

# R's ids are constants that javac copies into the classes using them: when they change, those
# classes are stale, so the app's compiled classes go and the compiler plugin builds them again.
stamp=$target/r.sha1
new_stamp=$(cat $(find "$gen" -name R.java | sort) | sha1sum)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$new_stamp" ]; then
  rm -rf "$target/classes/${app_package//.//}" "$target/test-classes/${app_package//.//}"
  echo "$new_stamp" > "$stamp"
fi
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$gen" -name R.java)

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
