/*
 * Looks up app resources by name at runtime rather than by generated id, through
 * Resources.getIdentifier with this package's name. Most getters build the name from an AppItem,
 * its type and a key, and return null when no resource of that name exists. getInstance throws
 * IllegalStateException until init has stored a context; later init calls keep the first one.
 */
package com.dalbenex.mindgames.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalbenex.mindgames.apiservice.AppItem;

public class ResourceLookup {	
	
	private final Context context;
	private static ResourceLookup instance = null;
	private final String packageName;

	private ResourceLookup(Context context) {
		this.context = context;		
		packageName = context.getApplicationInfo().packageName;
	}
	
	/**
     * Method to access the resource lookup
     * @return the shared instance
     */
    public static ResourceLookup getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
 
        return instance;
    }
    
    /**
     * Creates the shared instance on the first call
     * @param context
     */
    public static void init(Context context) {
        if (instance == null) { 
        	
            instance = new ResourceLookup(context);
        }
    }
	
	/**
	 * Joins type name, item name and key with underscores, then lowercases; if getType().name() is
	 * "QUIZ" and name() is "Memory", key "bg" gives "quiz_memory_bg".
	 */
	private static String buildKey(AppItem appItem, String key) {
		String result = appItem.getType().name() + "_" + appItem.name() + "_" + key;
		return result.toLowerCase();
	}
	
	/**
	 * Same as buildKey with "_sound_" before the key, so key "win" gives "quiz_memory_sound_win"
	 * for that item.
	 */
	private static String buildSoundKey(AppItem appItem, String key) {
		String result = appItem.getType().name() + "_" + appItem.name() + "_sound_" + key;
		return result.toLowerCase();
	}
	
	/**
	 * A raw resource here is parsed as SVG and returned as a picture drawable; a missing name
	 * gives null.
	 */
	public Drawable getRawDrawable(String key) {
		int resourceId = context.getResources().getIdentifier(key, "raw", packageName);
		return (resourceId == 0) 
				? null  
				: com.larvalabs.svgandroid.SVGParser.getSVGFromResource(context.getResources(), resourceId).createPictureDrawable();
	}
	public Drawable getSvgDrawable(int resId) {	
		return com.larvalabs.svgandroid.SVGParser.getSVGFromResource(context.getResources(), resId).createPictureDrawable();
	}

	
	/**
	 * Null for a null item or an unmatched name; a match is read through getString.
	 */
	public String getColorValue(AppItem appItem, String key) {
		String result = null;
		if (appItem != null) {
			String id = buildKey(appItem, key);
			int resourceId = context.getResources().getIdentifier(id, "color", packageName);
			if (resourceId != 0) {
				result = context.getString(resourceId);
			}
		}
		return result;
	}
	
	/**
	 * Two steps: the item's string resource holds the name of a raw SVG resource, which is then
	 * loaded.
	 */
	public Drawable getRawDrawableFor(AppItem appItem, String key) {
		String rawResKey = getStringFor(appItem, key);		
		return (rawResKey == null) ? null : getRawDrawable(rawResKey);
	}
	
	public Drawable getDrawableByKey(String key) {
		int resourceId = context.getResources().getIdentifier(key, "drawable", packageName);
		return (resourceId == 0) 
				? null  
				: context.getResources().getDrawable(resourceId);
	}
	
	public Drawable getItemDrawable(AppItem appItem, String key) {
		String id = buildKey(appItem, key);
		int resourceId = context.getResources().getIdentifier(id, "drawable", packageName);
		return (resourceId == 0) 
				? null  
				: context.getResources().getDrawable(resourceId);
	}
	
	public String getStringFor(AppItem appItem, String key) {
		String result = null;
		if (appItem != null) {
			String id = buildKey(appItem, key);
			int resourceId = context.getResources().getIdentifier(id, "string", packageName);
			if (resourceId != 0) {
				result = context.getString(resourceId);
			}
		}
		return result;
	}
	
	public String getString(String key) {		
		int resourceId = context.getResources().getIdentifier(key, "string", packageName);
		return (resourceId == 0) 
				? null  
				: context.getString(resourceId);
	}
	
	public Integer getRawId(String key) {
		int resourceId = context.getResources().getIdentifier(key, "raw", packageName);
		return (resourceId == 0) 
				? null  
				: Integer.valueOf(resourceId);
	}

	/**
	 * Also two steps: the sound string resource names a raw resource, whose id is returned, or
	 * null if either name is missing.
	 */
	public Integer getSoundId(AppItem appItem, String key) {
		String id = buildSoundKey(appItem, key);
		int resourceId = context.getResources().getIdentifier(id, "string", packageName);
		if (resourceId == 0) {
			return null;
		}		
		return getRawId(context.getString(resourceId));
	}
	
	/**
	 * Null when the string is missing; text that is not a whole number makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public Integer getIntValue(AppItem appItem, String key) {
		String stringValue = getStringFor(appItem, key);
		return (stringValue == null) 
				? null : Integer.parseInt(stringValue);
	}
}
