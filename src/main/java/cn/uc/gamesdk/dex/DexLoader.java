/*
 * Copies an entry configuration file and a set of dex jars from the app's assets into private
 * storage, loads each jar with DexClassLoader, and maps API commands to dispatcher objects
 * obtained by reflection. create drives the work: it resolves the jar directory from the stored UI
 * version, lets initialize either reuse files released earlier or wipe and re-release them, then
 * instantiates entry classes in configuration order and registers each one with the command map. A
 * caught load failure clears the cached files and retries once through recreate. The getDispatcher
 * lookups return results only after create has succeeded.
 */
package cn.uc.gamesdk.dex;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;

import cn.uc.sdk.log.UcLogger;
import cn.uc.gamesdk.SdkCore;
import cn.uc.gamesdk.base.SdkConstants;
import cn.uc.gamesdk.base.SdkContext;
import cn.uc.gamesdk.base.SdkPaths;
import cn.uc.gamesdk.config.ResourceConfig;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.util.VersionUtils;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * UC SDK JAR包加载器
 * 
 */
public class DexLoader {
	/** 上下文对象 */
	private Context context = null;
	/** XML路径 */
	private String entryXmlPath;
	/** 系统日志输出TAG */
	private static final String TAG = "DexLoader";
	/** 资源需要重置的标识值 */
	private static final int  FLAG_RESET = 1;
	/** 单列实例对象 */
	private static DexLoader instance = null;
	/** 资源要求的最低版本 */
	private static final String VERSION = "3.4.1";
	/** 最小需要空间大小,可被entry.xml更改 */
	private int minMemoryMb = 2;
	/** UI资源的optimize dex目录名*/
	private static final String ODEX_DIR_NAME = "odex";
	/** UI资源的JAR包存放资源目录名*/
	private static final String JARS_DIR_NAME = "jars";
	/** 缓存目录中UCSDK资源文件夹名称 */
    private static final String SDK_DIR_NAME = "ucgamesdk";
    /** UI资源文件夹名称 */
    private static final String UI_DIR_NAME = "ui";
    /** entry.xml文件名*/
    private static final String ENTRY_XML_NAME = "entry.xml";
    /** 动态加载失败重试次数 */
	private int retryCount = 0;
    /** entry.xml中配置的api调用别名及API入口类,{@link Commands} */
	private HashMap<Commands, String> commandEntries = null;
	/** entry.xml中配置的各个jar包的配置项 ,{@link JarEntryParser} */
	private LinkedHashMap<String, JarEntryParser.JarEntry> jarEntries = null;
	/** 以配置文件中的jar名称为index存放dispatcher引用 */
	private HashMap<String, IDispatcher> dispatchersByName = null;
	/** 以API别名为index存放dispatcher引用 */
	private HashMap<Commands, IDispatcher> dispatchers = null;
	/** 标识jar包是否已经加载过 */
	private boolean loaded = false;
	/** assets中JAR包存放目录 */
	private String assetDir;
	/** jar文件存放文件夹绝对路径*/
	private String jarDir;
	/** jar包对应的OptimizeDex目录 */
	private String odexDir;
	/** AssetManager引用 */
	private AssetManager assets;
	
	/**
	 * If SdkContext.appContext is still null here, context stays null and create calls initContext
	 * again before doing any work.
	 */
	private DexLoader() {
	    initContext();
	}

	/**
	 * 获取 DexLoader 单例
	 * @return 返回DexLoader单例对象
	 */
	public static synchronized DexLoader getInstance() {
		// Lazy creation; the method is synchronized, so two concurrent first calls cannot build
		// two loaders.
		if (instance == null) {
			instance = new DexLoader();
		}
		return instance;
	}
	
