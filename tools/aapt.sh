#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Before it, maven-dependency-plugin copied
#   the AARs of scope compile/runtime to target/aar-files/main and those of scope test to target/aar-files/test.
# 1. unpacks every AAR into target/aar/<name>/ and puts its classes (classes.jar, libs/*.jar)
#    into target/classes (main) or target/test-classes (test), where javac and surefire see them;
# 2. runs aapt 1 on src/main/res plus the res of every main AAR (overlays, --auto-add-overlay),
#    writing R.java with final ids for the app package and every library package,
#    and target/aapt/resources.ap_ (the compiled resources Robolectric loads).
# 3. writes com.lv.jaltanex.BuildConfig with the backend's base URL.
# usage: tools/aapt.sh <project basedir> <build dir> <server base url>
set -euo pipefail
base=$1; out=$2; server_url=${3:-http://127.0.0.1:9007/jaltanex/}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # <dir of .aar files> <classes output dir>
  local src=$1 classes=$2 f dir
  mkdir -p "$classes"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    dir=$out/aar/$(basename "$f" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$f" -d "$dir"
    if [ -d "$dir/res" ]; then
      # API 30+ qualified res may use what API 29 framework-res lacks (material 1.6.0: values-v31)
      rm -rf "$dir"/res/*-v3[0-9]*
      # aapt 1 reads neither <id name=".."/>, nor a format on a redeclared android: attribute,
      # nor a fraction in <dimen>, all written by newer build tools: rewrite them in the values files
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
         s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
         s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
         s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g' {} +
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
rm -rf "$out/aar"
unpack "$out/aar-files/main" "$out/classes"
unpack "$out/aar-files/test" "$out/test-classes"

gen=$out/generated-sources/aapt
apk=$out/aapt/resources.ap_
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
res_args=(-S "$base/src/main/res")          # app res first: on a clash the first -S wins
pkgs=()
for f in "$out"/aar-files/main/*.aar; do
  [ -e "$f" ] || continue
  dir=$out/aar/$(basename "$f" .aar)
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # a library whose R.txt lists symbols has code that reads its own R class
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
# aapt 1 does not resolve a forward @id/x to an @+id/x further down the same file (aapt2 does):
# declare every @+id of every res dir up front in a generated values file
ids=$out/aapt/ids-res
rm -rf "$ids"; mkdir -p "$ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_args[$i]}" || true; done \
    | sed 's|@+id/||' | sort -u | sed 's|.*|    <item type="id" name="&"/>|'
  echo '</resources>'; } > "$ids/values/ids.xml"
res_args+=(-S "$ids")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
cmd=(aapt package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml"
  -I "$framework"
  "${res_args[@]}"
  --extra-packages "$extra"
  -J "$gen" -F "$apk")
echo "${cmd[*]}"
"${cmd[@]}"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R.java for $(find "$gen" -name R.java | wc -l) packages, $apk"

mkdir -p "$gen/com/lv/jaltanex"
cat > "$gen/com/lv/jaltanex/BuildConfig.java" <<EOF
package com.lv.jaltanex;

/** Written by tools/aapt.sh. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.lv.jaltanex";
    /** the backend's base URL: Maven property server.base.url */
    public static final String SERVER_BASE_URL = "$server_url";
}
EOF
