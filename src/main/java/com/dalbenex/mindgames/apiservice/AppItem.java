/*
 * Enumerates the app's sections. Each carries a type, a lowercase path built from its type and
 * name, health points, a price and a final level. A static map from path to item, filled in the
 * class initializer for a chosen subset of constants, lets get and isAvailable resolve a path
 * string. If the full path is not found, they fall back to its first two segments, so deeper paths
 * map to their section. getGames filters the constants by type.
 */
package com.dalbenex.mindgames.apiservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of every atomic section in the app
 */
public enum AppItem {

    MAIN_PAGE(Type.HOME),
    APP_INTRO(Type.HOME),
    KNOW_YOUR_PROBLEM(Type.HOME),
    MINIMAL_SCREENING(Type.HOME),
    MAIN_WORKOUT(Type.HOME),
    MAIN_EXERCISES(Type.HOME),
    MAIN_FEED(Type.HOME),
    MAIN_PROGRESS(Type.HOME),
    MAIN_PROFILE(Type.HOME),
    SEND_FEEDBACK(Type.HOME),
    GET_STARTED(Type.HOME),

    TEST_PAGE(Type.HOME),
    TRAINING_PAGE(Type.HOME),
    SETTING_PAGE(Type.HOME),
    TRAINING_PLANS(Type.HOME),
    GAMES(Type.HOME),
    PROGRESS(Type.HOME),

    WORKOUT_PLAN(Type.SHOP),
    COMMITMENT(Type.HOME),

    FEED(Type.GUIDE),
    SCIENCE(Type.GUIDE),

    RATING(Type.HOME),

    WORKOUT(Type.WORKOUT),
    BASIC_WORKOUT(Type.WORKOUT, 0),
    /**
     * The third argument is the price, so DRY_EYE_WORKOUT has 0 health points and price 2000.
     */
    DRY_EYE_WORKOUT(Type.WORKOUT, 0, 2000),
    NIGHT_WORKOUT(Type.WORKOUT, 0, 2000),
    WEEKLY_WORKOUT(Type.WORKOUT, 0, 2000),
    SEMI_WEEKLY_WORKOUT(Type.WORKOUT, 0, 2000),

    /**
     * Arguments after the type are health points, price and final level: 15, 0 and 20 here.
     */
    FIND_GABOR(Type.GAME,15, 0, 20),
    MINDY_OBJECTS(Type.GAME,15,0, 20),
    MOVING_OBJECT(Type.GAME,15,0, 50),
    HUE_ARRANGEMENT(Type.GAME,15,0, 41),
    NUMBER_SACCADE(Type.GAME,15,0, 30),
    FOCUS_CHECK(Type.GAME,15,0, 30),
    COLOR_PICK(Type.GAME, 15,0,20),


    /**
     * The single number is health points, 1000 for each social item.
     */
    FACEBOOK(Type.SOCIAL, 1000),
    TWITTER(Type.SOCIAL, 1000),
    GOOGLE_PLUS(Type.SOCIAL, 1000),

    EYE_FACT(Type.GUIDE),
    DAILY_TIP(Type.GUIDE),
    RECIPE(Type.GUIDE),
    FOOD(Type.GUIDE),
    DOCTORS_ADVICE(Type.GUIDE),
    ASK_DOCTOR(Type.GUIDE),
    ASK_DOCTOR_QUESTION(Type.GUIDE),
    FIRST_AID(Type.GUIDE);

    /**
     * Type of application / app sections
     */
    public enum Type {

        WORKOUT,
        TEST,
        TRAINING,
        GAME,
        GUIDE,
        HOME,
        SOCIAL,
        SHOP;

    }

    private Type type = null;
    private String id = null;
    private String path = null;
    private int finalLevel = 0;
    private int healthPoints = 0;
    private int price = 0;
    /**
     * Declared before the static block so it exists when the block runs. Enum constants are built
     * earlier, and an enum constructor may not touch this non-constant static field, which is why
     * registration happens in the block rather than in the constructor.
     */
    private static final Map<String, AppItem> itemsByPath = new HashMap<String, AppItem>();

