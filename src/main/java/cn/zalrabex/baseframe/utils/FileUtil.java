/*
 * Small file helpers: they pull the file name out of a URL, prefix absolute paths with a file
 * scheme, check that a path exists, and delete a file or a whole folder tree.
 */
package cn.zalrabex.baseframe.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    /**
     * @param aUrl 网络路径
     * @return 文件名，没有解析到返回null
     */
    public static String getFileNameFromUrl(String aUrl) {
        String lFileName = null;
        if (aUrl != null && aUrl.length() != 0) {
            // The last slash before the query, so a slash inside the query is not taken for it.
            int lEndIndex = aUrl.indexOf("?");
            int lStartIndex = aUrl.lastIndexOf("/", lEndIndex < 0 ? aUrl.length() : lEndIndex);
            lStartIndex = lStartIndex + 1;
            // If there is no slash, or none before the query, the index is left at 0 and the name
            // stays null.
            if (lStartIndex >= 1) {
                // Without a query, lEndIndex is -1, so the name runs to the end of the string.
                if (lEndIndex <= lStartIndex) {
                    lFileName = aUrl.substring(lStartIndex);
                } else {
                    lFileName = aUrl.substring(lStartIndex, lEndIndex);
                }
            }
        }
        return lFileName;
    }

    /**
     * 整理指定文件路径为 本地形式的文件路径
     *
     * @param aPath 参数路径
     * @return 添加文件路径标记后的路径 or aPath源路径
     */
    public static String formatFilePath(String aPath) {
        return (aPath != null && aPath.startsWith("/") ? "file://" : "") + aPath;
    }

    /**
     * 文件是否存在
     *
     * @param aPath 文件路径
     * @return true，文件存在
     */
    public static boolean exists(String aPath) {
        boolean lExist = false;
        // Null or empty paths count as not existing.
        if (!TextUtils.isEmpty(aPath)) {
            File lFile = new File(aPath);
            lExist = lFile.exists();
        }
        return lExist;
    }

    /**
     * 删除文件或文件夹下的内容
     *
     * @param aFilePath       文件路径
     * @param aDeleteThisPath true，同时删除当前文件或(已清空的)文件夹本身
     */
    public static void deleteFolderFile(String aFilePath, boolean aDeleteThisPath) {
        boolean isFilePathNull = TextUtils.isEmpty(aFilePath);
        // Any Throwable raised while walking or deleting is caught and ignored, so the method
        // never throws and reports no failure.
        try {
            if (!isFilePathNull) {
                File file = new File(aFilePath);
                // 处理目录
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Children are always deleted, whatever aDeleteThisPath says; only the
                    // top-level path itself depends on that flag.
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (aDeleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        // A folder is removed only if it is now empty, so a child that could not
                        // be deleted keeps its parent folder in place.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }
}
