/*
 * Plain data holder for one item, with fields read and written through getters and setters. The
 * six-argument constructor sets only the string fields. Genre, rating and year keep their defaults
 * (null, 0.0, 0) until their setters are called. The getSelpr and setSelpr accessors read and
 * write the slrp field.
 */
package com.privozo.sabthing2;

import java.util.ArrayList;

public class GC {

    private String cati,typ,title,desc,thumbnailUrl,slrp;
    private int year;
    private ArrayList<String> genre;
    private double rating;

    public GC() {
    }

    /**
     * The first argument is slrp, ahead of cati, so callers must pass values in this order rather
     * than in field order.
     */
    public GC(String slrp,String cati,String typ, String title, String desc, String thumbnailUrl) {
        this.slrp = slrp;
        this.cati = cati;
        this.typ = typ;
        this.title = title;
        this.desc = desc;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCati() {
        return cati;
    }

    public String getTyp() {
        return typ;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public ArrayList<String> getGenre()
    {
        return genre;
    }

    public double getRating() {
        return rating;
    }

    public String getSelpr() {
        return slrp;
    }

    public int getYear() {
        return year;
    }

    public void setCati(String cati) {
        this.cati = cati;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setSelpr(String slrp) {
        this.slrp = slrp;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
