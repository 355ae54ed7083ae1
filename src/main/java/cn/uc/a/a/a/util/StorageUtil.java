/*
 * Picks and creates a base storage directory. It uses external storage when it is mounted and
 * writable, and otherwise the app's internal files directory. The chosen directory is created
 * through FileUtil.createDirectory before its path is returned.
 */
package cn.uc.a.a.a.util;

import android.content.Context;
import android.os.Environment;

import cn.uc.sdk.log.AppInfo;
import cn.uc.sdk.log.StorageLocation;

import java.io.File;

public class StorageUtil {
	public static String getDefaultPath() {
		if (isSdcardAvailable()) {
			return getPath(AppInfo.getContext(), StorageLocation.SDCARD);
		} else {
			return getPath(AppInfo.getContext(), StorageLocation.INTERNAL);
		}
	}

	private static String getInternalPath(Context context) {
		// A null context gives an empty path.
		return context != null ? context.getFilesDir().getPath() : "";
	}

	public static String getPath(Context context, StorageLocation location) {
		switch (location) {
		case INTERNAL:
			getInternalPath(context);
		case SDCARD:
			getSdcardPath();
			break;
		default:
			break;
		}
		// The internal path when it is asked for, else the sdcard path while the sdcard is available
		String path;
		// For example, location SDCARD with storage unmounted falls back to the internal path.
		// Location INTERNAL always gives the internal path.
		if (location != StorageLocation.INTERNAL && isSdcardAvailable()) {
			path = getSdcardPath();
		} else {
			path = getInternalPath(context);
		}
		FileUtil.createDirectory(path);
		return path;
	}

	/**
	 * Returns an empty string unless storage is mounted and writable, using the same test as
	 * isSdcardAvailable.
	 */
	public static String getSdcardPath() {
		File sdcard = Environment.getExternalStorageDirectory();

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& sdcard.canWrite()) {
			return sdcard.getAbsolutePath();
		} else {
			return "";
		}
	}

	public static boolean isSdcardAvailable() {
		File sdcard = Environment.getExternalStorageDirectory();

		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& sdcard.canWrite();
	}

}
