/*
 * Loads files bundled in the app's assets. It can decode an asset image into a drawable or bitmap.
 * It can also copy an asset directory tree into a filesystem directory, writing each file through
 * FileUtil.writeStream with overwrite on and passing each written file to an optional callback.
 * Failures are printed and become null or false instead of being thrown.
 */
package cn.uc.a.a.a.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

	/**
	 * Returns null when assetPath is null or loadAssetDrawable fails. Otherwise it returns the
	 * bitmap held by that drawable.
	 */
	public static Bitmap loadBitmap(Context context, String assetPath) {
		Bitmap bitmap = null;
		if (assetPath != null) {
			BitmapDrawable bitmapDrawable = loadAssetDrawable(context, assetPath);
			if (bitmapDrawable != null) {
				bitmap = bitmapDrawable.getBitmap();
			}
		}
		return bitmap;
	}

	/**
	 * A null argument is ignored. Close errors are printed and swallowed, so cleanup in a finally
	 * block cannot replace the caller's result.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies depth first. The return value reflects only IOExceptions raised at this level,
	 * because the results of the nested copyAssets calls are not checked.
	 */
	public static boolean copyAssets(AssetManager assetManager, String assetsDirPath, String newDirPath,
									 FileUtil.FileCallback<File> callback) {
		boolean result = true;
		try {
			FileUtil.createDirectory(newDirPath);
			String fileNames[] = assetManager.list(assetsDirPath);
			for (String fileName : fileNames) {
				String assetsSubFilePath = assetsDirPath + File.separator + fileName;
				String newSubFilePath = newDirPath + File.separator + fileName;

				// Paths without an extension are treated as directories
				if (assetsSubFilePath.indexOf('.') <= 0) {
					copyAssets(assetManager, assetsSubFilePath, newSubFilePath, callback);
				} else {
					InputStream inputStream = assetManager.open(assetsSubFilePath);
					// Overwrite is true, so an existing target file is replaced; writeStream
					// closes inputStream itself.
					File extractedFile = FileUtil.writeStream(inputStream, newSubFilePath, true);
					if (callback != null && extractedFile != null) {
						callback.accept(extractedFile);
					}
				}
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Any exception, including a missing asset, is printed and gives null. The stream is closed in
	 * finally, after the drawable has been built from it.
	 */
	public static BitmapDrawable loadAssetDrawable(Context context, String assetPath) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(assetPath);
			return new BitmapDrawable(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}
		return null;
	}
}
