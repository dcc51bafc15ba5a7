/*
 * Fills a LinearLayout with recommended course cards built from a list of JSON objects, and
 * toggles a separate title view. setGuessList stores the list and asks showGuessTitle whether
 * there is anything to show. The item count then decides the layout: single cards wrap one item,
 * and double cards pair two consecutive items. Cards are appended with addView, so any children
 * already in the layout stay.
 */
package com.drarotix.qun.activity.classCenter.model.guess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarotix.qun.activity.classCenter.adapter.GuessDoubleHolder;
import com.drarotix.qun.activity.classCenter.adapter.GuessSingleHolder;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.CourseTwoItem;

import java.util.List;

import org.json.JSONObject;

/**
 * 猜你喜欢
 */
public final class GuessMgr {
    private final Context context;
    private final LinearLayout linearLayout;
    private final View viewTitle;
    private List<JSONObject> guessList;

    public GuessMgr(Context context, LinearLayout guessLayout, View guessTitleView) {
        this.context = context;
        this.linearLayout = guessLayout;
        this.viewTitle = guessTitleView;
    }

    /**
     * Shows items i and i+1 in one card, so the list must hold an element at i+1. addTop adds a 20
     * px top margin to separate this card from the one above. If the view has no LayoutParams yet,
     * MATCH_PARENT params are created so the margin can be applied.
     */
    private void doublePic(int i, boolean addTop) {
        GuessDoubleHolder guessDoubleHolder = new GuessDoubleHolder(this.context);
        View indexView = guessDoubleHolder.getItemView();
        if (addTop) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indexView.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.setMargins(0, 20, 0, 0);
            indexView.setLayoutParams(layoutParams);
        }
        linearLayout.addView(indexView);
        CourseTwoItem courseTwoItem = new CourseTwoItem(guessList.get(i), guessList.get(i + 1));
        guessDoubleHolder.bind(courseTwoItem);
    }

    /**
     * Hides the title and returns false for a null or empty list, which stops setGuessList before
     * it calls size().
     */
    private boolean showGuessTitle() {
        if (null == guessList || guessList.size() == 0) {
            viewTitle.setVisibility(View.GONE);
            return false;
        } else {
            viewTitle.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Always takes the first element, which is the only lone item in the 1- and 3-item layouts.
     */
    private void singlePic() {
        GuessSingleHolder guessSingleHolder = new GuessSingleHolder(this.context);
        View indexView = guessSingleHolder.getItemView();
        linearLayout.addView(indexView);
        CourseItem courseItem = new CourseItem(guessList.get(0), 2);
        guessSingleHolder.bind(courseItem);
    }

    public void setGuessList(List<JSONObject> guessList) {
        this.guessList = guessList;
        boolean canShowGuess = showGuessTitle();
        if (canShowGuess) {
            int guessCount = guessList.size();
            // 1 item gives a single card. 2 items give one double card. 3 items give a single card
            // for item 0, then a double for items 1 and 2 with a top margin. 4 items give doubles
            // for (0,1) and (2,3). For any other count the title is shown but no cards are added.
            switch (guessCount) {
                case 1: {
                    singlePic();
                    break;
                }
                case 2: {
                    doublePic(0, false);
                    break;
                }
                case 3: {
                    singlePic();
                    doublePic(1, true);
                    break;
                }
                case 4: {
                    doublePic(0, false);
                    doublePic(2, true);
                    break;
                }
            }
        }
    }
}