	/**
	 * 清理已缓存的UI资源
	 * @param fromError 是否是因为出错,参数废弃
	 */
	private void clearResData(boolean fromError) {
	    // Setting the reset flag makes shouldReleaseResources request a release even when
	    // entry.xml exists. Clearing the UI version before resolveJarDir switches jarDir to the
	    // cache jars directory, and entryXmlPath is then re-derived from that new jarDir.
	    UcLogger.logDebug(TAG, "clearRexData", "\u8d44\u6e90\u9700\u8981\u91cd\u7f6e");
	    ResourceConfig.setResetFlag(FLAG_RESET);
	    ResourceConfig.setUiVersion("");
	    resolveJarDir();
	    resolveEntryXmlPath();
	    // jarDir目录下文件清理
        File jarDirFile = new File(jarDir);
        // Only plain files are deleted and subdirectories are kept; a missing directory is created
        // so the later copies into it have a target.
        if(jarDirFile.exists()) {
            for(File oldFile: jarDirFile.listFiles()) {
                if(oldFile.isFile()) {
                    oldFile.delete();
                }
            }
        } else {
            jarDirFile.mkdirs();
        }
        // odex目录下缓存清理
        File odexDirFile = new File(odexDir);
        // Same for the optimized-dex directory, so no output left from earlier jars sits beside
        // the newly copied ones.
        if(odexDirFile.exists()) {
            for(File oldOdexFile: odexDirFile.listFiles()) {
                if(oldOdexFile.isFile()) {
                    oldOdexFile.delete();
                }
            }
        } else {
            odexDirFile.mkdirs();
        }
	}
	
	/**
	 * 判断是否检查当前可用内存大小
	 * @param needSpaceM 需要可用的内存大小
	 * @return 是否满足可使用空间
	 */
	private boolean hasEnoughMemory(int needSpaceM) {
        // Strict comparison: with needSpaceM 2 and exactly 2.0 MB free the check fails, so free
        // space must exceed the requirement.
        return needSpaceM < availableMemoryMb();
    }

	/**
	 * 设置jar文件所在的目录地址，没有UI资源版本时使用cache目录
	 */
	private void resolveJarDir() {
	    // An empty stored version selects <cache>/jars; otherwise each UI version gets its own
	    // directory, e.g. version 3.4.1 gives <files>/ucgamesdk/ui/3.4.1/jars.
	    String uiversion = ResourceConfig.getUiVersion();
	    if(StringUtils.isEmpty(uiversion)) {
	        UcLogger.logDebug(TAG, "setJarPath", "\u4f7f\u7528cache\u76ee\u5f55jar");
            jarDir = context.getCacheDir().getAbsolutePath() + File.separator + JARS_DIR_NAME;
	    } else {
	        UcLogger.logDebug(TAG, "setJarPath", "\u4f7f\u7528\u8d44\u6e90\u76ee\u5f55jar");
            jarDir = context.getFilesDir().getAbsolutePath() + File.separator + SDK_DIR_NAME + File.separator + 
                    UI_DIR_NAME + File.separator + uiversion + File.separator + JARS_DIR_NAME;
	    }
	}
	
    /**
     * 加载entry.xml文件
     * @return 是否加载成功
     * @throws IOException IO异常
     * @throws XmlPullParserException XML解析异常
     */
	private boolean loadEntryXml() throws IOException, XmlPullParserException {
        // entryXmlPath must already be resolved. The command map, the ordered jar entries and
        // minMemoryMb are all replaced by the parsed values; minMemoryMb falls back to the
        // parser's default of 2 when no minspace attribute is present. Returns true whenever
        // parsing does not throw.
        JarEntryParser parser = new JarEntryParser();
        parser.parse(entryXmlPath);
        // 初始化JAR包入口类及命令调用别名信息
        commandEntries = parser.getCommandJars();
        jarEntries = parser.getEntries();
        minMemoryMb = parser.getMinSpace();
        return true;
    }
	/**
     * 获取手机内可用存储空间（M）
     * @return 可用空间大小:单位M,
     */
    private double availableMemoryMb() {
        // Measures free storage on the volume holding the app's files directory, not RAM. Example:
        // 5120 available blocks of 4096 bytes give 20971520 bytes, divided by 1048576 gives 20.0
        // MB.
        String path = SdkContext.appContext.getFilesDir().getPath();
        StatFs statfs = new StatFs(path);
        long blockSize = statfs.getBlockSize();
        long blockNum = statfs.getAvailableBlocks(); // 可用

        return blockNum * blockSize / (1024d * 1024d); // 取MB单位
    }
    
