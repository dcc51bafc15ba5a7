package com.drarotix.qun.activity.photo;

import com.drarotix.qun.activity.photo.model.IPhotoWorkCorrectPage;

/**
 * Written from its callers (the tree has no file for it): StartActivityUtils.openWeiboPictures
 * opens it for the pictures of homework posts of types 9 and 12 with the picture viewer's extras
 * (index, isMaster, readonly; the pictures through AppStatic) plus "qid", and DragImagePageView asks
 * an IPhotoWorkCorrectPage host whether it is correcting, then shows each picture's corrected copy
 * ("comment_picinfo" big) where there is one. So it is the post's picture viewer in correcting
 * mode; its layout in the tree is empty, so it keeps the viewer's own layout.
 */
public class PhotoWorkCorrectActivity extends DisplayImageBigOfTongzhiZuoyeActivity implements IPhotoWorkCorrectPage {

    @Override
    public boolean isCorrectPage() {
        return true;
    }
}
