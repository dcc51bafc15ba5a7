/*
 * Declares an empty Holder subtype and a click listener whose onClick has an empty body.
 */
package com.drarotix.qun.weiboviewholder;

import android.view.View;

public class WeiboItemImageHolder extends WeiboItemBaseModle {
	public static class Holder extends BaseHolder {
	}


    // (the first commit's anonymous class WeiboItemImageHolder$1)
    static class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
