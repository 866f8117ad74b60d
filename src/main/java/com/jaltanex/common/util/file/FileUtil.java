/*
 * Returns the text after the last slash; a string with no slash comes back whole, so "a.txt" stays
 * "a.txt".
 */
package com.jaltanex.common.util.file;

public class FileUtil {

    /**
     * 路径或网址最后一个 "/" 之后的部分
     */
    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
