/*
 * Serializable holder for one schedule entry, built by TvChannel from a show_list item and passed
 * to the schedule adapter; the date and time fields keep the raw strings from the response.
 */
package com.dravimex.sbi;

import java.io.Serializable;

public class Show implements Serializable {

    /**
     * The empty-string defaults are overwritten by the only constructor, which sets all five
     * fields.
     */
    String showName="",showImage="",showTime="";
    String showFromDate = "";
    String showToDate = "";
    public Show(String showName, String showImage, String showTime, String showFromDate, String showToDate){
        this.showName = showName;
        this.showImage = showImage;
        this.showTime = showTime;
        this.showFromDate = showFromDate;
        this.showToDate = showToDate;
    }


    /**
     * getFdate and getLdate return the date_from and date_to strings unparsed, not Date objects.
     */
    public String getFdate() {
        return showFromDate;
    }

    public String getImage() {
        return showImage;
    }

    public String getLdate() {
        return showToDate;
    }

    public String getName() {
        return showName;
    }

    public String getTime() {
        return showTime;
    }

    public void setFdate(String showFromDate) {
        this.showFromDate = showFromDate;
    }

    public void setImage(String showImage) {
        this.showImage = showImage;
    }

    public void setLdate(String showToDate) {
        this.showToDate = showToDate;
    }

    public void setName(String showName) {
        this.showName = showName;
    }

    public void setTime(String showTime) {
        this.showTime = showTime;
    }

}
