#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build directory. Unpacks each aar's classes.jar into
# the classes folder, links the app's and the libraries' resources and assets with Debian's aapt into
# R.java and the resource package that Robolectric loads, and writes Robolectric's
# test_config.properties.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

mkdir -p "$out/classes" "$out/lib-res" "$out/generated-sources/r" "$out/assets"
cp -r "$top/src/main/assets/." "$out/assets"
res_args=(-S "$top/src/main/res")
packages=()
for file in "$out"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$out/aars/$name"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ] && [ ! -f "$out/classes/.$name" ]; then
        (cd "$out/classes" && unzip -qo "$aar/classes.jar" && touch ".$name")
    fi
    [ -d "$aar/assets" ] && cp -r "$aar/assets/." "$out/assets"
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
    res="$out/lib-res/$name"
    if [ ! -d "$res" ]; then
        cp -r "$aar/res" "$res"
        # aapt v0.2 takes ids only as <item type="id">, android: attrs in styleables without a format,
        # and no forward references to ids.
        find "$res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' {} +
        find "$res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    res_args+=(-S "$res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is part of the sources; its ids are pinned by res/values/public.xml.
    [ "$package" = androidx.cardview ] || packages+=("$package")
done

aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -A "$out/assets" -J "$out/generated-sources/r" -F "$out/resources.ap_"

config="$out/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=com.ralsavan.umrahapp
EOF
