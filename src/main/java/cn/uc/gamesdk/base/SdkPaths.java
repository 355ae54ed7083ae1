package cn.uc.gamesdk.base;

import java.io.File;

/**
 * SDK资源路径
 */
public class SdkPaths {
    /** assets中SDK资源的根目录名 */
    private static final String ASSET_ROOT_NAME = "ucgamesdk";
    /** assets中SDK资源的根目录 */
    private static String assetRoot;

    /**
     * 确定SDK资源的根目录
     */
    public static void init() {
        assetRoot = ASSET_ROOT_NAME;
    }

    /**
     * 获取assets中SDK某类资源的目录
     * @param name 资源类别名，如common
     * @return assets中的相对路径
     */
    public static String getAssetDir(String name) {
        return assetRoot + File.separator + name;
    }
}
