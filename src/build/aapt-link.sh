#!/bin/bash
# Links src/main/res + every unpacked AAR's res/ with Debian's aapt (aapt1) against API-29 framework-res.apk.
# Outputs: target/resources.ap_ (binary resources for Robolectric) and target/generated-sources/aapt (R.java for
# com.misarel.hei.core + one R per AAR package). No R.java is generated for com.renrinex.android.asdk.core (committed by hand).
set -euo pipefail
BASE="$1"; OUT="$2"; FRAMEWORK="$3"
GEN="$OUT/generated-sources/aapt"
OWN_R_PACKAGE=com.misarel.hei.core   # aapt's main R goes here; the committed core R is compiled as it is
rm -rf "$GEN" "$OUT/assets"; mkdir -p "$GEN" "$OUT/assets"
# the host app's assets (example/assets) are the assets Robolectric gives the tests and the example
if [ -d "$BASE/example/assets" ]; then cp -r "$BASE/example/assets/." "$OUT/assets/"; fi

# 1. explode each copied .aar next to itself (JDK's jar tool, always available with the JDK)
while IFS= read -r aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  # aapt2-only shorthand <id name="x"/> (lifecycle/savedstate >= 2.3/1.1) -> aapt1 syntax
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
done < <(find "$OUT/aars" -name '*.aar')

# 2. collect res dirs and R packages
res_args=(-S "$BASE/src/main/res")
pkgs=()
# main AARs first, then test-only AARs (e.g. androidx.test:monitor); sorted for reproducibility.
for scope in main test; do
  [ -d "$OUT/aars/$scope" ] || continue
  while IFS= read -r manifest; do
    dir=$(dirname "$manifest")
    pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
    has_r=0
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); has_r=1; fi
    if [ -s "$dir/R.txt" ]; then has_r=1; fi
    if [ "$has_r" = 1 ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  done < <(find "$OUT/aars/$scope" -name AndroidManifest.xml | LC_ALL=C sort)
done
extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | grep -v -x -e com.renrinex.android.asdk.core -e "$OWN_R_PACKAGE" | paste -sd: -)

cmd=(aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  --custom-package "$OWN_R_PACKAGE" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"
