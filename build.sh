#!/usr/bin/env bash
# Run by Maven (generate-sources): installs Debian's aapt and android-framework-res if missing,
# unpacks the AARs that copy-dependencies put in target/aar, puts their classes on the class path,
# makes R with aapt and tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt > /dev/null || [[ ! -f $framework ]]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res -S stubs/res)
packages=com.adssdk
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  dir=$t/aar/x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$t/classes
  [[ $aar == */test/* ]] && out=$t/test-classes
  [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$out"
  [[ $aar == */main/* && -n $(find "$dir/res" -type f 2>/dev/null) ]] || continue
  # aapt v1 rejects three forms that the newer tools accept
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $framework --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=latest.banglagk
EOF
