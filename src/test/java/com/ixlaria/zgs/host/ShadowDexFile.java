/*
 * Stands in for DexFile under Robolectric so that the route scan gets its class names from the
 * class path. The constructors and close do nothing. entries() looks up the routes package through
 * the class loader, lists the directory for a file URL and the whole jar for a jar URL, and passes
 * each path to add. add keeps only .class paths under that package, turns them into dotted names
 * and skips any name already listed.
 */
package com.ixlaria.zgs.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Host side: a phone's APK holds the dex that ARouter scans for its generated route classes.
 * Robolectric has none, so this shadow lists the route classes found on the class path instead.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void __constructor__(File file) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles returns null when the URL is not a readable directory, and the empty
                // array turns that case into no names.
                for (File f : files == null ? new File[0] : files) {
                    add(names, ROUTES + "/" + f.getName());
                }
            } else if ("jar".equals(url.getProtocol())) {
                // Every entry of the jar is walked, and add filters the entries by the routes
                // prefix.
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        add(names, e.getName());
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(List<String> names, String path) {
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class")) {
            // The 6 is the length of ".class", so "com/alibaba/android/arouter/routes/X.class"
            // becomes "com.alibaba.android.arouter.routes.X".
            String name = path.substring(0, path.length() - 6).replace('/', '.');
            // The same package can appear in more than one class path root, so a name seen twice
            // is listed only once.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }

    @Implementation
    protected void close() {
    }
}