    static {

        // Only constants put here can be found by get or isAvailable; others such as APP_INTRO or
        // MAIN_FEED resolve to null or false.
        itemsByPath.put(WORKOUT.getPath(), WORKOUT);
        itemsByPath.put(TRAINING_PLANS.getPath(), TRAINING_PLANS);
        itemsByPath.put(GAMES.getPath(), GAMES);
        itemsByPath.put(COMMITMENT.getPath(), COMMITMENT);

        itemsByPath.put(FACEBOOK.getPath(), FACEBOOK);
        itemsByPath.put(TWITTER.getPath(), TWITTER);
        itemsByPath.put(GOOGLE_PLUS.getPath(), GOOGLE_PLUS);

        itemsByPath.put(MAIN_PAGE.getPath(), MAIN_PAGE);
        itemsByPath.put(TEST_PAGE.getPath(), TEST_PAGE);
        itemsByPath.put(TRAINING_PAGE.getPath(), TRAINING_PAGE);
        itemsByPath.put(PROGRESS.getPath(), PROGRESS);

        itemsByPath.put(FEED.getPath(), FEED);
        itemsByPath.put(SCIENCE.getPath(), SCIENCE);

        itemsByPath.put(DAILY_TIP.getPath(), DAILY_TIP);
        itemsByPath.put(DOCTORS_ADVICE.getPath(), DOCTORS_ADVICE);

        itemsByPath.put(FIRST_AID.getPath(), FIRST_AID);
        itemsByPath.put(RECIPE.getPath(), RECIPE);
        itemsByPath.put(EYE_FACT.getPath(), EYE_FACT);

        itemsByPath.put(DRY_EYE_WORKOUT.getPath(), DRY_EYE_WORKOUT);
        itemsByPath.put(BASIC_WORKOUT.getPath(), BASIC_WORKOUT);
        itemsByPath.put(NIGHT_WORKOUT.getPath(), NIGHT_WORKOUT);
        itemsByPath.put(WEEKLY_WORKOUT.getPath(), WEEKLY_WORKOUT);
        itemsByPath.put(SEMI_WEEKLY_WORKOUT.getPath(), SEMI_WEEKLY_WORKOUT);

        itemsByPath.put(FIND_GABOR.getPath(), FIND_GABOR);
        itemsByPath.put(MINDY_OBJECTS.getPath(), MINDY_OBJECTS);
        itemsByPath.put(MOVING_OBJECT.getPath(), MOVING_OBJECT);
        itemsByPath.put(HUE_ARRANGEMENT.getPath(), HUE_ARRANGEMENT);
        itemsByPath.put(NUMBER_SACCADE.getPath(), NUMBER_SACCADE);


        itemsByPath.put(FOCUS_CHECK.getPath(), FOCUS_CHECK);
        itemsByPath.put(COLOR_PICK.getPath(), COLOR_PICK);
    }

    AppItem(Type type) {
        this(type, 0);
    }

    AppItem(Type type, int points, int price) {
        this(type, points);
        this.price = price;
    }

    AppItem(Type type, int points) {
        this.type = type;
        this.id = name();
        // Lowercased after joining, so FIND_GABOR of type GAME gets "/game/find_gabor"; lookups
        // are case-sensitive and expect this form.
        this.path = ("/" + type.name() + "/" + id).toLowerCase();
        this.healthPoints = points;
    }

    AppItem(Type type, int points, int price, int finalLevel) {
        this(type, points);
        this.price = price;
        this.finalLevel = finalLevel;
    }

    /**
     * Returns the first two segments of a slash-led path, or null when there are fewer than two.
     * For "/game/find_gabor/level", split yields "", "game", "find_gabor" and "level", and the
     * result is "/game/find_gabor"; "/game" yields two parts and gives null.
     */
    private static String getPathPrefix(String path) {
        String[] parts = path.split("/");
        if (parts.length > 2) {
            final StringBuilder b = new StringBuilder(100);
            for (int i = 1; i < 3; i++) {
                b.append('/').append(parts[i]);
            }
            return b.toString();
        }
        return null;
    }

    /**
     * Tries to find the app item by string path
     * Returns null if not found
     */
    public static AppItem get(String path) {
        // An exact match wins, and only otherwise is the two-segment prefix tried. The path must
        // not be null, since the prefix step calls split on it.
        AppItem item = itemsByPath.get(path);
        if (item == null) {
            final String pathPrefix = getPathPrefix(path);
            item = pathPrefix != null ? itemsByPath.get(pathPrefix) : null;
        }
        return item;
    }

    /**
     * Returns the list of games
     */
    public static List<AppItem> getGames() {

        List<AppItem> items = new ArrayList<AppItem>();
        // Walks values() in declaration order, so games come back from FIND_GABOR to COLOR_PICK,
        // in a new list each call.
        for (AppItem item : values()) {
            switch (item.getType()) {
                case GAME:
                    items.add(item);
                    break;
            }
        }
        return items;
    }

    /**
     * Uses the same exact-then-prefix test as get, answering whether a lookup would succeed.
     */
    public static boolean isAvailable(String path) {
        boolean isAvailable = itemsByPath.containsKey(path);
        if (!isAvailable) {
            final String pathPrefix = getPathPrefix(path);
            isAvailable = pathPrefix != null ? itemsByPath.containsKey(pathPrefix) : false;
        }
        return isAvailable;
    }

    public int getHealthPoints() {
        return healthPoints;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getPrice() {
        return price;
    }

    public Type getType() {
        return type;
    }

    public int getfinalLevel(){
        return finalLevel;
    }

}
