/*
 * Walks a fixed directory tree, echoes every line of every file to the console and prints the file
 * count and the total line count. getFiles gathers the files depth-first, and main reads and
 * counts each one.
 */
package cn.zalrabex.baseframe.third.maketools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计指定整个项目代码行数
 */

public class CodeCalculateTool {

    public static void main(String[] args) throws IOException {
        /*******************修改路径************************/
        String path = "C:\\Users\\devuser\\AndroidStudioProjects\\sino0601\\KidCamera\\app\\src\\main\\java";
        int lTotalLineCount = 0;
        int lSingleFileLineCount = 0;

        List<File> lFiles = getFiles(path);
        System.out.println("文件数量：" + lFiles.size());
        for (File lFile : lFiles) {
            BufferedReader lReader = new BufferedReader(new FileReader(lFile));
            // Reset for each file before its count is added to the total.
            lSingleFileLineCount = 0;
            while (true) {
                String readLine = lReader.readLine();  //一行一行的读取
                if (readLine == null) {
                    break;
                } else {
                    // Every line counts, blank lines included, in files of every type.
                    lSingleFileLineCount++;
                    System.out.println(readLine);
                }
            }
            lReader.close();
            lTotalLineCount += lSingleFileLineCount;

        }
        System.out.println("代码总行数：" + lTotalLineCount);

    }

    public static List<File> getFiles(String aPath) {
        List<File> allfiles = new ArrayList<File>();
        File lFile = new File(aPath);
        File[] lListFiles = lFile.listFiles();
        // listFiles returns null for a path that is not a readable directory, and the loop then
        // throws NullPointerException.
        for (File file : lListFiles) {
            if (file.isFile()) {
                allfiles.add(file);
            } else {
                // Subdirectory contents are appended after the files already gathered.
                allfiles.addAll(allfiles.size(), getFiles(file.getPath()));
            }
        }
        return allfiles;
    }
}
