package com.dravimex.sbi;

import java.io.Serializable;

public class Show implements Serializable {

    String showName="",showImage="",showTime="";
    String showFromDate = "";
    String showToDate = "";
    public Show(String si, String sn, String st, String sfd, String slt){
        showName = si;
        showImage = sn;
        showTime = st;
        showFromDate = sfd;
        showToDate = slt;
    }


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

    public void setFdate(String sFd) {
        this.showFromDate = sFd;
    }

    public void setImage(String showImage) {
        this.showImage = showImage;
    }

    public void setLdate(String sTd) {
        this.showToDate = sTd;
    }

    public void setName(String showName) {
        this.showName = showName;
    }

    public void setTime(String showTime) {
        this.showTime = showTime;
    }

}
