/*
 * Picks the Course subclass that handles ordering for a given product type.
 */
package com.drarotix.qun.model.course;

public final class CourseFactory {
    private CourseFactory() {
    }

    public static Course getCourse(String type, boolean isFreeable, String productId, int requestCode) {
        //order/create
        //product_type	// 线下课：orderCourse,直播：2，录播：4
        switch (type) {
            case "2":
                return new LiveCourse(type, isFreeable, productId, requestCode);
            case "4":
                return new VideoCourse(type, isFreeable, productId, requestCode);
            case "orderCourse":
                return new OrderCourse(type, isFreeable, productId, requestCode);
            default:
                return new VideoCourse(type, isFreeable, productId, requestCode);
        }
    }
}
