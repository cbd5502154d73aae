#!/usr/bin/env bash
# Compiles the app's res together with the res of every unpacked AAR using aapt v1:
#   - target/generated-sources/r/**/R.java  for the app package and every AAR manifest package
#   - target/resources.ap_                  (resources.arsc + compiled xml + manifest) for Robolectric
# Env: APP_DIR (src/main), SRC_DIR (src, scanned for "<pkg>.R" uses), AAR_FILES (target/aar-files/{main,test}/*.aar, copied by maven-dependency-plugin),
#      AAR_DIR / AAR_TEST_DIR (where each AAR is extracted), OUT_DIR (target), FRAMEWORK_RES (framework-res.apk)
set -euo pipefail

# 0. Extract each AAR into its own directory (plexus-archiver has no 'aar' unarchiver, so
#    dependency:unpack cannot do it).  unzip if present, else the JDK's jar tool.
extract() { # $1 = aar file, $2 = target dir
  if [ -f "$2/.extracted" ] && [ "$2/.extracted" -nt "$1" ]; then return; fi
  rm -rf "$2"; mkdir -p "$2"
  if command -v "${UNZIP:-unzip}" >/dev/null 2>&1; then "${UNZIP:-unzip}" -q -o "$1" -d "$2"
  else (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$1"); fi
  # aapt v1 compatibility of AAR values (AGP/aapt2 accept these, aapt v1 does not):
  #  - <id name="x"/> (aapt2 short form)            -> <item type="id" name="x"/>
  #  - <attr format=".." name="android:x"/> in a declare-styleable (re-declaring a framework
  #    attr's format, e.g. constraintlayout 2.0.x)  -> <attr name="android:x"/>
  if [ -d "$2/res" ]; then
    find "$2/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  touch "$2/.extracted"
}
for f in "$AAR_FILES"/main/*.aar; do extract "$f" "$AAR_DIR/$(basename "$f" .aar)"; done
for f in "$AAR_FILES"/test/*.aar; do extract "$f" "$AAR_TEST_DIR/$(basename "$f" .aar)"; done

AAPT=${AAPT:-aapt}
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs aapt and $FRAMEWORK_RES; run: apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

GEN="$OUT_DIR/generated-sources/r"
APK="$OUT_DIR/resources.ap_"
STAMP="$OUT_DIR/aapt.stamp"

# Up to date?  (skip when nothing under app res/assets/manifest, the AARs or build/ changed)
inputs=("$APP_DIR/res" "$APP_DIR/AndroidManifest.xml" "$AAR_DIR" "$(dirname "$0")")
[ -d "$APP_DIR/assets" ] && inputs+=("$APP_DIR/assets")
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "${inputs[@]}" -newer "$STAMP" -print -quit)" ]; then
  echo "android-res.sh: resources up to date"
  exit 0
fi

# Resource directories: app first (highest priority), then AARs in the order of aar-order.txt
# (androidx / material before com.android.support), then any AAR not listed, alphabetically.
res_args=(-S "$APP_DIR/res")
pkgs=()
declare -A seen=()
order_file="$(dirname "$0")/aar-order.txt"
dirs=()
if [ -f "$order_file" ]; then
  while read -r name; do
    [ -z "$name" ] || [ "${name:0:1}" = "#" ] && continue
    [ -d "$AAR_DIR/$name" ] && dirs+=("$AAR_DIR/$name") && seen[$name]=1
  done < "$order_file"
fi
for d in "$AAR_DIR"/*/; do
  d=${d%/}; n=$(basename "$d")
  [ -n "${seen[$n]:-}" ] || dirs+=("$d")
done

# AARs whose res is NOT compiled (their resources are duplicates of androidx ones, with enum/flag
# attrs that aapt v1 rejects when defined twice); their R classes are still generated and the
# R.txt check below proves every symbol they use exists.
declare -A skip_res=()
skip_file="$(dirname "$0")/aar-res-skip.txt"
if [ -f "$skip_file" ]; then
  while read -r name _; do
    [ -z "$name" ] || [ "${name:0:1}" = "#" ] && continue
    skip_res[$name]=1
  done < "$skip_file"
fi

for d in "${dirs[@]}"; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -z "${skip_res[$(basename "$d")]:-}" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
done

# aapt v1 cannot resolve a forward "@id/x" whose "@+id/x" comes later in the same layout
# (material 1.4.0 timepicker layouts do that); aapt2 can. Declare every @+id up front.
IDS="$OUT_DIR/generated-res/ids"
mkdir -p "$IDS/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do grep -rhoE '@\+id/[A-Za-z0-9_]+' "${res_args[$i]}" || true; done \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/values/ids.xml"
res_args+=(-S "$IDS")

app_pkg=$(grep -o 'package="[^"]*"' "$APP_DIR/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
all_pkgs=$(printf '%s\n' "${pkgs[@]}" | grep -vxF "$app_pkg" | sort -u)
# R classes are only needed for packages whose R some AAR bytecode actually reads (17 of 62 here);
# fewer/smaller R.java files cut javac time. Without unzip, generate R for every AAR package.
if command -v "${UNZIP:-unzip}" >/dev/null 2>&1 && [ -z "${ALL_R:-}" ]; then
  used=$(for d in "${dirs[@]}"; do [ -f "$d/classes.jar" ] && "${UNZIP:-unzip}" -p "$d/classes.jar" '*.class' 2>/dev/null; done \
         | grep -aoE '[A-Za-z][A-Za-z0-9_/]*/R\$[a-z]+' | sed 's#/R\$.*##; s#/#.#g' | sort -u)
  # ... plus packages whose R the project's own sources name (e.g. androidx.appcompat.R.string.x)
  used_src=$(grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\b' "${SRC_DIR:-$APP_DIR/..}" --include='*.java' --include='*.kt' 2>/dev/null \
             | sed 's#\.R$##' | sort -u || true)
  extra=$(comm -12 <(echo "$all_pkgs") <(printf '%s\n%s\n' "$used" "$used_src" | sort -u) | paste -sd: -)
else
  extra=$(echo "$all_pkgs" | paste -sd: -)
fi

# R classes of this project's own library packages
extra="${extra:+$extra:}com.raltavik.base:com.raltavik.commonlist:com.raltavik.crop_and_selected"

assets=()
[ -d "$APP_DIR/assets" ] && assets=(-A "$APP_DIR/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
echo "android-res.sh: aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + $extra"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$APP_DIR/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$APK" --output-text-symbols "$OUT_DIR"

# For each AAR whose res was skipped, every symbol in its R.txt must exist in the generated R
# classes, otherwise its bytecode could hit NoSuchFieldError at run time.
# (Not checked for the other AARs: their R.txt also lists symbols of the dependency versions
#  they were built against, e.g. constraintlayout 2.0.1 lists appcompat-1.2 'abc_*' symbols.)
awk '{print $2"/"$3}' "$OUT_DIR/R.txt" | sort -u > "$OUT_DIR/R.symbols"
missing=0
for name in "${!skip_res[@]}"; do
  d="$AAR_DIR/$name"
  [ -s "$d/R.txt" ] || continue
  m=$(awk '{print $2"/"$3}' "$d/R.txt" | sort -u | comm -23 - "$OUT_DIR/R.symbols")
  if [ -n "$m" ]; then echo "android-res.sh: $name needs symbols missing from R: $m" >&2; missing=1; fi
done
[ "$missing" = 0 ] || exit 1
touch "$STAMP"
