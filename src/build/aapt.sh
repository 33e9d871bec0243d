#!/bin/bash
# Run by exec-maven-plugin in generate-sources (working directory = ${basedir}).
# Reads target/aars.txt (written by dependency:build-classpath, includeTypes=aar), then:
#  1. unpacks every AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes,
#     so the library classes are on the compile and test class paths;
#  2. runs aapt over the app's and the libraries' res/ dirs (the app's first, so it wins): the app's
#     R.java and R.txt, and target/resources.ap_ (resources.arsc, binary manifest, assets) for Robolectric;
#  3. writes an R.java for every library package that has resources (non-empty R.txt in its AAR),
#     holding that library's symbols with the app's ids, as the Android Gradle plugin does.
set -euo pipefail
shopt -s nullglob
fw=/usr/share/android-framework-res/framework-res.apk  # Debian bookworm: Android 10 (API 29) resources
command -v aapt >/dev/null && [ -f $fw ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
out=target gen=target/generated-sources/r
rm -rf "$out/aar" "$out/res" "$gen"
mkdir -p "$out/aar" "$out/classes" "$gen"
cp -r src/main/res "$out/res"
dirs=("$out/res") assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
IFS=: read -ra aars < "$out/aars.txt" || true  # the file has no trailing newline
for aar in "${aars[@]}"; do
  d="$out/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$jar" -d "$out/classes"; done
  [ -d "$d/res" ] && dirs+=("$d/res")
done
# aapt v1 rejects what aapt2 accepts: <id name=".."/> (AGP writes it in AARs), a format on an android:
# attr, and an @id/ reference to an id that a later file (or later in the same file) declares.
find "${dirs[@]}" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' -e 's|"@id/|"@+id/|g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $(printf -- '-S %s ' "${dirs[@]}") \
  "${assets[@]}" -I $fw -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"
for d in "$out"/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" 'NR == FNR { k = $2 " " $3; $1 = $2 = $3 = ""; id[k] = substr($0, 4); next }
    ($2 " " $3) in id { cls[$2] = cls[$2] "    public static final " $1 " " $3 " = " id[$2 " " $3] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (t in cls) printf "  public static final class %s {\n%s  }\n", t, cls[t]; print "}" }' \
    "$out/R.txt" "$d/R.txt" > "$gen/${pkg//.//}/R.java"
done
