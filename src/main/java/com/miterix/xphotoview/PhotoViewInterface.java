package com.miterix.xphotoview;

public class PhotoViewInterface {

    /**
     * Gesture callbacks for scaling about a focus point and moving along one axis.
     */
    public interface IMoveGestureInterface{
        /**
         * scale by convertion 
         *
         * @param scaleFactor
         * @param focusX
         * @param focusY
         */
        void onScale(float scaleFactor, float focusX, float focusY);

        /**
         * move the image in one vertical or horizontal direction
         *
         * @param focusX
         * @param focusY
         * @param velocity
         */
        void onMove(float focusX, float focusY, float velocity);
    }

    public interface ISimpleGestureInterface{

    }
}
