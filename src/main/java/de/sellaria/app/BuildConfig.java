package de.sellaria.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.sellaria.app.geschenk";
  public static final String BUILD_TYPE = "geschenk";
  public static final String VERSION_NAME = "1.0.0-geschenk";
  public static final int VERSION_CODE = 1;
  public static final boolean GESCHENK = true;
}
