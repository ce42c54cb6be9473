package ly.img.android.pesdk.backend.text_design;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ly.img.android.pesdk.backend.text_design";
  @Deprecated
  public static final String APPLICATION_ID = "ly.img.android.pesdk.backend.text_design";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8001001;
  public static final String VERSION_NAME = "8.1.1";
}
