#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path (target/classes),
# then makes R (for the app, com.elrozo.virtual and each AAR) and Robolectric's resource apk with aapt.
set -e
cd "$(dirname "$0")"
t=target res=(-S src/main/res) pkgs=com.elrozo.virtual
rm -rf $t/aarx && mkdir -p $t/aarx $t/classes $t/generated-sources/r
for aar in $t/aar/*.aar; do
  d=$t/aarx/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
  if [ -d "$d/res" ]; then
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$pkgs" \
  -F $t/resources.ap_ 2>$t/aapt.log || { cat $t/aapt.log; exit 1; }
