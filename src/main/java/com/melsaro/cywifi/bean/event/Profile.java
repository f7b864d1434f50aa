/*
 * Holds the four changed profile values as text; they are set once in the constructor and have no
 * setters, so a receiver sees exactly the values that were posted.
 */
package com.melsaro.cywifi.bean.event;

/**
 * Event posted when the user changes the profile: avatar URL, name, sex label and age.
 */
public class Profile {
    private String headUrl;
    private String name;
    private String sex;
    private String age;

    public Profile(String headUrl, String name, String sex, String age) {
        this.headUrl = headUrl;
        this.name = name;
        this.sex = sex;
        this.age = age;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }
}
