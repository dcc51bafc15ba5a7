/*
 * Holds a callback interface for when an XPhotoView starts and finishes loading.
 */
package com.miterix.xphotoview;

public class XPhotoViewListener {

    public interface OnXPhotoLoadListener{

        void onLoadStart(XPhotoView view);

        void onLoadFinish(XPhotoView view);

    }

}
