#!/usr/bin/env bash
# Unpacks each AAR that the build copied to target/aar-files under target/aars and puts its classes (classes.jar and
# libs/*.jar) into target/classes, where javac and the tests find them. Then makes R.java for every R package that the
# code imports, and the resources .ap_ that Robolectric reads, from src/main/res and the res/ of each AAR, and writes
# the Robolectric test_config.properties that points at them. Run by the build (pom.xml, generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
# The R packages that the program's code imports, beside the manifest's package.
packages=(com.bm.android.thermometer.sys.widgets com.bm.android.thermometer.microclass
  com.bm.android.thermometer.network com.bm.android.thermometer.user com.bm.android.thermometer.sns
  com.bm.android.signup com.base.libs bug.report
  cn.belvatix.android.thermometer cn.belvatix.android.thermometer.microclass
  cn.belvatix.android.thermometer.network cn.belvatix.android.thermometer.view.register cn.belvatix.android.signup)
res_args=(-S src/main/res)
mkdir -p "$target/classes"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" >/dev/null 2>&1
    done
  fi
done
for aar in "$target"/aars/*/; do
  manifest="$aar/AndroidManifest.xml"
  [ -f "$manifest" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.bm.android.thermometer
PROPS
