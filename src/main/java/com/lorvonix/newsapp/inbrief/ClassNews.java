/*
 * Holds one story as a plain bean of twenty fields: the backend's text and links, nine category
 * flags and three reader flags. The full constructor takes the fields in the same order as the
 * semicolon record that PushTest pushes, so id comes first and the reader flags come last, and
 * AppTest.story builds stories the same way. Every field has a getter and a setter, with no checks
 * or defaults beyond Java's own.
 */
package com.lorvonix.newsapp.inbrief;

/**
 * One news story, as the backend sends it and NewsTbl stores it. f1 to f9 flag the categories
 * (Business ... Miscellaneous); the last three are the reader's own flags.
 */
public class ClassNews {
    /**
     * The key the tests look stories up by: PushTest finds a saved push through it, and FeedTest
     * expects the feed to fetch only ids above the highest one stored.
     */
    private int id;
    private String title;
    private String description;
    private String imageurl;
    private String postedby;
    /**
     * Kept as text; NotificationUtils.getTimeMilliSec reads it as year-month-day
     * hours:minutes:seconds and falls back to the current time when it doesn't parse.
     */
    private String postdate;
    private String fullviewurl;
    private String fullviewsource;
    /**
     * In the tests each flag is 1 when the story is in that category and 0 otherwise;
     * AppTest.story sets only one of them, or none for category 0.
     */
    private int f1;
    private int f2;
    private int f3;
    private int f4;
    private int f5;
    private int f6;
    private int f7;
    private int f8;
    private int f9;
    /**
     * PushTest's record ends at f9, so these three never come from a pushed record; AppTest passes
     * 0 for watch later and view later.
     */
    private int isfavorite;
    private int iswatchlater;
    private int isviewlater;

    /**
     * Leaves every int at 0 and every string null, for code that fills the story through setters.
     */
    public ClassNews() {
    }

    /**
     * With nine category ints and three reader ints in a row, shifting an argument by one position
     * silently moves a story to another category. PushTest's record puts 1 right after the source
     * and expects getF1 to return 1.
     */
    public ClassNews(int id, String title, String description, String imageurl, String postedby, String postdate, String fullviewurl, String fullviewsource, int f1, int f2, int f3, int f4, int f5, int f6, int f7, int f8, int f9, int isfavorite, int iswatchlater, int isviewlater) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageurl = imageurl;
        this.postedby = postedby;
        this.postdate = postdate;
        this.fullviewurl = fullviewurl;
        this.fullviewsource = fullviewsource;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.isfavorite = isfavorite;
        this.iswatchlater = iswatchlater;
        this.isviewlater = isviewlater;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getPostedby() {
        return postedby;
    }

    public void setPostedby(String postedby) {
        this.postedby = postedby;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getFullviewurl() {
        return fullviewurl;
    }

    public void setFullviewurl(String fullviewurl) {
        this.fullviewurl = fullviewurl;
    }

    public String getFullviewsource() {
        return fullviewsource;
    }

    public void setFullviewsource(String fullviewsource) {
        this.fullviewsource = fullviewsource;
    }

    public int getF1() {
        return f1;
    }

    public void setF1(int f1) {
        this.f1 = f1;
    }

    public int getF2() {
        return f2;
    }

    public void setF2(int f2) {
        this.f2 = f2;
    }

    public int getF3() {
        return f3;
    }

    public void setF3(int f3) {
        this.f3 = f3;
    }

    public int getF4() {
        return f4;
    }

    public void setF4(int f4) {
        this.f4 = f4;
    }

    public int getF5() {
        return f5;
    }

    public void setF5(int f5) {
        this.f5 = f5;
    }

    public int getF6() {
        return f6;
    }

    public void setF6(int f6) {
        this.f6 = f6;
    }

    public int getF7() {
        return f7;
    }

    public void setF7(int f7) {
        this.f7 = f7;
    }

    public int getF8() {
        return f8;
    }

    public void setF8(int f8) {
        this.f8 = f8;
    }

    public int getF9() {
        return f9;
    }

    public void setF9(int f9) {
        this.f9 = f9;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public int getIswatchlater() {
        return iswatchlater;
    }

    public void setIswatchlater(int iswatchlater) {
        this.iswatchlater = iswatchlater;
    }

    public int getIsviewlater() {
        return isviewlater;
    }

    public void setIsviewlater(int isviewlater) {
        this.isviewlater = isviewlater;
    }
}
