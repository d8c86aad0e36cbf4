#!/bin/bash
# Unpacks the AAR libraries, compiles the resources of the app and of every library into one table
# (target/resources.ap_), writes R (and R2 where the code names it) for each package, and points
# Robolectric at it. cn.torvavel.news.listen keeps its own R.java: its numbers are pinned in public.xml.
set -e
cd "$(dirname "$0")"
MAIN_PACKAGE=com.pribevan.gdzj
MODULE_PACKAGES="com.pribevan.xsb_news com.pribevan.xsb_news_common com.pribevan.xsb_mine com.pribevan.xsb_main
 com.pribevan.xsb_splash com.pribevan.xsb_service com.pribevan.xsb_core_net com.pribevan.xsb.settings
 com.pribevan.xsb.loginregister com.pribevan.xsb.ocr com.pribevan.mvp com.pribevan.view com.pribevan.video
 com.pribevan.xsb_vr com.pribevan.scanner com.pribevan.xsb_uploader_video com.selrovel.passport pribevan.com.xsb_vip"
R2_PACKAGES="com.pribevan.xsb_news com.pribevan.xsb_mine com.pribevan.xsb_splash com.pribevan.xsb_service
 com.pribevan.xsb.loginregister pribevan.com.xsb_vip com.pribevan.xsb.ocr"
rm -rf target/generated-sources/r target/aar
mkdir -p target/classes target/test-classes target/generated-sources/r
unpack() { # $1 aar, $2 folder for its classes
  local n; n=$(basename "$1" .aar)
  mkdir -p "target/aar/$n" && (cd "target/aar/$n" && jar xf "../../../$1")
  [ -f "target/aar/$n/classes.jar" ] && (cd "$2" && jar xf "../aar/$n/classes.jar")
  return 0
}
for f in target/aars/*.aar; do unpack "$f" target/classes; done
for f in target/test-aars/*.aar; do [ -e "target/aars/$(basename "$f")" ] || unpack "$f" target/test-classes; done
args=() pkgs=($MODULE_PACKAGES)
for d in target/aar/*/; do
  [ -d "$d/res" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  args+=(-S "$d/res") pkgs+=("$p")
  rm -f "target/classes/${p//.//}/R.class" "target/classes/${p//.//}"/R\$*.class
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
for p in $R2_PACKAGES; do
  d=target/generated-sources/r/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=$MAIN_PACKAGE
P
