package com.calberia.hhz;

public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static String APPLICATION_ID = "com.calberia.hhz";
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "RA0002";
	public final static int VERSION_CODE = 302118;
	public final static String VERSION_NAME = "";
}
