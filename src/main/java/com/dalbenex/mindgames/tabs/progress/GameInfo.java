/*
 * A mutable record of a game's name, label, summary, count, progress and a START or WEEK type.
 * Plain getters and setters read and write it with no checks or defaults. The fields are
 * package-private, so classes in this package can also skip the setters.
 */
package com.dalbenex.mindgames.tabs.progress;

public class GameInfo {

    String name;
    String label;
    String summary;
    int count;
    int progress;
    Type type;

    /**
     * Only these two values exist; a GameInfo whose type was never set returns null from getType.
     */
    public enum Type {
        START, WEEK
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public String getLabel() {
        return label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCount() {
        return count;
    }

    public String getSummary() {
        return summary;
    }

    public Type getType() {
        return type;
    }

}
