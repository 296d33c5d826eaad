/*
 * Loads typefaces from the app's assets on first request and keeps them in a map, so repeated
 * requests for one font return the same Typeface object. init must run once with a context before
 * getInstance, which throws otherwise. formatTimeAgo also lives here and reads localized strings
 * through the same stored context.
 */
package com.dalbenex.mindgames.util;

import android.content.Context;
import android.graphics.Typeface;

import com.dalbenex.mindgames.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TypefaceCache {
	
	private  Map<String, Typeface> typefaces;
	private static TypefaceCache instance = null;
	/**
	 * Static so formatTimeAgo, a static method, can reach resources; set only when the first
	 * instance is built.
	 */
	private static Context appContext = null;
	
	private TypefaceCache(Context context) {
		typefaces = new HashMap<String, Typeface>(30);
		appContext = context;
	}

	public static TypefaceCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
 
        return instance;
    }
	/**
	 * Takes an elapsed duration in milliseconds and picks the largest unit that is at least one,
	 * using 7-day weeks, 30-day months and 365-day years. For example 10 days gives "1 " plus the
	 * weeks_ago string, 45 days gives 1 with mounths_ago and 400 days gives 1 with years_ago.
	 * Anything from one second to under a day gives the today string alone, and under one second
	 * gives an empty string.
	 */
	public static String formatTimeAgo(long timeMillis) {
        String timeAgo = "";
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis);        
        long days = TimeUnit.MILLISECONDS.toDays(timeMillis);
        long weeks = days/7;
        long mounths = days/30;
        long years = days/365;
        if (years > 0L) {
            timeAgo = String.valueOf(years) + " " + appContext.getResources().getString(R.string.years_ago);
        } else if (mounths > 0L) {
            timeAgo = String.valueOf(mounths) + " " + appContext.getResources().getString(R.string.mounths_ago);
        } else if (weeks > 0L ) {
            timeAgo = String.valueOf(weeks) + " " + appContext.getResources().getString(R.string.weeks_ago);
        }  else if (days > 0L ) {
            timeAgo = String.valueOf(days) + " " + appContext.getResources().getString(R.string.days_ago);
        } else if (hours > 0L ) {
        	timeAgo =appContext.getResources().getString(R.string.today);
        } else if (minutes  > 0L ) {
        	timeAgo = appContext.getResources().getString(R.string.today);        	
        } else if (seconds  > 0L ) {
        	timeAgo =appContext.getResources().getString(R.string.today);        	
        }        
        return timeAgo;
    }
	public static void init(Context context) {
        if (instance == null) {        
        	instance = new TypefaceCache(context);
        }
    }
	
	public Typeface getTypeface(String name) {
		Typeface result = typefaces.get(name);
		if (result == null) {
			// A name such as "Roboto-Light" resolves to the asset fonts/Roboto-Light.ttf.
			StringBuilder pathBuilder = new StringBuilder("fonts/");		
			pathBuilder.append(name).append(".ttf");		
			result = Typeface.createFromAsset(appContext.getAssets(), pathBuilder.toString());
			typefaces.put(name, result);
		}
		return result;		
	}
	
	public Typeface getRobotoThin() {
		return getTypeface("Roboto-Thin");
	}
	public Typeface getBariolRegular() {
		return getTypeface("Bariol-Regular");
	}
	public Typeface getRobotoLight() {
		return getTypeface("Roboto-Light");
	}
	public Typeface getRobotoRegular() {
		return getTypeface("Roboto-Regular");
	}
	public Typeface getRobotoMedium() {
		return getTypeface("Roboto-Medium");
	}
	public Typeface getRobotoBold() {
		return getTypeface("Roboto-Bold");
	}
	public Typeface getNotoSansRegular() {
		return getTypeface("NotoSans-Regular");
	}
	public Typeface getNotoSansBold() {
		return getTypeface("NotoSans-Bold");
	}
}
