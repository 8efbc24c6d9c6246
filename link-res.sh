#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes on the class paths, links src/main/res
# and the AARs' res with Debian's aapt into R.java and resources.ap_, and tells Robolectric where
# that apk is. $1: the framework-res.apk to link against.
set -e
t=target
rm -rf $t/aarx $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
for scope in main test; do
  out=$PWD/$t/classes; [ $scope = test ] && out=$PWD/$t/test-classes
  for aar in $(find $t/aar/$scope -name '*.aar' | sort); do
    d=$t/aarx/$scope/$(basename $aar .aar)
    mkdir -p $d && (cd $d && jar xf $OLDPWD/$aar)
    if [ -f $d/classes.jar ]; then (cd $out && jar xf $OLDPWD/$d/classes.jar); fi
    if [ $scope = main ] && [ -d $d/res ]; then res+=(-S $d/res); fi
  done
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages com.jalbevia.aispromotion:com.edmodo.cropper:androidx.core:androidx.viewpager:com.getbase.floatingactionbutton:jp.co.cyberagent.android.gpuimage
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
