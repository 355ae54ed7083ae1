/*
 * Helpers that name cached downloads after their URL and delete those files.
 */
package com.priteria.sdk.yunwa;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    /**
     * Returns the 32-character hex MD5 of the URL's bytes, or the decimal hashCode if MD5 is
     * unavailable. A null or empty URL gives an empty string.
     */
    public static String getNewFileNameByUrl(String url){
        String ret = "";
        if(url != null && url.length() != 0){
            try{
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.update(url.getBytes());
                ret = bytesToHexString(mDigest.digest());
            }catch(NoSuchAlgorithmException e){
                ret = String.valueOf(url.hashCode());
            }
        }
        return ret;
    }
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < bytes.length; i++){
          String hex = Integer.toHexString(0xFF & bytes[i]);
          // Pads single-digit values: byte 0x0A gives "a", which becomes "0a", keeping exactly two
          // characters per byte.
          if(hex.length() == 1){
            sb.append('0');
          }
          sb.append(hex);
        }
        return sb.toString();
    }
    
    /**
     * 删除下载的文件
     */
    public static boolean deleteDownloadFile(String fileNamePath){
        // Nothing to delete counts as success, so a null, empty or nonexistent path returns true,
        // while a directory returns false.
        if(fileNamePath == null || fileNamePath.length() <= 0){
            return true;
        }
        File file = new File(fileNamePath);
        if(!file.exists()){
            return true;
        }
        if(file.isFile()){
            return file.delete();
        }
        return false;
    }
}
