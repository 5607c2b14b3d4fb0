#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links the app's
# resources with theirs through Debian's aapt, giving R.java for every package and the resource
# apk that Robolectric reads.
# Usage: aapt.sh AAR_DIR CLASSES_DIR R_DIR RESOURCE_APK FRAMEWORK_RES_APK
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4 framework=$5
app=$(cd "$(dirname "$0")/.." && pwd)/src/main

mkdir -p "$classes" "$rdir"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 refuses three forms that these AARs use; rewrite the unpacked copies.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$app/AndroidManifest.xml" -I "$framework" \
  -S "$app/res" "${res_args[@]}" \
  -J "$rdir" -F "$apk" --extra-packages "$extra"
