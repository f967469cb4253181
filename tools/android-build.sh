#!/usr/bin/env bash
# Run by Maven at generate-sources. Does what the Android build tools would:
# - puts each AAR's classes on the class path (unpacked into target/classes; androidx.test's into target/test-classes),
# - links the app's resources with every library's through Debian's aapt, writing R for each package
#   and the binary resources Robolectric loads,
# - builds native-lib for this machine, its URLs pointing at the stub server.
set -euo pipefail
target=$1 stub_url=$2 java_home=$3 framework=$4
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"

res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt reads an id only as <item type="id">, not in the <id> form the libraries are built with.
    [ -d "$dir/res/values" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
  fi
  out=$target/classes
  case $name in monitor-*|espresso-*) out=$target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qo "$dir/classes.jar")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -DSTUB_URL="\"$stub_url\"" src/main/cpp/native-lib.c -o "$target/native/libnative-lib.so"
