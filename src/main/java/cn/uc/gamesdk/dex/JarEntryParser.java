/*
 * Reads the entry configuration file, passes its bytes through SecurityUtil.decryptWithKeyB to get
 * XML text, and walks that text with an XmlPullParser. A project element supplies a minimum space
 * and a version, jarApi elements map commands to entry names, and entry elements map entry names
 * to a class and jar file in document order. Each parse call starts with fresh maps, read back
 * through the getters. The version goes into the global SdkConstants.uiVersion instead of a field,
 * so getVersion reports whatever the last parse wrote.
 */
package cn.uc.gamesdk.dex;

import cn.uc.gamesdk.base.SdkConstants;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.util.StreamUtil;
import cn.uc.gamesdk.util.crypto.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * jar包入口解析
 * 
 */
public class JarEntryParser {
    /** 输出日志TAG */
    private static final String TAG = "JarEntryParser";
    /** 项目节点 */
    private static final String TAG_PROJECT = "project";
    /** 项目版本号*/
    private static final String ATTR_VERSION = "ve";
    /** 最小需要空间大小 */
    private static final String ATTR_MIN_SPACE = "minspace";
    /** jarAPI节点 */
    private static final String TAG_JAR_API = "jarApi";
    /** 名称节点属性 */
    private static final String ATTR_NAME = "name";
    /** jarApi节点：入口属性 */
    private static final String TAG_ENTRY = "entry";
    /** 入口节点 */
    private static final String TAG_ENTRY_NODE = "entry";
    /** 入口节点：名称属性 */
    private static final String ATTR_ENTRY_NAME = "name";
    /** 入口节点：入口类名属性 */
    private static final String ATTR_ENTRY_CLASS = "entryclass";
    /** 入口节点：Jar包名属性 */
    private static final String ATTR_ENTRY_JAR = "entryjar";
    /** 名称映射类实例对应表(命令行名称-入口类名称对应表) */
    private HashMap<Commands, String> commandJars;
    /** 入口类HashMap */
    private LinkedHashMap<String, JarEntry> entries;
    /** jar包最小空间占用 */
    private int minSpace = 2;

    /**
     * Jar包入口对象
     * 
     */
    public class JarEntry {
        /**
         * entryClass is loaded reflectively; entryJar is a file name appended to the asset and jar
         * directories. JarEntry is an inner class, so instances are created with this.new.
         */
        public String entryClass;
        public String entryJar;
    }
    
    /**
     * 读取XML文档内容
     * @param path 文件路径
     * @return XML内容
     * @throws IOException IO异常
     */
    private String readFileText(String path) throws IOException {
        try {
            InputStream fileStream = new FileInputStream(new File(path));
            // The whole file is read and decrypted into one string before parsing. Both exception
            // kinds are rethrown as new IOExceptions with fixed messages and without the original
            // cause.
            return SecurityUtil.decryptWithKeyB(StreamUtil.readBytes(fileStream));
        } catch (FileNotFoundException e) {
            throw new IOException("\u627e\u4e0d\u5230XML\u6587\u4ef6\u6216\u6587\u4ef6\u4e0d\u53ef\u8bfb");
        } catch (IOException e) {
            throw new IOException("entry.xml\u8bfb\u53d6\u9519\u8bef");
        }
    }
    /**
     * 获取配置文件中配置的jar的最小需要空间大小
     * @return 最小空间大小
     */
    public int getMinSpace() {
        return minSpace;
    }
    
    /**
     * 从指定路径解析XML文件
     * @param path xml文件的绝对路径
     * @throws IOException IO异常
     * @throws XmlPullParserException XML解析异常 
     */
    public void parse(String path) throws IOException, XmlPullParserException {
        // An empty path returns without changing state: maps from an earlier call remain, and on a
        // new parser the getters return null.
        if(StringUtils.isEmpty(path)) {
            return;
        }
        
        commandJars = new HashMap<Commands, String>();
        entries = new LinkedHashMap<String, JarEntry>();

        String entryXml = this.readFileText(path);
        
        if(null != entryXml) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(entryXml));
                // -1 matches no case, so the first pass only calls next() to reach the first real
                // event.
                int eventType = -1;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT :
                            break;
                        case XmlPullParser.START_TAG :
                            String tagName = parser.getName();

                            if (TAG_PROJECT.equals(tagName)) {
                                // 读取jar包最小空间占用
                                String versionValue = parser.getAttributeValue(null, ATTR_VERSION);
                                String spaceValue = parser.getAttributeValue(null, ATTR_MIN_SPACE);
                                if(null != spaceValue) {
                                    // minspace is in MB as used by DexLoader; without the
                                    // attribute the current value, initially 2, is kept.
                                    minSpace = Integer.parseInt(spaceValue);
                                }
                                // A project element without a ve attribute sets the global version
                                // to null.
                                SdkConstants.uiVersion = versionValue;
                            } else if(TAG_JAR_API.equals(tagName)) {
                                String nameValue = parser.getAttributeValue(null, ATTR_NAME);
                                String entryName = parser.getAttributeValue(null, TAG_ENTRY);
                                // An unknown command name aborts the whole parse; the catch below
                                // replaces this message with its own.
                                if(null == Commands.getCommand(nameValue)) {
                                    throw new XmlPullParserException("\u627e\u4e0d\u5230\u914d\u7f6e\u6587\u4ef6\u5b9a\u4e49\u7684\u63a5\u53e3,\u914d\u7f6e\u6587\u4ef6\u9519\u8bef");
                                }
                                // A repeated command keeps the entry name seen last.
                                commandJars.put(Commands.getCommand(nameValue), entryName);
                            } else if (TAG_ENTRY_NODE.equals(tagName)) {
                                JarEntry jarEntry = this.new JarEntry();
                                String nameValue = parser.getAttributeValue(null, ATTR_ENTRY_NAME);
                                String entryClassValue = parser.getAttributeValue(
                                        null, ATTR_ENTRY_CLASS);
                                String entryJarValue = parser.getAttributeValue(null, ATTR_ENTRY_JAR);
                                jarEntry.entryClass = entryClassValue;
                                jarEntry.entryJar = entryJarValue;
                                // Document order is preserved, which DexLoader uses for copying
                                // jars and chaining class loaders. A duplicate name replaces the
                                // value but keeps its first position.
                                entries.put(nameValue, jarEntry);
                            }
                            break;
                        case XmlPullParser.END_TAG :
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (IOException e) {
                throw new IOException("\u8bfb\u53d6Jar\u914d\u7f6e\u6587\u4ef6\u51fa\u9519");
            } catch (XmlPullParserException e) {
                throw new XmlPullParserException("\u89e3\u6790Jar\u914d\u7f6e\u6587\u4ef6\u51fa\u9519");
            }
        }
    }
    
    /**
     * 获取API命令所对应的入口类名称，命令名称为key，类名称为Value
     * @return Jar包命令-Jar包入口名称集合
     */
    public HashMap<Commands, String> getCommandJars() {
        return commandJars;
    }
    
    /**
     * 获取Jar包配置对象,其中的JarEntry对象为jar包内入口类类名
     * @return Jar包配置集合
     */
    public LinkedHashMap<String, JarEntry> getEntries() {
        return entries;
    }
    
    /**
     * 资源的版本号
     * @return 版本号
     */
    public String getVersion() {
        // Reads the global value, so it reflects the last parse by any parser, not necessarily
        // this one.
        return SdkConstants.uiVersion;
    }
}
