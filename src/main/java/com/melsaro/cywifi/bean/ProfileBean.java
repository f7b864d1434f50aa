/*
 * Profile data filled by JSON parsing in getProfile and kept as HekrManager's user cache, where
 * age is replaced from extraProperties when that holds one.
 */
package com.melsaro.cywifi.bean;

/**
 * The signed-in user's profile as the cloud returns it. The avatar is the object avatarUrl with
 * the thumbnail URL in small, as the profile screen stores it.
 */
public class ProfileBean {
    public String lastName;
    public String gender;
    public String age;
    public String phoneNumber;
    public String email;
    /**
     * Null without an avatar; avatarUrl() gives the thumbnail URL without a null check.
     */
    public AvatarUrl avatarUrl;

    public static class AvatarUrl {
        public String small;
    }

    /**
     * The thumbnail URL of the avatar, or null without an avatar.
     */
    public String avatarUrl() {
        return avatarUrl != null ? avatarUrl.small : null;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }
}
