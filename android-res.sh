#!/usr/bin/env bash
# Build step for the Android parts that Maven lacks: unpacks the AARs that Maven copied to
# target/aar, puts their classes into target/classes, and with Debian's aapt2 makes R and
# target/resources.ap_ from their resources and src/main/res.
set -euo pipefail
t=target
rm -rf $t/flat $t/aar-x
mkdir -p $t/flat $t/aar-x $t/classes $t/generated-sources/r
packages=()
flats=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $t/flat/$name.zip
        flats+=(-R $t/flat/$name.zip)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --java $t/generated-sources/r --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${flats[@]}" -R $t/flat/app.zip
