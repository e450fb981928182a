#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts the AARs' classes on the classpath, compiles the
# app's and the AARs' resources with Debian's aapt into target/unitv.ap_ with the ids of the
# first commit's R classes, and writes the library R sources and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/res-gen $T/generated-sources/r $T/r-symbols
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/res-gen/values $T/generated-sources/r $T/r-symbols

res_args=(-S src/main/res)
extra=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$T/classes
  case "$name" in androidx.test.*) dest=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  case "$name" in androidx.compose.*|androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ]; then
    # aapt1 rejects these forms of the AARs' values
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.recyclerview ] && [ "$pkg" != androidx.cardview ]; then
    extra+=("$pkg")
  fi
done

aapt_package() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "$@" "${res_args[@]}" \
    --min-sdk-version 21 --target-sdk-version 34
}

# 1) which resources exist, 2) pin those that the first commit's R classes name
aapt_package -J $T/r-symbols --output-text-symbols $T/r-symbols -F $T/symbols.ap_ > /dev/null
java tools/PublicXml.java $T/r-symbols/R.txt src/main/java/com/example/unitv/R.java \
  src/main/java/androidx/recyclerview/R.java src/main/java/androidx/cardview/R.java > $T/res-gen/values/public.xml

IFS=:; packages="${extra[*]}"; unset IFS
aapt_package -S $T/res-gen --extra-packages "$packages" -J $T/generated-sources/r -F $T/unitv-raw.ap_ > /dev/null
java tools/ResTypeSwap.java $T/unitv-raw.ap_ $T/unitv.ap_

# the first commit's R classes stay the R classes; the library ones follow the type swap
rm -f $T/generated-sources/r/com/example/unitv/R.java $T/generated-sources/r/androidx/recyclerview/R.java \
  $T/generated-sources/r/androidx/cardview/R.java
find $T/generated-sources/r -name R.java -exec sed -i -E \
  -e 's/0x7f01([0-9a-f]{4})/0x7fSWAP\1/g' -e 's/0x7f04([0-9a-f]{4})/0x7f01\1/g' -e 's/0x7fSWAP/0x7f04/g' {} +

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/unitv.ap_
android_custom_package=com.example.unitv
EOF
