/*
 * Finds plug-in classes by scanning the class path at run time. classNames lists every top-level
 * class file under a package, from directories or jars. getObjectsWithInterface loads each one
 * without running its static set-up, keeps those that are concrete and of the wanted type, and
 * makes one of each. A class that can't be loaded or made is skipped rather than failing the whole
 * scan.
 */
package com.wb.baselib.utils;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds a module's implementations of an interface: every concrete class under a package (and its
 * sub-packages) on the app's class path, made with its no-argument constructor, in class-name
 * order.
 */
public class ClassUtils {

    public static <T> List<T> getObjectsWithInterface(Context context, Class<T> clazz, String path) {
        List<T> objects = new ArrayList<>();
        // The interface's own loader is used, so classes are looked up where it was found.
        ClassLoader loader = clazz.getClassLoader();
        for (String name : classNames(loader, path)) {
            try {
                // false defers static initializers until an instance is actually made.
                Class<?> c = Class.forName(name, false, loader);
                if (clazz.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    objects.add(clazz.cast(c.newInstance()));
                }
            } catch (Exception | LinkageError ignored) {
                // not a class that can be made here
            }
        }
        return objects;
    }

    private static TreeSet<String> classNames(ClassLoader loader, String packageName) {
        // Names are sorted by simple name first and by full name only on ties, so a.z.Alpha comes
        // before a.b.Beta. A name seen under two roots is kept once.
        TreeSet<String> names = new TreeSet<>((a, b) -> {
            int bySimpleName = a.substring(a.lastIndexOf('.') + 1).compareTo(b.substring(b.lastIndexOf('.') + 1));
            return bySimpleName != 0 ? bySimpleName : a.compareTo(b);
        });
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    collect(new File(url.toURI()), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // path + "/" admits the package and its sub-packages; "$" drops nested and
                        // anonymous classes.
                        if (n.startsWith(path + "/") && n.endsWith(".class") && !n.contains("$")) {
                            // Six characters is the length of ".class", so com/x/A.class becomes
                            // com.x.A.
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't list " + packageName, e);
        }
        return names;
    }

    private static void collect(File dir, String packageName, TreeSet<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path can't be listed, and such a branch adds nothing.
        if (files == null) return;
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                collect(f, packageName + "." + n, names);
            } else if (n.endsWith(".class") && !n.contains("$")) {
                names.add(packageName + "." + n.substring(0, n.length() - 6));
            }
        }
    }
}
