/*
 * A desktop program, run through main, that writes Android dimens resource files. For each listed
 * screen size it scales x1..x1080 and y1..y1920 from a 1080 by 1920 baseline and saves them as
 * values-HxW.xml. Values are truncated, not rounded, to two decimals.
 */
package com.privitor.sign.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class AllDimen {

    /**
     * Relative to the working directory, with backslash separators. {0} becomes the height and {1}
     * the width, so a 1080 by 1920 screen is written to values-1920x1080.
     */
    private static final String rootPath = "thllibrary\\src\\main\\res\\values-{0}x{1}";
    private static final String WTemplate = "<dimen name=\"x{0}\">{1}px</dimen>\n";
    private static final String HTemplate = "<dimen name=\"y{0}\">{1}px</dimen>\n";
    private static final float dw = 1080f;
    private static final float dh = 1920f;

    public static void main(String[] args) {
        AddAll();
    }
    private static void addOne() {
        makeString(720, 1520);
    }

    private static void AddAll(){
        System.out.println("<begain>");
         makeString(320, 480);
         makeString(480, 800);
        makeString(600, 800);
        makeString(480, 854);
        makeString(540, 854);
        makeString(540, 960);
        makeString(640, 960);
        makeString(600, 1024);
        makeString(720, 1184);
        makeString(720, 1196);
        makeString(720, 1208);
        makeString(720, 1520);
        makeString(720, 1280);
        makeString(750, 1334);
        makeString(768, 1024);
        makeString(768, 1024);
        makeString(800, 1280);
        makeString(1080, 1700);
        makeString(1080, 1776);
        makeString(1080, 1800);
        makeString(1080, 1812);
        makeString(1080, 1920);
        makeString(1440, 2560);
        makeString(1600, 2560);

        System.out.println("<end>");
    }

    public static void makeString(int width, int height) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        buffer.append("<resources>");
        // Scale per baseline pixel. For width 720, x1 = 720 / 1080 ≈ 0.6667, so x1 is written as
        // 0.66px and x1080 as 720.0px.
        float x1 = (float) width / dw;
        for (int i = 1; i <= dw; i++) {
            String setStr = WTemplate.replace("{0}", "" + i).replace("{1}", "" + change(i * x1));
            buffer.append(setStr);
        }
        float y1 = (float) height / dh;
        for (int i = 1; i <= dh; i++) {
            String setStr = HTemplate.replace("{0}", "" + i).replace("{1}", "" + change(i * y1));
            buffer.append(setStr);
        }
        buffer.append("</resources>");

        String path = rootPath.replace("{0}", "" + height).replace("{1}", "" + width);
        File root = new File(path);
        System.out.println(root.getPath());
        if (!root.exists()) root.mkdirs();

        String pathFile = "values-{0}x{1}.xml".replace("{0}", "" + height).replace("{1}", "" + width);
        File file = new File(path, pathFile);

        // A file that cannot be opened is only reported, and AddAll carries on with the next size.
        try {
            PrintWriter printWriter = new PrintWriter(new FileOutputStream(file));
            printWriter.print(buffer.toString());
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Truncates toward zero at two decimals: 0.6666 becomes 66.66, then 66, then 0.66.
     */
    public static float change(float f) {
        f *= 100.0f;
        int i = (int) f;
        return (float) i / 100.0f;
    }
}
