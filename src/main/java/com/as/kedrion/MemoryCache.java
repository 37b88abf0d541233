/*
 * Maps string keys to bitmaps held through soft references, which the garbage collector may clear
 * when memory runs low.
 */
package com.as.kedrion;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryCache {

    private HashMap<String,SoftReference< Bitmap >> cache =
            new HashMap< String,SoftReference< Bitmap >>();

    public Bitmap get( String key ) {
        if( !cache.containsKey( key ) ){
            return null;
        }
        SoftReference< Bitmap > ref = cache.get( key );

        // Null here means the bitmap was reclaimed; the emptied reference stays in the map until
        // the key is put again or clear runs.
        return ref.get();
    }

    public void put(String key, Bitmap bitmap) {
        cache.put( key , new SoftReference< Bitmap >(bitmap) );
    }

    public void clear() {
        cache.clear();
    }
}
