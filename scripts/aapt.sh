#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path (target/classes), links the app's resources
# with theirs through Debian's aapt into target/resources.ap_ for Robolectric, and writes the
# libraries' R classes. The app's own R is src/main/java/com/ixvetor/reocketvpn/R.java, whose
# values res/values/public.xml pins.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aar" "$T/classes"
if [ ! -f "$T/aar/.unpacked" ]; then
  for a in "$T"/aars/*.aar; do
    n=$(basename "$a" .aar)
    rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"
    (cd "$T/aar/$n" && jar xf "$a")
    if [ -f "$T/aar/$n/classes.jar" ]; then (cd "$T/classes" && jar xf "$T/aar/$n/classes.jar"); fi
  done
  rm -rf "$T/classes/META-INF"
  touch "$T/aar/.unpacked"
fi

# The libraries' res, with the mechanical fixes that Debian's aapt needs
rm -rf "$T/aar-res" "$T/res-ids" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/res-ids/values" "$T/generated-sources/r"
resargs=(-S "$ROOT/src/main/res" -S "$T/res-ids")
packages=()
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "$T"/aar/*/R.txt 2>/dev/null | awk '$2 == "id" {print $3}' | sort -u |
    sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$T/res-ids/values/ids.xml"
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$T/aar-res/$n"
    find "$T/aar-res/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"/d' {} +
    # android:lStar (API 31) is unknown to the API 29 framework; the colours keep their alpha
    find "$T/aar-res/$n" -name '*.xml' -exec sed -i -E 's#android:lStar="[^"]*"##g' {} +
    resargs+=(-S "$T/aar-res/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${resargs[@]}" -I "$FRAMEWORK" \
  -F "$T/resources.ap_" -J "$T/generated-sources/r" --custom-package "${packages[0]}"
# Debian's aapt writes one R.java with every id; each library package gets a copy of it
for p in "${packages[@]}"; do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  sed "s/^package .*;/package $p;/" "$T/generated-sources/r/R.java" > "$T/generated-sources/r/${p//.//}/R.java"
done
rm "$T/generated-sources/r/R.java"

# Robolectric reads this from the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixvetor.reocketvpn
EOF

# The stub backend's certificate: its key store, which the tests and the start also trust
if [ ! -f "$T/backend.p12" ]; then
  keytool -genkeypair -keystore "$T/backend.p12" -storetype PKCS12 -storepass changeit \
    -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=vpnbackend.example \
    -ext SAN=dns:vpnbackend.example,dns:api.service.example,dns:flags.example >/dev/null 2>&1
fi
