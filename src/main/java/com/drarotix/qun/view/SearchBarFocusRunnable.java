/*
 * Gives the owner search bar's edit field input focus if it does not already hold it.
 */
package com.drarotix.qun.view;

// 让搜索输入框获得焦点
class SearchBarFocusRunnable implements Runnable {
    SearchBarWithBack owner;

    @Override
    public void run() {
        if (!owner.getEditTextOf().hasFocus()) {
            owner.getEditTextOf().requestFocus();
        }
    }
}
