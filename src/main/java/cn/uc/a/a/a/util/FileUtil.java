/*
 * Static helpers for local files: stream and byte writes, file and directory copies, zip
 * extraction, recursive size and delete, and reading or updating java.util.Properties files.
 * Several writers share one guard: write only when overwrite is set or the target is absent,
 * creating the file first when needed. Copying goes through writeStream or an equivalent
 * read/write loop of BUFFER_SIZE chunks. Many methods print or log failures and report them as
 * false, null, an empty string or 0. writeStream and readFileToString instead throw IOException to
 * the caller.
 */
package cn.uc.a.a.a.util;

import android.app.Activity;
import android.util.Log;

import cn.uc.sdk.log.UcLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	public static final String TAG = "FileUtil";
	/**
	 * Chunk size in bytes for the copy loops in writeStream, unzip and copyFile.
	 */
	public static final int BUFFER_SIZE = 8192;
    /**
     * Format for the debug line readProperty logs, with the key first and the value second.
     */
    private static String PROPERTY_FORMAT = "%s : %s";

    /**
     * Receives each file that AssetUtil.copyAssets or unzip has finished writing, one call per
     * file.
     */
    public static interface FileCallback<T> {
		void accept(T t);
	}

	/**
	 * Returns null when either argument is null, or when the target exists and overwrite is false,
	 * or when createNewFile returns false. When both arguments are non-null, the input stream is
	 * closed on both branches, so callers must not reuse it.
	 */
	public static File writeStream(InputStream inputStream, String filePath, boolean overwrite) throws IOException {
		File extractedFile = null;
		if (inputStream != null && filePath != null) {
			File targetFile = new File(filePath);
			if ((overwrite || !targetFile.exists()) && (targetFile.exists() || targetFile.createNewFile())) {
				byte[] streamBuffer = new byte[BUFFER_SIZE];
				FileOutputStream fos = new FileOutputStream(targetFile);
				// The loop stops at -1 (end of stream) and also on a read of 0.
				for (int length; (length = inputStream.read(streamBuffer)) > 0;) {
					fos.write(streamBuffer, 0, length);
				}
				inputStream.close();
				fos.close();
				extractedFile = targetFile;
			} else {
				inputStream.close();
			}
		}
		return extractedFile;
	}

	/**
	 * The buffer is sized from available() and filled with a single read. The bytes are then
	 * decoded with the platform default charset.
	 */
	public static String readFileToString(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[fis.available()];
		fis.read(buffer);
		fis.close();
		return new String(buffer);
	}

    /**
     * 解压apk或其它zip文件
     *
     * @param activity
     * @param zipPath
     * @param outPath
     */
    public static void unzipFile(Activity activity, String zipPath, String outPath) {

        // Does nothing when activity is null or the archive does not exist; the activity is only
        // checked for null. unzip's boolean result is dropped here.
        File file = new File(zipPath);
        if (activity != null && file.exists()) {
            try {
                InputStream is = new FileInputStream(zipPath);
                unzip(is, outPath, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Extracts every entry under rootPath, replaces existing files and hands each written file to
	 * callback. Any exception, including an entry that resolves outside rootPath, stops extraction
	 * and returns false. Files already extracted stay in place.
	 */
	public static boolean unzip(InputStream inputStream, String rootPath, FileCallback<File> callback) {
		boolean result = true;
		try {
			File rootDir = new File(rootPath);

			/**
			 * 目标目录不存在则创建
			 */
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			// 条目须位于目标目录之内
			String root = rootDir.getCanonicalPath() + File.separator;
			ZipInputStream in = new ZipInputStream(inputStream);

			ZipEntry entry = in.getNextEntry();

			while (entry != null) {
				if (!entry.isDirectory()) {
					File file = new File(rootPath + File.separator + entry.getName());
					// Canonical paths resolve ".." segments, so an entry named ../x resolves
					// outside root and is rejected before anything is written.
					if (!file.getCanonicalPath().startsWith(root)) {
						throw new IOException("zip entry outside target: " + entry.getName());
					}
					// An archive can list files without separate directory entries, so parent
					// directories are created here.
					file.getParentFile().mkdirs();

					/**
					 * 文件存在删除...
					 */
					if (file.exists()) {
						file.delete();
					}

					FileOutputStream fos = new FileOutputStream(file);

					byte[] b = new byte[BUFFER_SIZE];
					for (int length; (length = in.read(b)) > 0;) {
						fos.write(b, 0, length);
					}
					fos.flush();
					// sync forces the bytes to storage before the callback receives the file.
					fos.getFD().sync();
					fos.close();
					if (callback != null) {
						callback.accept(file);
					}
				} else {
					String name = entry.getName();
					// Directory entry names end in "/", which is stripped; for example, "lib/arm/"
					// becomes "lib/arm".
					name = name.substring(0, name.length() - 1);
					File dir = new File(rootPath + File.separator + name);
					if (!dir.getCanonicalPath().startsWith(root)) {
						throw new IOException("zip entry outside target: " + entry.getName());
					}
					dir.mkdirs();
				}
				entry = in.getNextEntry();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

    public static boolean exists(String filePath) {
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * Returns true only when this call created the file. An existing file gives false.
	 */
	public static boolean createFileIfMissing(String parentDirectory, String filePath) {
		boolean result = false;
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				// createDirectory returns false for a directory that already exists, so the
				// isDirectory test still allows the file to be created in that case.
				if (createDirectory(parentDirectory) || new File(parentDirectory).isDirectory()) {
					result = file.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Loads the whole file, sets one key, and rewrites every property with a comment line naming
	 * that key. A missing file is created empty first. Any IOException is logged and gives false.
	 */
	public static boolean writeProperty(String filePath, String key, String value) {
		Properties pps = new Properties();
		try {
			File file = getOrCreateFile(filePath);
			FileInputStream fis = new FileInputStream(file);
			pps.load(fis);
			fis.close();
			// The output stream is opened only after fis is closed, because opening it truncates
			// the file that was just read.
			FileOutputStream fos = new FileOutputStream(file);
			pps.setProperty(key, value);
			pps.store(fos, "Update '" + key + "' value");
			fos.close();
		} catch (IOException e) {
            UcLogger.logWarnMessage(TAG,"writeProperty","Visit " + filePath
                    + " for updating " + key
                    + " value error");
			return false;
		}
		return true;
	}

	/**
	 * 文件拷贝
	 * @param originFilename  文件路径及文件名
	 * @param newFilename  文件路径及文件名
	 */
	public static boolean copyFile(String originFilename, String newFilename, boolean overwrite) {
		boolean result = false;
		if (originFilename != null && newFilename != null) {
			if (new File(originFilename).exists()) {
				try {
					File newFile = new File(newFilename);
					if ((overwrite || !newFile.exists()) && (newFile.exists() || newFile.createNewFile())) {
						FileInputStream inputStream = new FileInputStream(originFilename);
						FileOutputStream outputStream = new FileOutputStream(newFile);

						byte[] byteArray = new byte[BUFFER_SIZE];
						for (int length; (length = inputStream.read(byteArray)) > 0;) {
							outputStream.write(byteArray, 0, length);
						}
						inputStream.close();
						outputStream.close();
						result = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Uses the same overwrite guard as writeStream. An empty array still creates or truncates the
	 * file and returns true.
	 */
	public static boolean writeBytes(byte[] bytes, String filePath, boolean overwrite) {
		boolean result = false;
		if (bytes != null && filePath != null) {
			try {
				File extractedFile = new File(filePath);
				if ((overwrite || !extractedFile.exists()) && (extractedFile.exists() || extractedFile.createNewFile())) {
					FileOutputStream fos = new FileOutputStream(extractedFile);
					fos.write(bytes);
					fos.close();

					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 取得文件夹大小
	 *
	 * @param file
	 */
	public static long getFolderSize(File file) {
		// Returns 0 for null or non-directory arguments. A subdirectory adds its own length() plus
		// its recursive total.
		if (file == null || !file.isDirectory()) {
			return 0;
		}
		long size = 0;
		File[] fileList = file.listFiles();
		for (File f : fileList) {
			if (f.isFile()) {
				size += f.length();
			} else if (f.isDirectory()) {
				size = size + f.length() + getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 文件里面写入字符串
	 *
	 * @param filePath
	 */
	public static void writeString(String filePath, String content) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(filePath);
			byte[] bytes = content.getBytes("UTF-8");
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 递归创建文件夹
	 *
	 * @param dirPath
	 * @return 是否创建成功，已存在的文件夹返回false
	 */
	public static boolean createDirectory(String dirPath) {
		boolean result = false;
		File dir = new File(dirPath);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				return result;
			} else {
				dir.delete();
			}
		}
		try {
			result = dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 拷贝文件夹
	 *
	 * @param originDirPath
	 * @param newDirPath
	 */
	public static boolean copyDirectory(String originDirPath, String newDirPath, boolean overwrite) {
		boolean result = true;
		try {
			String[] childrenFiles;
			createDirectory(newDirPath);
			File originDir = new File(originDirPath);
			childrenFiles = originDir.list();

			for (String childFile : childrenFiles) {
				String originSubFilePath = originDirPath + File.separator + childFile;
				String newSubFilePath = newDirPath + File.separator + childFile;
				if (new File(originSubFilePath).isDirectory()) {
					copyDirectory(originSubFilePath, newSubFilePath, overwrite);
				} else {
					InputStream inputStream = new FileInputStream(originSubFilePath);
                    writeStream(inputStream, newSubFilePath, overwrite);
				}
			}
			return result;
		} catch (IOException e) {
            UcLogger.logWarnMessage(TAG,"copyDirectory","file copy error");
			result = false;
		}
		return result;
	}

	/**
	 * 修改文件/文件夹名称
	 *
	 * @param filePath
	 * @param newFilePath
	 */
	public static void rename(String filePath, String newFilePath) {
		if (filePath != null && newFilePath != null) {
			File originFile = new File(filePath);
			if (originFile.exists()) {
				originFile.renameTo(new File(newFilePath));
			}
		}
	}

	/**
	 * 创建空白文件
	 *
	 * @param filePath
	 */
	public static boolean createEmptyFile(String filePath) {
		boolean result = false;
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				result = file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Creates the file when it is missing, then returns the value for the key. The result is null
	 * when the key is absent and an empty string when loading throws.
	 */
	public static String readProperty(String path, String key) {
		Properties pps = new Properties();
		String value;
		try {
			File file = getOrCreateFile(path);
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			pps.load(is);
			is.close();
			value = pps.getProperty(key);
			Log.d("PropDebug", String.format(PROPERTY_FORMAT, key, value));
		} catch (Exception e) {
			UcLogger.logWarnMessage(TAG,"writeProperty",e.getMessage());
			return "";
		}
		return value;
	}

	/**
	 * Children are deleted depth first because File.delete fails on a non-empty directory. Delete
	 * results are ignored.
	 */
	public static void deleteFileOrDir(String filePath) {
		if (null != filePath) {
			File file = new File(filePath);
			if (null != file && file.exists()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i =0 ; i < files.length; i++)
						deleteFileOrDir(files[i].toString());
				}
				file.delete();
			}
		}
	}
	/**
	 * clear Directory
	 * @param dirPath
	 */
	public static void clearDirectory(String dirPath) {
		if (null != dirPath) {
			File dirFile = new File(dirPath);
			if (null != dirFile && dirFile.exists() && dirFile.isDirectory()) {
				File[] fileList = dirFile.listFiles();
				for (int i =0 ; i < fileList.length; i++) {
					deleteFileOrDir(fileList[i].toString());
				}
			}
		}
	}

	/**
	 * Returns 0 when the file does not exist.
	 */
	public static long lastModified(String filePath) {
		File file = new File(filePath);
		return  file.exists() ? file.lastModified() : 0;
	}

	/**
	 * Delegates to getFolderSize, so a directory's contents are summed and a missing path gives 0.
	 */
	public static long getSize(String filePath) {
		File file = new File(filePath);
		return file.exists() ? getFolderSize(file) : 0;
	}

	/**
	 * Creates the parent directories and an empty file when the file is absent. A creation
	 * IOException is printed, and the File object is still returned.
	 */
	public static File getOrCreateFile(String filePath) {
		Log.d(TAG," getSdcardFile is " + filePath);
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
	    		file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
