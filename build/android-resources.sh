#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied
# onto the class paths, links src/main/res with their resources through Debian's aapt into
# target/fapp.ap_, generates the libraries' R classes and tells Robolectric where the resources are.
# The app keeps its own src/main/java/de/belvirio/fapp/R.java; public.xml pins its ids.
set -euo pipefail
min_sdk=$1 target_sdk=$2
root=$(pwd) t=target
work=$t/aar gen=$t/generated-sources/aapt
rm -rf "$work" "$gen" && mkdir -p "$work/main" "$work/test" "$gen" "$t/classes" "$t/test-classes"

unpack() { # aar, work folder, class folder
  local dir=$2/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
  done
  return 0
}
for aar in "$t"/aars/main/*.aar; do unpack "$aar" "$work/main" "$t/classes"; done
# Robolectric's own AARs (androidx.test) go onto the test class path only.
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$work/test" "$t/test-classes"
done

# aapt 10 knows the API 29 framework and older resource syntax: drop the newer folders and
# rewrite what it refuses.
find "$work/main" -path '*/res/*' -type d -regex '.*-v[3-9][0-9].*' -prune -exec rm -rf {} +
macros=$(find "$work/main" -path '*/res/values*' -name '*.xml' -exec grep -ho '<macro name="[^"]*">[^<]*</macro>' {} + | sort -u || true)
find "$work/main" -path '*/res/*' -name '*.xml' -print0 | MACROS="$macros" xargs -0 perl -CSD -i -pe '
  BEGIN { %m = map { /name="([^"]*)">([^<]*)</ ? ($1, $2) : () } split /\n/, $ENV{MACROS} }
  s{\@macro/([\w.]+)}{$m{$1} // "\@macro/$1"}ge;
  s{<macro name="[^"]*">[^<]*</macro>}{}g;
  s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
  s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
  s{<attr name="android:lStar"\s*/>}{<attr format="float" name="android_lStar"/>}g;
  s{<dimen name="([^"]*)">([\d.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
  s{"\@id/}{"\@+id/}g if $ARGV =~ m{/layout[^/]*/};
'

# The app's resources first (aapt 1: the first -S wins), then Material, AppCompat and the rest.
res_args=(-S src/main/res) packages=()
for dir in "$work"/main/material-* "$work"/main/appcompat-* $(ls -d "$work"/main/* | grep -v -e /material- -e /appcompat-); do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
  # Only the packages whose classes read an R need one.
  if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${package//.//}/R\\$" > /dev/null; then
    packages+=("$package")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --min-sdk-version "$min_sdk" --target-sdk-version "$target_sdk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$t/fapp.ap_"
rm -f "$gen/de/belvirio/fapp/R.java"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/fapp.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=de.belvirio.fapp
PROPS
