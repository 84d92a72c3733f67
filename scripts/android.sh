#!/bin/bash
# Unpacks the AARs Maven resolved into target/(test-)classes, then aapt builds R, resources.ap_ and Robolectric's test_config.
set -e
t=$PWD/target s=$PWD/src/main r=() p=
for k in classes test-classes; do
  for a in $(tr : ' ' <$t/aar-$k); do
    d=$t/aar/$(basename $a .aar); mkdir -p $d $t/$k; unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/$k; done
    [ $k = classes ] || continue
    [ -d $d/res ] && r+=(-S $d/res)
    p+=:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  done
  rm -f $t/$k/META-INF/MANIFEST.MF $t/$k/META-INF/services/javax.annotation.processing.Processor
done
[ -d $s/assets ] && r+=(-A $s/assets)
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $s/AndroidManifest.xml -S $s/res "${r[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${p#:}
printf 'android_%s\n' merged_manifest=$s/AndroidManifest.xml merged_resources=$s/res merged_assets=$s/assets \
  resource_apk=$t/resources.ap_ custom_package=com.veltenia.muslimscholars >$t/test-classes/com/android/tools/test_config.properties
