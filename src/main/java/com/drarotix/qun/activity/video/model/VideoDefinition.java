/*
 * Holds one entry of the video quality picker: a display name, plus a flag marking the general
 * (standard) quality entry.
 */
package com.drarotix.qun.activity.video.model;

/**
 * 视频清晰度
 * 
 */

final public class VideoDefinition {

  private String  name;
  private boolean highDefinition;
  private boolean general;

  public String getName() {
    return this.name;
  }

  public boolean getHighDefinition() {
    return this.highDefinition;
  }

  public boolean isGeneral() {
    return general;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setGeneral(boolean general) {
    this.general = general;
  }
}
