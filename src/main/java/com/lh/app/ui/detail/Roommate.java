/*
 * Plain holder for one roommate's details, with a getter and setter per field and no checks.
 * Fields never set stay null, 0 or false.
 */
package com.lh.app.ui.detail;

/**
 * 室友信息，对应 roommate_info 表的一行（position 列不在此类中）。
 */
public class Roommate {
    private String name;
    private String id;
    /**
     * Height is kept as a whole number, while weight below keeps a fraction.
     */
    private long height;
    private float weight;
    private boolean married;
    /**
     * Birthday is kept as text exactly as the caller set it; nothing here parses or checks it.
     */
    private String birthday;
    private String hobby;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean isMarried() {
        return married;
    }

    public void setMarried(boolean married) {
        this.married = married;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }
}
