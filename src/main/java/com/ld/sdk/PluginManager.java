package com.ld.sdk;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The plug-in's own Resources, AssetManager and ClassLoader, handed in by the program that loads
 * the SDK as a plug-in. Null before, so the pages fall back to the host's.
 */
public class PluginManager {

    private static PluginManager instance;
    private Resources resources;
    private AssetManager assetManager;
    private ClassLoader dexClassLoader;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void setPlugin(Resources resources, AssetManager assetManager, ClassLoader dexClassLoader) {
        this.resources = resources;
        this.assetManager = assetManager;
        this.dexClassLoader = dexClassLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public ClassLoader getDexClassLoader() {
        return dexClassLoader;
    }
}
