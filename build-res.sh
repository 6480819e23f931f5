#!/usr/bin/env bash
# Unpacks the support library AARs and makes R for the app and each library with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
unpack() { # $1 folder of .aar files, $2 folder to unpack into
    rm -rf "$2"; mkdir -p "$2"
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d="$2/$(basename "$f" .aar)"; mkdir -p "$d"
        (cd "$d" && jar xf "$OLDPWD/$f")
    done
}
unpack $t/aar-files $t/aars
unpack $t/test-aar-files $t/test-aars
args=(); pkgs=()
for d in $t/aars/*/; do
    [ -d "$d/res" ] || continue
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -S src/main/res "${args[@]}" \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