    /**
     * 是否需要重新解压释放资源到当前目录,UI升级及初次安装时需要更新资源
     * @return 是否需要改释放资源
     */
    private boolean shouldReleaseResources() {
        // 判断是否进行过资源释放
        boolean needReset= false;
        
        // Cases in order: a missing entry.xml always forces a release (logged as a first run when
        // no UI version is stored, as an error otherwise); an existing file with the reset flag
        // set forces one; otherwise the file is parsed and its version checked.
        File entryXmlFile = new File(entryXmlPath);
        if(!entryXmlFile.exists()) {
            needReset = true;
            String uiversion = ResourceConfig.getUiVersion();
            if(StringUtils.isEmpty(uiversion)){
                UcLogger.logDebug(TAG, "needResetUI", "\u6ca1\u6709\u8fdb\u884c\u8fc7\u8d44\u6e90\u91ca\u653e");
            } else {
                UcLogger.logErrorDetails(TAG, "needResetUI", "resource", 
                        "\u5df2\u91ca\u653e\u7684H5\u8d44\u6e90\u6587\u4ef6\u4e2d\u7f3a\u5c11entry.xml\u6587\u4ef6", null, 
                        3, SdkConstants.logModule);
            }
        } else if(FLAG_RESET == ResourceConfig.getResetFlag()){
            needReset = true;
            UcLogger.logDebug(TAG, "needResetUI", "\u8d44\u6e90\u5f02\u5e38\uff0c\u5f3a\u5236\u8d44\u6e90\u91cd\u7f6e");
        } else {
            try {
                // 判断是否需要更新--UI版本是否低于最低要求
                JarEntryParser parser = new JarEntryParser();
                parser.parse(entryXmlPath);
                // parser.getVersion reads the global SdkConstants.uiVersion that parse just set. A
                // negative comparison against VERSION requests a release; zero or positive keeps
                // the files already released.
                int entryCompare = VersionUtils.compare(parser.getVersion(), VERSION);
                if(entryCompare < 0) {
                    needReset = true;
                }
            } catch(XmlPullParserException e) {
                UcLogger.logWarnMessage(TAG, "needResetUI", "XML\u89e3\u6790\u9519\u8bef");
            } catch(IOException e) {
                UcLogger.logWarnMessage(TAG, "needResetUI", "XML\u8bfb\u53d6\u9519\u8bef");
            }
            
        }
        return needReset;
    }
	
