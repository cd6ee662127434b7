/*
 * Builds the storage paths the video editor reads and writes from the external storage root. The
 * root is resolved once, when the class is first loaded, and most paths sit in the app folder
 * under data on that root. It also holds writable sizes and flags shared across the process, the
 * clip engine version and a static effect table. Several constants are built from other constants,
 * so each base path has to be declared above the paths that use it.
 */
package com.arcsoft.privarex.videoedit;

import android.os.Environment;

public class AppPaths
{
	/**
	 * Read once during class initialization, and every path below is built on this string, so a
	 * storage location that changes later is not seen here.
	 */
	public static final String externalStorageRoot = Environment
			.getExternalStorageDirectory().getPath();
	public static final String cameraDir = externalStorageRoot + "/DCIM//Camera/";
	public static final String appDataDir = externalStorageRoot
			+ "/data/com.privarex.privarex/";
	public static final String externalSdDir = externalStorageRoot + "/_ExternalSD/";
	public static final String tempDir = externalStorageRoot
			+ "/data/com.privarex.privarex/temp/";
	public static final String tempFileDir = externalStorageRoot
			+ "/data/com.privarex.privarex/temp/tempfile/";
	public static final String projectsDir = externalStorageRoot
			+ "/data/com.privarex.privarex/projects/";
	public static final String resourcesDir = externalStorageRoot
			+ "/data/resources/";
	/**
	 * Unlike most directory constants here, this one has no trailing slash, so a file name
	 * appended to it needs its own separator.
	 */
	public static final String cacheDir = externalStorageRoot
			+ "/data/com.privarex.privarex/cache";
	public static final String helpDir = externalStorageRoot
			+ "/data/com.privarex.privarex/help/";
	public static final String drawingDir = externalStorageRoot
			+ "/data/com.privarex.privarex/drawing/";
	public static final String dataDir = externalStorageRoot
			+ "/data/com.privarex.privarex/data/";
	public static final String templateDir = externalStorageRoot
			+ "/data/com.privarex.privarex/template/";
	public static final String videoBackgroundDir = externalStorageRoot
			+ "/data/com.privarex.privarex/video_background/";
	/**
	 * Needs templateDir to be set first, because static fields are initialized in declaration
	 * order.
	 */
	public static final String defaultTemplatePkg = templateDir + "0200000000000000.pkg";
	public static final String secondaryTemplatePkg = templateDir + "0900000000000000.pkg";
	public static final String databaseDir = externalStorageRoot
			+ "/data/com.privarex.privarex/database/";
	public static final String p2pTempDir = externalStorageRoot
			+ "/data/com.privarex.privarex/P2P_temp/";
	public static final String cloudTempDir = externalStorageRoot
			+ "/data/com.privarex.privarex/cloud_temp/";
	/**
	 * Built from tempFileDir, so it has to stay declared after that field; the back cover path
	 * below follows the same rule.
	 */
	public static final String coverImagePath = tempFileDir
			+ "tmp_AMVE_Editor_cover.jpg";
	public static final String backCoverImagePath = tempFileDir
			+ "tmp_AMVE_Editor_backcover.jpg";
	public static final String moviesDir = externalStorageRoot
			+ "/data/com.privarex.privarex/movies/";
	public static final String musicDir = externalStorageRoot
			+ "/data/com.privarex.privarex/music/";
	/**
	 * Has no trailing slash, which is why the download and theme paths built from it begin their
	 * suffix with a slash.
	 */
	public static final String appDir = externalStorageRoot
			+ "/data/com.privarex.privarex";
	public static final String transitionDownloadDir = appDir
			+ "/transition/download/";
	public static final String effectDownloadDir = appDir
			+ "/effect/download/";
	public static final String textDownloadDir = appDir
			+ "/text/download/";
	public static final String themeDir = appDir
			+ "/theme/";
	public static final String drawingSpbrPath = tempDir + "drawing.spbr";
	/**
	 * The fields from here on are not final, so they are shared, writable state: a value set
	 * anywhere is seen by every later reader in the process.
	 */
	public static String showHelpFlag = "showhelp";
	public static int editWidth = 400;
	public static int editHeight = 300;
	public static int outputWidth = 300;
	public static int thumbWidth = 200;
	public static int thumbHeight = 250;
	public static boolean sessionFlag = false;
	public static int maxDuration = 500;
	/**
	 * Calls into the clip engine while the class initializes, so the first access to any field of
	 * this class also runs this query, and an exception thrown here makes class initialization
	 * fail.
	 */
	public static final int engineVersion = ClipUtils.getEngineVersion();
	public static int invalidIndex = -1;

    /* In the table we define the effect's info. */
    public final static int effectTable [][] =
    {
        {0x41, 7, 0x03, 0xC09, 0, (int)0x01},
        {0x51, 7, 0x00, 0x6F, 0, (int)0x02},
        {0x51, 7, 0x00, 0x6F, 2, (int)0x02},
        {0x51, 7, 0x01, 0x4D, 0, (int)0x03},
        {0x51, 7, 0x00, 0x4D, 2, (int)0x03},
        {0x51, 7, 0x01, 0x6F, 0, (int)0x03},
        {0x41, 7, 0x01, 0xC09, 0, (int)0x04},
        {0x41, 7, 0x02, 0xC09, 9, (int)0x04},
        {0x41, 7, 0x02, 0xC0F, 2, (int)0x06},
        {0x41, 7, 0x00, 0xC07, 0x04, (int)0x09},
        {0x69, 7, 0x01, (int)0x01, (int)0x01, (int)0x07},
        {0x51, 7, 0x01, 0x6F, 1, (int)0x05},
        {0x51, 7, 0x02, 0x6F, 0, (int)0x05},
        {0x41, 7, 0x00, 0xC07, 2, (int)0x08},
        {0x41, 7, 0x02, 0xC0F, 3, (int)0x08},
        {0x41, 7, 0x00, 0xC07, 3, (int)0x0A},
    };
}
