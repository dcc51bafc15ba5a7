/*
 * Groups an empty view interface and an empty presenter interface under one final holder class.
 */
package com.drarotix.qun.activity.homework.Contract;

public final class HomeworkAsWeiboDetailContract {

    public interface IView {
    }

    public interface Presenter {
    }
}
