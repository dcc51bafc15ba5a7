package com.drarotix.qun.domain;

/**
 * The rotation of a picture: what its EXIF data says (exifDegree) and what the user turned it by
 * (userDegree). A local file still needs both; an uploaded copy has its EXIF rotation applied
 * already and needs only the user's.
 */
public final class ImageDegreeHelper {
    private int exifDegree;
    private int userDegree;

    public ImageDegreeHelper(int exifDegree, int userDegree) {
        this.exifDegree = exifDegree;
        this.userDegree = userDegree;
    }

    public int getUserDegree() {
        return userDegree;
    }

    public void setUserDegree(int userDegree) {
        this.userDegree = userDegree;
    }

    public void setExifDegree(int exifDegree) {
        this.exifDegree = exifDegree;
    }

    /** Degrees to turn the local file by when it is shown. */
    public int getLocalDisplayDegree() {
        return ((exifDegree + userDegree) % 360 + 360) % 360;
    }

    /** Degrees to turn the uploaded copy by when it is shown. */
    public int getApiDisplayDegree() {
        return ((userDegree % 360) + 360) % 360;
    }

    public int getLocalRotation() {
        return getLocalDisplayDegree();
    }

    public int getApiRotation() {
        return getApiDisplayDegree();
    }
}
