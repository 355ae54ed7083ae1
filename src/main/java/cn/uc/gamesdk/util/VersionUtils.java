package cn.uc.gamesdk.util;

/**
 * 版本号工具集
 */
public class VersionUtils {

    /**
     * 比较以点分隔的版本号，缺少的段按0计
     * @return 负数表示v1低于v2，0表示相同，正数表示v1高于v2
     */
    public static int compare(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int n1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int n2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }
}
