/*
 * Keeps one generated identifier per install in uuinfo/phone_uuid.tmp under the SDK base
 * directory. getUuid reads the file's first line and, if the file is absent, empty or unreadable,
 * creates a new ID and writes it back. When the write fails, the new ID is still returned but not
 * kept, so the next call generates a different one.
 */
package com.fenberix.video.sdk.interfaces.storage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import com.fenberix.video.sdk.interfaces.config.SdkConfig;

/**
 * 根据uuid的存入
 */
public class UuidStore {
	
	/**
	 * 获取uuid
	 * @return uuid
	 */
	public static String getUuid(){
		String filepath = SdkConfig.getInstance().getBaseDir() + "/uuinfo";
		String phone_uuid = readFile(filepath,"phone_uuid.tmp");
		if(phone_uuid == null || phone_uuid.length() == 0){
			// The 36-character UUID form loses its four dashes, leaving 32 hex characters.
			phone_uuid = UUID.randomUUID().toString().replaceAll("-", "").trim();
			// writeFile takes the content before the file name.
			writeFile(filepath,phone_uuid,"phone_uuid.tmp");
		}
		return phone_uuid;
	}
	
	/**
	 * 写文件
	 */
	private static void writeFile(String filePath, String content,
			String filename) {
		BufferedWriter bw = null;
		try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // FileWriter truncates any existing file, so the stored ID is replaced, not appended
            // to.
            bw = new BufferedWriter(new FileWriter(filePath + File.separator + filename
            ));
            bw.write(content);
            bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
 
	}
	
	/**
	 * 读取文件内容
	 */
	private static String readFile(String filePath,String filename){
		String line = "";
		BufferedReader reader = null;
		try {
			File file = new File(filePath + File.separator +filename);
			if (!file.exists()) {
				// An absent file yields "", and an empty file makes readLine return null; getUuid
				// regenerates in both cases.
				return line;
			}else{
				reader = new BufferedReader(new FileReader(file));
				line = reader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return line;
	}

}
