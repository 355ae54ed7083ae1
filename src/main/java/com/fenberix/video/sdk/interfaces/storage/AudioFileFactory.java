package com.fenberix.video.sdk.interfaces.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.util.Log;

public class AudioFileFactory
{
    private static final String TAG = AudioFileFactory.class.getSimpleName();

	public static String md5(String input)
    {
		String ret = "";
        if (StringUtil.isEmpty(input))
        {
            return ret;
        }
        try
        {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(input.getBytes());
            byte[] hash = digester.digest();
            ret = toHexString(hash);
        }
        catch (NoSuchAlgorithmException e)
        {
            ret = String.valueOf(input.hashCode());
        }
        return ret;
    }

	private static String toHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				builder.append('0');
			}
			builder.append(hex);
		}
		return builder.toString();
	}

    /**
     * 删除一个文件，filePath在contain一个明确文件
     *
     * @param filePath 文件绝对路径
     * @return boolean 是否删除成功
     */
	public static boolean deleteFile(String filePath)
    {
		boolean ret;
		if (filePath != null && filePath.length() > 0) {
			ret = false;

			File file = new File(filePath);
			if (!file.exists()) {
				ret = true;
			} else if (file.isFile()) {
				ret = file.delete();
			}
		} else {
			ret = true;
		}
		return ret;
	}

    /**
     * 创建临时文件
     * @param prefix 前缀
     * @param suffix 后缀
     * @param tempDir 临时目录
     * @return file 创建好的文件
     * @throws IOException
     */
    public static File createTempFile(String prefix, String suffix, File tempDir) throws IOException
    {
        if (suffix == null)
        {
            suffix = ".tmp";
        }
        File result = null;
        if (tempDir == null)
        {
            tempDir = new File(System.getProperty("java.io.tmpdir", "."));
        }

        do
        {
            result = new File(tempDir, prefix + suffix);
        } while (!result.createNewFile());
        return result;
    }
    
    
    /**
     * @param fileDir 文件路径the directory where file store
     * @param fileName 文件名the audio file name
     * @return 文件内容
     */
	public static byte[] readFile(String fileDir, String fileName) {

		StringBuilder filePath = new StringBuilder();
		filePath.append(fileDir);
		filePath.append(File.separator);
		filePath.append(fileName);
		return readFileBytes(filePath.toString());
	}

    /**
     * 读文件
     * @param filePath 文件路径
     * @return 文件内容
     */
	private static byte[] readFileBytes(String filePath) {
		byte[] data = null;
		File file = null;
		FileInputStream fis = null;
		try {

			file = new File(filePath);
			if (file.exists()) {

				fis = new FileInputStream(file);
				data = readStream(fis);

			}

		} catch (Exception e) {

			Log.i(TAG, "readFilePathEx:" + e.toString());

		} finally {

			closeInputStream(fis);
		}

		return data;
	}

    /**
     * 读文件流
     * @param fileIn 文件输入流
     * @return 文件内容
     */
	private static byte[] readStream(FileInputStream fileIn) {
		byte[] result = null;

		try {
			int datalen = fileIn.available();
			result = new byte[datalen];
			fileIn.read(result);
		} catch (Exception e) {
			Log.i(TAG, "readFileStream:" + e.toString());
		}
		return result;
	}

    /**
     * 关闭输入流
     * @param fileInputStream 文件输入流
     */
	private static void closeInputStream(FileInputStream fileInputStream) {
		if (fileInputStream != null) {
			try {
				fileInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * @param fileDir 文件路径the directory where file store
     * @param fileName 文件名the audio file name
     * @param content 文件内容
     * @return 是否写文件成功 boolean
     */ 
	public static boolean writeFile(String fileDir, String fileName,
			byte[] content) {
		ensureDir(fileDir);

		StringBuilder filePath = new StringBuilder();
		filePath.append(fileDir);
		filePath.append(File.separator);
		filePath.append(fileName);
		return writeFileBytes(filePath.toString(), content);
	}

    /**
     * 写文件
     * @param filePath 文件路径
     * @param content 文件内容
     * @return 写文件是否成功 boolean
     */
	private static boolean writeFileBytes(String filePath, byte[] content) {
		boolean result = false;
		File file = null;
		FileOutputStream fos = null;
		try {

			file = new File(filePath);

			fos = new FileOutputStream(file);
			result = writeStream(fos, content);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			closeOutputStream(fos);
		}

		return result;
	}

    /**
     * 写文件流
     * @param outputStream 文件输出流
     * @param content 文件内容
     * @return 写文件是否成功 boolean
     */
	private static boolean writeStream(FileOutputStream outputStream,
			byte[] content) {
		boolean result = false;

		try {
			outputStream.write(content);
			outputStream.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * 关闭文件输出流
     * @param fileOutputStream 文件输出流
     */
	private static void closeOutputStream(FileOutputStream fileOutputStream) {
		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * 确认目录是否存在，如果不存在，创建目录
	 * 
	 * @param fileDir 文件所在目录the directory
	 * @return File 目录
	 */
	public static File ensureDir(String fileDir) {
		File tempFile = new File(fileDir);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		return tempFile;
	}

}
