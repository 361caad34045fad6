#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): puts the unpacked AARs' classes on the class
# path, links the app's and the libraries' resources with Debian's aapt (R classes and
# target/resources.ap_) and tells Robolectric where they are.
set -euo pipefail
T="$1"
ROOT="$(cd "$T/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"
for aar in "$T"/aar-files/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done

# 1. Each AAR unpacked, then its classes.jar (and libs/*.jar) of each AAR; androidx.test's monitor goes to the tests only.
for dir in "$T"/aar/*/; do
  name="$(basename "$dir")"
  out="$T/classes"
  case "$name" in monitor*) out="$T/test-classes" ;; esac
  stamp="$T/aar-res/.$name.unzipped"
  [ -e "$stamp" ] && continue
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$out"
  done
  touch "$stamp"
done

# 2. Library res folders, rewritten where aapt 1 rejects them.
args=()
packages=()
for dir in "$T"/aar/*/; do
  name="$(basename "$dir")"
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  res="$T/aar-res/$name"
  if [ ! -d "$res" ]; then
    cp -r "$dir/res" "$res"
    find "$res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  args+=(-S "$res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# 3. One aapt call for the app and every library.
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

# 4. Robolectric reads the linked resources from here.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.app.brazilnoticias
EOF
