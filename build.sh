#!/usr/bin/env bash
# Builds the app: fetches and unpacks the AARs (prepare.xml), makes R and the resource
# table with Debian's aapt2, gathers the sources (src/main/java less build-excludes.txt, plus
# the stand-ins of stubs/), then runs Maven with the given goals (default: test).
set -euo pipefail
cd "$(dirname "$0")"
{ command -v aapt2 && [ -f /usr/share/android-framework-res/framework-res.apk ]; } >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
[ target/aars/.done -nt prepare.xml ] || { mvn -q -f prepare.xml package; touch target/aars/.done; }
pkgs=()
for f in target/aars/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    case "$d" in *arouter-api*) python3 jetify.py "$d/classes.jar" ;; esac
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# R packages that the app's own files import; the first commit's own R classes are not made again
pkgs+=($(cat r-packages.txt))
pkgs=($(printf '%s\n' "${pkgs[@]}" | grep -vxF -e androidx.cardview -e q.rorbin.badgeview -e com.soldenia.doctor.share | sort -u))
rm -rf target/generated-r target/app-src target/flat && mkdir -p target/generated-r target/app-src target/flat
libs=()
for d in target/aars/*/; do
  [ -d "$d/res" ] || continue
  aapt2 compile --dir "$d/res" -o "target/flat/$(basename "$d").zip"
  libs+=(-R "target/flat/$(basename "$d").zip")
done
aapt2 compile --dir src/main/res -o target/flat/app.zip
aapt2 link --auto-add-overlay --no-version-vectors --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${libs[@]}" target/flat/app.zip $([ -d src/main/assets ] && echo -A src/main/assets) \
  --java target/generated-r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o target/resources.ap_
(cd src/main/java && tar -cf - --anchored --exclude-from=../../../build-excludes.txt *) | tar -C target/app-src -xf -
cp -r target/generated-r/. target/app-src/
for d in stubs/*/; do [ "$d" = stubs/server/ ] || cp -r "$d". target/app-src/; done
[ $# -gt 0 ] || set -- test
mvn "$@"
