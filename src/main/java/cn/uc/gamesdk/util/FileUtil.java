/*
 * Static helpers that create, copy, write, read, unzip, measure and delete files and directories
 * through java.io.File. Most methods report failure by returning false or null, and log caught
 * exceptions through UcLogger under TAG instead of throwing. copyStreamToFile and readFileToString
 * let IOException escape to the caller. createFile builds on createDir, unzipFile opens the source
 * and hands it to unzipStream, getFileSize delegates to the recursive getDirSize, and
 * deleteChildren runs deleteRecursively on each child. Byte copies move data in BUFFER_SIZE
 * chunks.
 */
package cn.uc.gamesdk.util;

import android.app.Activity;

import cn.uc.a.a.a.util.FileUtil.FileCallback;
import cn.uc.gamesdk.base.SdkConstants;
import cn.uc.gamesdk.util.crypto.SecurityUtil;
import cn.uc.sdk.log.UcLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作工具集.
 */
public class FileUtil {

  /**
   * 创建文件，文件已存在时返回false
   *
   * @param dirPath 目录路径
   * @param filePath 文件路径
   * @return true if successful.
   */
  static public boolean createFile(String dirPath, String filePath) {
    // An existing file returns false before any directory work, so an existing path is never
    // truncated here.
    File file = new File(filePath);
    if (file.exists()) {
      return false;
    }
    try {
      // createDir returns false both when the directory already exists and when mkdirs fails, so
      // the isDirectory check separates "already there" (carry on) from a real failure.
      if (!createDir(dirPath) && !new File(dirPath).isDirectory()) return false;
      // Returns false if the file appeared between the exists check above and this call.
      return file.createNewFile();
    } catch (Exception e) {
      UcLogger.logErrorDetails(TAG, "createFile", "", "create file error： dirPath = " + dirPath
              + " filePath = " + filePath, e,
          2, SdkConstants.SDK_TAG);
    }
    return false;
  }

