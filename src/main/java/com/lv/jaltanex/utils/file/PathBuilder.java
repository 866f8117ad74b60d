/*
 * Builds a directory path from a root plus appended segment names and creates the directory when
 * built. Callers chain root, any number of append calls, then build.
 */
package com.lv.jaltanex.utils.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * path路径构造器
 * 便于统一配置路径，参考{@link FilePathManager}
 */

final class PathBuilder {

    private List<String> mPathList;
    private File mRootFile;

    static PathBuilder root(@NonNull String rootName) {
        return new PathBuilder(rootName);
    }

    static PathBuilder root(@NonNull File rootFile) {
        return new PathBuilder(rootFile);
    }

    private PathBuilder(String rootPath) {
        this(new File(rootPath));
    }

    private PathBuilder(File rootFile) {
        mRootFile = rootFile;
        mPathList = new ArrayList<>();
    }

    /**
     * Segments are kept in call order and the same builder is returned so calls can be chained.
     */
    PathBuilder append(String nodeName) {
        mPathList.add(nodeName);
        return this;
    }

    /**
     * Joins the segments with the platform separator, so root /r with a and b gives /r/a/b.
     * Missing parents are then created with mkdirs, and the File is returned whether or not mkdirs
     * succeeds.
     */
    File build() {
        String pathName =  TextUtils.join(File.separator, mPathList);

        File resultFile = new File(mRootFile, pathName);
        if (!resultFile.exists()) {
            resultFile.mkdirs();
        }

        return resultFile;
    }
}
