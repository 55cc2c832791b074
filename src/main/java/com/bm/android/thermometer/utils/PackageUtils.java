/*
 * Finds the classes that sit directly in one package, not in its subpackages. It asks the class
 * loader for the package's folder and reads whatever folders or jars come back. Only when that
 * yields nothing does it fall back to the entries of the app's own dex file at
 * getPackageCodePath(). Names come back fully qualified, and an IOException is printed and ends
 * the search with whatever was found so far.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

/**
 * Lists the classes that the app holds in a package.
 */
public class PackageUtils {

    /**
     * The names of the classes directly in packageName, found on the class path (folders or
     * jars) or, where the classes are in the app's dex file, in that file.
     */
    public static List<String> getClassName(Context context, String packageName) {
        List<String> classNames = new ArrayList<>();
        // Class loader resources use slashes, so com.a.b becomes com/a/b, and a null packageName
        // throws here.
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = PackageUtils.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // URL paths escape characters such as spaces as %20, so the file part is
                    // decoded before it is opened as a folder, and listFiles gives null when it is
                    // not a readable folder.
                    File[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().endsWith(".class")) {
                                // Drops the six characters of ".class": Foo.class becomes
                                // packageName.Foo, and a nested Foo$Bar.class stays Foo$Bar.
                                classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Keeps entries directly under path. With path com/a, com/a/Foo.class
                        // passes, while com/a/b/Bar.class fails because a further slash follows
                        // the prefix.
                        if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            // The dex is read only when the class path gave nothing, so no package is looked up in
            // both places.
            if (classNames.isEmpty()) {
                DexFile dexFile = new DexFile(context.getPackageCodePath());
                try {
                    Enumeration<String> entries = dexFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement();
                        // Dex entries are already dotted names, and the same one-level test keeps
                        // com.a.Foo and drops com.a.b.Bar.
                        if (name.startsWith(packageName + ".") && name.indexOf('.', packageName.length() + 1) < 0) {
                            classNames.add(name);
                        }
                    }
                } finally {
                    // Closes the dex file even when reading its entries throws.
                    dexFile.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classNames;
    }
}
