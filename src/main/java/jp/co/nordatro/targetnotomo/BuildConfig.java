package jp.co.nordatro.targetnotomo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.nordatro.targetnotomo";
  public static final String BUILD_TYPE = "release";
  public static final String MANABI_ID_CLIENT_ID = "YOUR_MANABI_ID_CLIENT_ID";
  public static final String MANABI_ID_CLIENT_SECRET = "YOUR_MANABI_ID_CLIENT_SECRET";
  public static final String PURCHASE_LICENSE_KEY = "YOUR_PURCHASE_LICENSE_KEY";
  public static final String STUDYPLUS_CONSUMER_KEY = "YOUR_STUDYPLUS_CONSUMER_KEY";
  public static final String STUDYPLUS_CONSUMER_SECRET = "YOUR_STUDYPLUS_CONSUMER_SECRET";
  public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
  public static final String TWITTER_CONSUMER_KEY_FOR_DEV = "YOUR_TWITTER_CONSUMER_KEY_FOR_DEV";
  public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
  public static final String TWITTER_CONSUMER_SECRET_FOR_DEV = "YOUR_TWITTER_CONSUMER_SECRET_FOR_DEV";
  public static final int VERSION_CODE = 306;
  public static final String VERSION_NAME = "3.8.3";
}