  /**
   * 复制文件.
   *
   * @param src 源文件
   * @param dest 目的文件
   * @param overwrite true 为覆盖已存在文件
   * @return true if successful.
   */
  public static boolean copyFile(String src, String dest, boolean overwrite) {
    // Null paths and a missing source give false without logging anything.
    if (src == null || dest == null) {
      return false;
    }
    if (!new File(src).exists()) {
      return false;
    }
    try {
      File destFile = new File(dest);
      // With overwrite false an existing destination is left untouched; with overwrite true it is
      // reused and the FileOutputStream truncates it.
      if (!overwrite && destFile.exists()) {
        return false;
      } else {
        // createNewFile is only tried when the destination is absent, and no parent directories
        // are made, so a missing parent ends in the catch and yields false.
        if (destFile.exists() || destFile.createNewFile()) {
          FileInputStream in = new FileInputStream(src);
          FileOutputStream out = new FileOutputStream(destFile);
          byte[] bytes = new byte[BUFFER_SIZE];
          int c = 0;
          while ((c = in.read(bytes)) > 0) {
            out.write(bytes, 0, c);
          }
          in.close();
          out.close();
          return true;
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      UcLogger.logErrorDetails(TAG,
          "copyFile",
          "",
          "copyFile failed, should check whether declared WRITE_EXTERNAL_STORAGE permission", e,
          2, SdkConstants.SDK_TAG);
    }
    return false;
  }

  /**
   * 复制流内的数据到输出地址文件.
   *
   * @param is 数据流
   * @param outFilePath 输出地址文件路径
   * @param overwrite true 为覆盖已存在文件
   * @return 返回 File 代表的文件 可能为null
   */
  public static File copyStreamToFile(InputStream is, String outFilePath, boolean overwrite)
      throws IOException {
    // Null inputs or a refused overwrite give null, but I/O errors propagate instead of being
    // logged as in copyFile.
    if (is == null || outFilePath == null) return null;
    File outFile = new File(outFilePath);
    if (!overwrite && outFile.exists()) return null;
    if (!outFile.exists() && !outFile.createNewFile()) return null;

    byte[] bytes = new byte[BUFFER_SIZE];
    int c = 0;
    FileOutputStream out = new FileOutputStream(outFile);
    while ((c = is.read(bytes)) > 0) {
      out.write(bytes, 0, c);
    }
    // The caller's stream is closed here as well, so it cannot be reused after a successful call.
    is.close();
    out.close();
    return outFile;
  }

  /**
   * 将bytes写入文件
   *
   * @param bytes 待写入的字节数组
   * @param outFilePath 输出地址文件路径
   * @param overwrite true 为覆盖已存在文件
   * @return true if successful.
   */
  public static boolean writeBytesToFile(byte[] bytes, String outFilePath, boolean overwrite) {
    // An empty array still produces an empty file and returns true.
    if (bytes == null || outFilePath == null) {
      return false;
    }
    try {
      File outFile = new File(outFilePath);
      if (!overwrite && outFile.exists()) {
        return false;
      } else {
        // If createNewFile returns false, control falls through to the final false.
        if (outFile.exists() || outFile.createNewFile()) {
          FileOutputStream out = new FileOutputStream(outFile);
          out.write(bytes);
          out.close();
          return true;
        }
      }
    } catch (Exception e) {
      UcLogger.logErrorDetails(TAG,
          "copyFile",
          "",
          "copyFile3 error, should check whether declared WRITE_EXTERNAL_STORAGE permission", e,
          2, SdkConstants.SDK_TAG);
    }
    return false;
  }

  /**
   * 读取文件
   *
   * @param file 被读文件
   * @return 文件内容字符串
   * @throws IOException
   */
  public static String readFileToString(File file) throws IOException {
    InputStream stream = new FileInputStream(file);
    // The buffer is sized from available(), which for a FileInputStream reports the bytes left in
    // the file, and is filled with a single read call.
    byte[] data = new byte[stream.available()];
    stream.read(data);
    stream.close();
    // Decodes with the platform default charset.
    return new String(data);
  }

  /**
   * 解压zip流到目标目录.
   *
   * @param inputStream zip文件流
   * @param targetPath 解压后，文件存放目录
   */

  static public boolean unzipStream(InputStream inputStream, String targetPath, FileCallback<File> callback) {
    // Starts true and only the catch sets it false, so any exception, including a rejected entry,
    // stops the remaining entries; files already written stay on disk.
    boolean isUnzipSuccess = true;
    try {
      File file = new File(targetPath);
      // The mkdirs result is not checked; if it fails, the first FileOutputStream throws and the
      // catch returns false.
      if (!file.exists()) file.mkdirs();
      // 条目须位于目标目录之内
      String root = file.getCanonicalPath() + File.separator;
      ZipInputStream zis = new ZipInputStream(inputStream);
      ZipEntry ze = zis.getNextEntry();
      while (ze != null) {
        if (!ze.isDirectory()) {
          // The raw entry name is joined to targetPath and then canonicalised, so a name such as
          // "../x" that resolves outside root fails the prefix test. For example, root
          // "/data/out/" and entry "../evil" give "/data/evil", which throws. The trailing
          // separator in root stops a sibling like "/data/out2" from matching.
          File saveFile = new File(targetPath + File.separator + ze.getName());
          if (!saveFile.getCanonicalPath().startsWith(root)) {
            throw new IOException("zip entry outside target: " + ze.getName());
          }
          // Creates parent folders for entries whose directory had no entry of its own in the
          // archive.
          saveFile.getParentFile().mkdirs();
          if (saveFile.exists()) saveFile.delete();
          FileOutputStream fout = new FileOutputStream(saveFile);
          byte[] buffer = new byte[BUFFER_SIZE];
          int length;
          while ((length = zis.read(buffer)) > 0) fout.write(buffer, 0, length);
          fout.flush();
          // sync pushes the bytes to the device before the callback sees the file.
          fout.getFD().sync();
          fout.close();
          // The callback receives each extracted regular file in archive order, after it is fully
          // written; directory entries are not reported.
          if (callback != null) {
            callback.accept(saveFile);
          }
        } else {
          // Directory entry names end with '/', and dropping that last character gives the folder
          // path, e.g. "assets/img/" becomes "assets/img".
          String subDir = ze.getName().substring(0, ze.getName().length() - 1);
          File dir = new File(targetPath + File.separator + subDir);
          if (!dir.getCanonicalPath().startsWith(root)) {
            throw new IOException("zip entry outside target: " + ze.getName());
          }
          dir.mkdirs();
        }
        ze = zis.getNextEntry();
      }
      // Closing the ZipInputStream also closes the caller's inputStream.
      zis.close();

    } catch (Exception e) {
      UcLogger.logErrorDetails(
          TAG,
          "",
          "",
          "unzip2 failed, should check whether declared WRITE_EXTERNAL_STORAGE permission",
          e,
          2,
          SdkConstants.SDK_TAG);
      isUnzipSuccess = false;
    }

    return isUnzipSuccess;
  }

  /** 判断文件是否存在. */
  public static boolean exists(String filePath) {
    File file = new File(filePath);
    return file.exists();
  }

  /**
   * 复制zip文件并解压.
   *
   * @param activity 调用者activity
   * @param src zip文件路径
   * @param targetPath 解压后，文件存放目录
   */
  public static void unzipFile(Activity activity, String src, String targetPath) {
    File srcFile = new File(src);
    // activity is only tested for null and is not used otherwise.
    if (activity == null) {
      return;
    }
    // nothing to unzip without the source file
    if (!srcFile.exists()) {
      return;
    }
    try {

      // unzipStream catches its own errors and its boolean is not used here, so this catch only
      // sees failures from opening the FileInputStream.
      unzipStream(new FileInputStream(src), targetPath, null);
    } catch (Exception e) {
      UcLogger.logErrorDetails(
          TAG, "", "", "unzip failed, should check whether declared WRITE_EXTERNAL_STORAGE permission",
          e,
          2,
          SdkConstants.SDK_TAG);
    }
  }

  /**
   * 获得目录或文件的大小，单位：字节.
   *
   * @param path 路径
   * @return
   */
  public static long getFileSize(String path) {
    File targetfile = new File(path);
    // A missing path gives 0; otherwise the result is whatever getDirSize computes for it.
    return targetfile.exists() ? getDirSize(targetfile) : 0;
  }

  /**
   * 获得上次修改时间.
   *
   * @param path 路径
   * @return 时间毫秒值
   */
  public static long getLastModified(String path) {
    File targetfile = new File(path);
    if (targetfile.exists()) {
      // Milliseconds since the epoch; a missing path gives 0.
      return targetfile.lastModified();
    } else {
      return 0;
    }
  }

  /**
   * 计算目录下所有文件的大小.
   *
   * @param file 文件目录
   * @return 字节
   */
  public static long getDirSize(File file) {
    // Walks depth-first, adding each regular file's length and each subdirectory's own length()
    // plus its contents. Example: files of 100 and 200 bytes plus a subdirectory reporting 4096
    // that holds a 50-byte file gives 4446. A null or non-directory argument gives 0.
    long size = 0;
    if (file != null && file.isDirectory()) {
      for (File f : file.listFiles()) {
        if (f.isFile()) {
          size += f.length();
        } else if (f.isDirectory()) {
          size += f.length() + getDirSize(f);
        }
      }
    }
    return size;
  }

  /**
   * 写文件记录.
   *
   * @param filePath 文件路径
   * @param content 记录内容
   */
  public static void writeContent(String filePath, String content) {
    try {
      File f = new File(filePath);
      if (f.exists()) {
        // Deleting and recreating the file makes it hold only the newest record.
        f.delete();
      }
      f.createNewFile();
      FileOutputStream fileOutputStream = new FileOutputStream(filePath);
      // Content is stored encrypted by SecurityUtil.encrypt, which uses keyTableB, the same table
      // decryptWithKeyB uses.
      fileOutputStream.write(SecurityUtil.encrypt(content));
      fileOutputStream.close();
    } catch (Exception e) {
      UcLogger.logErrorDetails(
          TAG,
          "writeContentToFile",
          "",
          "" + content + "" + filePath + "",
          e, 2,
          SdkConstants.SDK_TAG);
    }
  }

  /**
   * 创建路径下面所有的目录.
   *
   * @param filePath 目录路径
   */
  public static boolean createDir(String filePath) {
    File file = new File(filePath);
    // Returns true only when mkdirs creates the directory now; an existing directory yields false,
    // which createFile accepts.
    if (file.exists()) {
      if (file.isDirectory()) {
        return false;
      } else {
        // A regular file sitting at the path is deleted so the directory can be created in its
        // place.
        file.delete();
      }
    }

    boolean isCreatedOk = false;
    try {
      isCreatedOk = file.mkdirs();
    } catch (Exception e) {
      UcLogger.logErrorDetails(
          TAG,
          "createDir",
          "",
          "create path error: dirPath = " + filePath,
          e,
          2,
          SdkConstants.SDK_TAG);
    }
    return isCreatedOk;
  }

  /**
   * 重命名文件.
   *
   * @param oldPath 旧目录路径
   * @param newPath 新目录路径
   */
  public static void renameFile(String oldPath, String newPath) {
    if (oldPath == null || newPath == null) {
      return;
    }
    File file = new File(oldPath);
    if (file.exists()) {
      File fileNew = new File(newPath);
      // The boolean from renameTo is not checked, so a failed rename goes unreported.
      file.renameTo(fileNew);
    }
  }

  /**
   * 创建新文件.(不是目录，需要先调用createDir)
   *
   * @param filePath 不是目录
   * @return true if successful.
   */
  public static boolean createEmptyFile(String filePath) {

    File file = new File(filePath);
    if (file.exists()) {
      return false;
    }
    try {
      // No parent directories are created; with a missing parent createNewFile throws IOException,
      // which is logged and turned into false.
      return file.createNewFile();

    } catch (Exception e) {
      UcLogger.logErrorDetails(TAG,
          "createFile",
          "",
          "create file2 error：  filePath = " + filePath, e,
          2,
          SdkConstants.SDK_TAG);
    }
    return false;
  }

  /**
   * 递归删除文件夹下所有文件.
   *
   * @param path 目录路径
   */
  public static void deleteRecursively(String path) {
    if (path == null) {
      return;
    }
    File file = new File(path);
    if (file == null || !file.exists()) {
      return;
    }

    // Children are removed depth-first before their directory, because File.delete only removes
    // empty directories.
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      for (int i = 0; i < files.length; i++) {
        deleteRecursively(files[i].toString());
      }
    }
    // Also handles a plain file passed directly.
    file.delete();
  }

  /**
   * 递归删除目录下的所有文件.
   *
   * @param path 目录路径
   */
  public static void deleteChildren(String path) {
    if (path == null) {
      return;
    }
    File file = new File(path);
    if (file == null || !file.exists()) {
      return;
    }
    if (!file.isDirectory()) {
      return;
    }
    // Empties the directory but keeps it; a plain file or missing path is left alone.
    File[] files = file.listFiles();
    for (int i = 0; i < files.length; i++) {
      deleteRecursively(files[i].toString());
    }
  }

  public static final String TAG = "FileUtil";
  /**
   * Chunk size for the byte copies in copyFile, copyStreamToFile and unzipStream.
   */
  public static final int BUFFER_SIZE = 8192; //>=8k
}
