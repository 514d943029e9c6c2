/*
 * Holds a name and description pair with getters and setters. toString joins them with one space,
 * so ("Intro", "Steps") prints as "Intro Steps" and a null part prints as "null".
 */
package com.lanvavex.nic.lanvavex;

import androidx.annotation.NonNull;

public class PdfDetails {
    String videoName;
    String videoDesc;
    public PdfDetails(String videoName, String videoDesc) {
        this.videoName = videoName;
        this.videoDesc = videoDesc;
    }
    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }
    public void setVideoName(String videoname){this.videoName = videoname;}
    @NonNull
    @Override
    public String toString() {
        return videoName +" "+videoDesc;
    }
}