    /**
     * 资源初始化,读取游戏内资源,并且释放到相应目录下面
     * @return 是否成功
     */
	private boolean releaseXml() {
		UcLogger.logDebug(TAG, "releaseXml", "==releaseXML==");
        // More than 1 MB must be free before entry.xml is copied from the asset directory to
        // entryXmlPath in 1 KB chunks.
        if(hasEnoughMemory(1)) {
            try {
                byte[] buffer = new byte[1024];
                // 加载entry.xml
                InputStream inputStream = assets.open(assetDir + ENTRY_XML_NAME);
                File file = new File(entryXmlPath);
                // createNewFile leaves an existing file in place, and the FileOutputStream then
                // truncates it, so old content is overwritten rather than appended to.
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                int size = 0;
                // 释放资源
                while ((size = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, size);
                }
                inputStream.close();
                fos.close();
                // true only after the whole asset has been copied; any IOException or
                // RuntimeException falls through to false, which stops initialize before parsing
                // and copying jars.
                return true;
            } catch (IOException e) {
                UcLogger.logErrorDetails(TAG, "releaseXml", "resource", 
                        "\u8bfb\u53d6entry.xml\u914d\u7f6e\u6587\u4ef6\u5931\u8d25", e, 
                        2, SdkConstants.logModule);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            UcLogger.logWarnMessage(TAG, "releaseXml", "\u5185\u5b58\u4e0d\u8db3\uff0c\u91ca\u653exml\u914d\u7f6e\u6587\u4ef6\u5931\u8d25");
        }
		return false;
	}
	
	/**
	 * 确定entry.xml文件路径
	 */
	private void resolveEntryXmlPath() {
        // entry.xml lives inside jarDir, so this must run after resolveJarDir and again whenever
        // jarDir changes.
        entryXmlPath = jarDir + File.separator + ENTRY_XML_NAME;
    }
	
	/**
	 * 按需释放entry.xml及jar包到SDK目录下，并加载entry.xml配置
	 * @return 是否成功
	 * @throws IOException IO异常
     * @throws XmlPullParserException XML解析异常
	 */
	private boolean initialize() throws IOException, XmlPullParserException {
        boolean result = false;

        // Uses the jarDir that create resolved just before calling this method.
        resolveEntryXmlPath();
        // 判断是更新策略
        if(this.shouldReleaseResources()) {
            // 清空原有文件
            clearResData(false);
            // 资源释放
            if (releaseXml() && loadEntryXml()) {
               result = releaseJars();
            } 
        } else {
            // No release needed: the entry.xml already in jarDir is parsed and the jars there are
            // reused as they are.
            result = loadEntryXml();
        }
        return result;
    }
	
	/**
	 * 把assets中的jar包拷贝到jar目录中
	 * @return 是否成功
	 */
	private boolean releaseJars() {
		UcLogger.logDebug(TAG, "releaseJar", "==releaseJar==");
		// Space needed is minMemoryMb from entry.xml. Jars are copied in entry.xml order under
		// their configured file names; the first failure returns false and leaves the jars copied
		// so far in place.
		if (hasEnoughMemory(minMemoryMb)) {
	        for (String entryName : jarEntries.keySet()) {
	            JarEntryParser.JarEntry entry = jarEntries.get(entryName);
	            String jarname = entry.entryJar;
	            try {
	                byte[] buffer = new byte[1024];
	                // 加载Jar包
	                String jarpath = assetDir + jarname;
	                InputStream inputStream = assets.open(jarpath);
	                File file = new File(jarDir + File.separator + jarname);
	                file.createNewFile();
	                FileOutputStream fos = new FileOutputStream(file);
	                int size = 0;
	                // 释放资源
	                while ((size = inputStream.read(buffer)) > 0) {
	                    fos.write(buffer, 0, size);
	                }
	                inputStream.close();
	                fos.close();
	            } catch (IOException e) {
	                UcLogger.logStatMessage("dexLoading", "A", "\u627e\u4e0d\u5230\u5bf9\u5e94\u7684Jar\u5305,\u91ca\u653e\u5931\u8d25", true);
                    UcLogger.logErrorDetails(TAG, "releaseJar", "resource", 
                            "\u627e\u4e0d\u5230\u5bf9\u5e94\u7684Jar\u5305,\u91ca\u653e\u5931\u8d25", e, 
                            2, SdkConstants.logModule);
	                return false;
	            } catch (RuntimeException e) {
                    e.printStackTrace();
	                return false;
	            }
	        }
		} else {
		    UcLogger.logStatMessage("dexLoading", "A", String.format("\u5185\u5b58\u4e0d\u8db3%dm\uff0c\u91ca\u653ejar\u5931\u8d25", minMemoryMb), true);
            UcLogger.logWarnMessage(TAG, "releaseJar", String.format("\u5185\u5b58\u4e0d\u8db3%dm\uff0c\u91ca\u653ejar\u5931\u8d25", minMemoryMb));
		    return false;
		}
		
		return true;
	}
	
	/**
	 * 重载生成对象
	 * @return Dispatcher集合
	 */
	private Map<Commands, IDispatcher> recreate() {
		// Both dispatcher maps are dropped so getDispatcher finds nothing, and released files are
		// wiped.
		Map<Commands, IDispatcher> result = null;
		// 清空dispatchers等数据
		if (null != dispatchersByName) {
			dispatchersByName.clear();
			dispatchersByName = null;
		}
		if (null != dispatchers) {
			dispatchers.clear();
			dispatchers = null;
		}
		// 清理已释放的资源文件
		clearResData(false);
		// 最大重载次数控制
		if (retryCount < 1) {
			retryCount++;
			result = create();
		} else {
		    UcLogger.logErrorDetails(TAG, "reCreate", "resource", 
		            String.format("\u8fbe\u5230\u6700\u5927\u52a8\u6001\u52a0\u8f7d\u91cd\u8bd5\u6b21\u6570\uff1a%s,\u5f02\u5e38\u505c\u6b62", 1), null, 
		            1, SdkConstants.logModule);
		}
		return result;
	}

	/**
	 * 以APi别名为参数获取对应的dispatcher,用于处理API调用
	 * @param command API命令别名
	 * @return 参数代表API命令实际被要求执行的dispatcher类,如果没有找到对应api别名返回null
	 */
	public IDispatcher getDispatcher(Commands command) {
		IDispatcher dispatcher = null;
		// null until create has succeeded, and for any command that entry.xml does not map.
		if (loaded && null != dispatchers && dispatchers.containsKey(command)) {
			dispatcher = dispatchers.get(command);
		}
		return dispatcher;
	}
	
	/**
	 * 根据名称获取Dispatcher
	 * @param entryName Jar包配置名称
	 * @return dispatcher
	 */
	public IDispatcher getDispatcher(String entryName) {
		IDispatcher dispatcher = null;
		// Membership is checked in jarEntries, while the value comes from dispatchersByName; both
		// are keyed by the same entry names from entry.xml.
		if (loaded && null != jarEntries && jarEntries.containsKey(entryName)) {
			dispatcher = dispatchersByName.get(entryName);
		}
		return dispatcher;
	}
	
	/**
	 * 初始化上下文
	 * @return 是否成功
	 */
	public boolean initContext() {
	    boolean result = false;
	    // Returns false and changes nothing while SdkContext.appContext is null.
	    if (null != SdkContext.appContext) {
            context = SdkContext.appContext.getApplicationContext();
            // assets对象初始化
            assets = context.getAssets();
            // 初始化optimize Dex目录
            odexDir = context.getCacheDir()
                    + File.separator + JARS_DIR_NAME
                    + File.separator + ODEX_DIR_NAME;
            // 初始化optimize Dex目录,当目录不存在时，生成目录
            File odexDirFile = new File(odexDir);
            // The optimized-dex directory is always under the cache directory, whatever the UI
            // version.
            if (!odexDirFile.exists()) {
                odexDirFile.mkdirs();
            }
            
            SdkPaths.init();
            // assetDir ends with a separator so file names such as entry.xml can be appended
            // directly. Resetting retryCount grants a fresh retry.
            assetDir = SdkPaths.getAssetDir("common") + File.separator + JARS_DIR_NAME + File.separator;
            retryCount = 0;
            result = true;
        }
	    return result;
	}
	
	/**
	 * 加载Jar包逻辑方法
	 * @return 生成资源的IDispatcher列别,加载失败时返回null
	 */
	public synchronized Map<Commands, IDispatcher> create() {
		UcLogger.logDebug(TAG, "creator", "==creator==");
		// Covers a constructor that ran before the application context was available.
		if(null == context) {
            if(!initContext()) {
                UcLogger.logWarnMessage(TAG, "creator", "DexLoader\u521d\u59cb\u5316\u5931\u8d25");
                return null;
            }
        }
		
		// After a successful load the same map is returned without touching storage.
		if (loaded && null != dispatchers) {
		    UcLogger.logDebug(TAG, "creator", "jar\u5305\u5df2\u7ecf\u52a0\u8f7d\u6210\u529f");
			return dispatchers;
		}
		
		// A fresh map is created before loading; if loading fails it is discarded by recreate.
		dispatchers = new HashMap<Commands, IDispatcher>();
		
		// 明确jar包路径
		resolveJarDir();
		
		try {
		    Map<Commands, IDispatcher> result = null;
		    if (initialize()) {
	            // 加载jar包 {@link dalvik.system.DexClassLoader}
	            dispatchersByName = new HashMap<String, IDispatcher>();
	            DexClassLoader classLoader = null;
	            for (String key : jarEntries.keySet()) {
	                JarEntryParser.JarEntry entry = jarEntries.get(key);
	                String classname = entry.entryClass;
	                String jarname = entry.entryJar;
	                
	                String classPath = jarDir + File.separator + jarname;
	                // Each loader's parent is the loader created for the previous entry, with the
	                // app class loader at the root. With entries a then b, b's loader delegates to
	                // a's, which delegates to the app loader, so later jars can resolve classes
	                // from earlier jars but not the reverse.
	                classLoader = new DexClassLoader(
	                        classPath, odexDir, null, (classLoader == null) ? context.getClassLoader() : classLoader);

	                Class<?> dispatcherClass = classLoader.loadClass(classname);
	                // Each entry class needs a public static no-argument getInstance; invoking
	                // with a null receiver works because the method is static. A missing method
	                // raises NoSuchMethodException, and exceptions thrown inside it arrive wrapped
	                // in InvocationTargetException.
	                Method getInstance = dispatcherClass.getMethod("getInstance");
	                IDispatcher dispatcher = (IDispatcher) getInstance.invoke(null);
	                dispatchersByName.put(key, dispatcher);
	            }

	            // 匹配API与实际dispatcher对象
	            for (Commands command : commandEntries.keySet()) {
	                String entryName = commandEntries.get(command);
	                // A command naming an entry that was not loaded aborts the whole load as
	                // ClassNotFoundException, leading to cleanup and a retry.
	                if (!dispatchersByName.containsKey(entryName)) {
	                    throw new ClassNotFoundException();
	                }
	                IDispatcher dispatcher = dispatchersByName.get(entryName);
	                if (null != dispatcher) {
	                    dispatchers.put(command, dispatcher);
	                }
	            }

	            // Registration runs only after the command map is complete, so every dispatcher
	            // receives the finished map together with the version that entry.xml parsing
	            // stored in SdkConstants.uiVersion.
	            for (String k : dispatchersByName.keySet()) {
	                dispatchersByName.get(k).register(context, SdkConstants.uiVersion, SdkCore.getInstance(), dispatchers);
	            }
	            loaded = true;
	            result = dispatchers;
            }
		    // When initialize returns false, null is returned directly, without the cleanup and
		    // retry below.
		    return result;
		} catch (ClassNotFoundException e) {
            UcLogger.logStatMessage("dexLoading", "A", "\u627e\u4e0d\u5230\u5bf9\u5e94jar\u5305\u5165\u53e3\u7c7b", true);
            UcLogger.logErrorDetails(TAG, "creator", "resource",
                    "\u627e\u4e0d\u5230\u5bf9\u5e94jar\u5305\u5165\u53e3\u7c7b ", e,
                    2, SdkConstants.logModule);
        } catch (IllegalAccessException e) {
            UcLogger.logStatMessage("dexLoading", "A", "\u521b\u5efajar\u5165\u53e3\u7c7b\u5b9e\u4f8b\u5931\u8d25", true);
            UcLogger.logErrorDetails(TAG, "creator", "INNER",
                    "\u521b\u5efajar\u5165\u53e3\u7c7b\u5b9e\u4f8b\u5931\u8d25", e,
                    2, SdkConstants.logModule);
        } catch (IOException e) {
            UcLogger.logStatMessage("dexLoading", "A", "IOException", true);
            UcLogger.logErrorDetails(TAG, "creator", "io",
                    e.getMessage(), e,
                    3, SdkConstants.logModule);
        } catch (XmlPullParserException e) {
            UcLogger.logStatMessage("dexLoading", "A", "XmlPullParserException", true);
            UcLogger.logErrorDetails(TAG, "creator", "resource",
                    e.getMessage(), e,
                    3, SdkConstants.logModule);
        } catch (InvocationTargetException e) {
            UcLogger.logStatMessage("dexLoading", "A", "\u5165\u53e3\u7c7b\u5b9e\u4f8b\u5316\u9519\u8bef,\u914d\u7f6e\u6587\u4ef6\u9519\u8bef\uff1f", true);
            UcLogger.logErrorDetails(TAG, "creator", "resource",
                    "\u5165\u53e3\u7c7b\u5b9e\u4f8b\u5316\u9519\u8bef,\u914d\u7f6e\u6587\u4ef6\u9519\u8bef\uff1f", e,
                    2, SdkConstants.logModule);
        } catch (NoSuchMethodException e) {
            UcLogger.logStatMessage("dexLoading", "A", "\u627e\u4e0d\u5230\u5165\u53e3\u5b9e\u4f8b\u65b9\u6cd5 getInstance() ", true);
            UcLogger.logErrorDetails(TAG, "creator", "INNER",
                    "\u627e\u4e0d\u5230\u5165\u53e3\u5b9e\u4f8b\u65b9\u6cd5 getInstance() ", e,
                    2, SdkConstants.logModule);
        }
		
		// Every caught exception ends here: loaded is cleared and recreate wipes files and tries
		// once more.
		loaded = false;
		return recreate();
	}
	
}
