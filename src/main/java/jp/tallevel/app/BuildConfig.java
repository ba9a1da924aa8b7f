package jp.tallevel.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);

  public static final String APPLICATION_ID = "jp.megasports.sa.memberapp";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "production";

  public static final int VERSION_CODE = 28;

  public static final String VERSION_NAME = "2.0.2";

  public static final String REVISION = "";

  public static final int APP_VERSION_CODE = 28;

  public static final String APP_VERSION_NAME = "2.0.2";
}
