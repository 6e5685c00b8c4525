#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, phase generate-sources) in the project folder.
# Maven resolves AARs but puts none on a class path, so this script:
#  1. unpacks each AAR listed in target/aars-main.txt (maven-dependency-plugin:build-classpath)
#     and copies its classes.jar (+ libs/*.jar) into target/classes;
#  2. does the same for test-only AARs (target/aars-test.txt), into target/test-classes;
#  3. runs aapt over src/main/res + every AAR's res/: the app's R.java, the resource apk that
#     Robolectric loads (binary mode), and the merged R.txt from which each library's R.java
#     is written with the symbols of its own R.txt;
#  4. writes com/android/tools/test_config.properties onto the test class path.
# The app's own assets (src/main/assets) go into the apk and Robolectric's asset folder too.
# Needs Debian's packages aapt and android-framework-res.
set -euo pipefail

T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: run 'apt-get install -y aapt android-framework-res' first" >&2
  exit 1
fi
pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
aars() { tr ':' '\n' < "$1" | sed '/^$/d'; }
APP_PKG=$(pkg_of "$MANIFEST")
R=$T/generated-sources/r
rm -rf "$T/aars" "$T/android" "$R"
mkdir -p "$T/aars" "$T/android/assets" "$T/android/symbols" "$R" "$T/classes" \
         "$T/test-classes/com/android/tools"

unpack() {  # unpack AAR $1 into target/aars/NAME, its classes into $2; prints NAME's folder
  local d="$T/aars/$(basename "$1" .aar)"
  unzip -qq -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2"; fi
  done
  echo "$d"
}

res_args=(); if [ -d src/main/res ]; then res_args=(-S src/main/res); fi
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/android/assets/"; fi
for aar in $(aars "$T/aars-main.txt"); do
  d=$(unpack "$aar" "$T/classes")
  if [ -d "$d/res" ]; then
    # AAR resources are written for aapt2; make three spots that aapt (v1) rejects acceptable:
    # <id name=..> in values, a format on an android: attr inside a declare-styleable,
    # and @id/x used before the @+id/x that defines it
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then cat "$d/R.txt" >> "$T/android/symbols/$(pkg_of "$d/AndroidManifest.xml")"; fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/android/assets/"; fi
done
for aar in $(aars "$T/aars-test.txt"); do   # test-only AARs, e.g. androidx.test:monitor
  grep -qF "$aar" "$T/aars-main.txt" || unpack "$aar" "$T/test-classes" >/dev/null
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" -A "$T/android/assets" -F "$T/android/resources.ap_" \
  -J "$R" --output-text-symbols "$T/android"

# one R.java per library package, with the merged ids of the symbols its R.txt names
for s in "$T/android/symbols"/*; do
  p=$(basename "$s"); [ "$p" = "$APP_PKG" ] && continue
  mkdir -p "$R/${p//.//}"
  awk -v pkg="$p" '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    NR == FNR { keep[$2 " " $3] = 1; next }
    ($2 " " $3) in keep {
      if ($2 != t) { if (t != "") print "  }"; t = $2; print "  public static final class " t " {" }
      v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      print "    public static final " $1 " " $3 " = " v ";"
    }
    END { if (t != "") print "  }"; print "}" }' "$s" "$T/android/R.txt" > "$R/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$APP_PKG
android_merged_assets=$PWD/$T/android/assets
EOF
