/*
 * Handles a click on a row of FileItemAdapterDelegateBK. Its holder, delegate, item and index
 * fields must be set before any click. A document opens if it is downloaded and is downloaded
 * otherwise. A paper shows a toast when the delegate's flag is false and the paper is unavailable.
 * Otherwise it records the paper and holder on the delegate and opens a URL built from the paper
 * URL, the delegate's text, and "&course_id=" with the course id.
 */
package com.drarotix.qun.activity.live.detail.fileadapter;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Document;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.utils.StartActivityUtils;

class FileItemAdapterDelegateBK$1 implements View.OnClickListener {
    FileItemAdapterDelegateBK.ItemViewHolder holder;
    FileItemAdapterDelegateBK delegate;
    Object item;
    int index;

    @Override
    public void onClick(View v) {
        if (item instanceof Document) {
            if (FileUtils.isDownloaded(((Document) item).getUrl(), ((Document) item).getName()))
                StartActivityUtils.openFile(delegate.context, ((Document) item).getUrl(), ((Document) item).getName(), ((Document) item).getSize());
            else
                StartActivityUtils.downloadFile(delegate.context, ((Document) item).getName(), ((Document) item).getUrl(),
                        ((Document) item).getSize(), delegate.position);
        } else if (item instanceof Paper) {
            if (!delegate.flag && !((Paper) item).isAvailable()) {
                Xnw.showToast(delegate.context, R.string.str_cannot_exercise, false);
            } else {
                delegate.paper = (Paper) item;
                delegate.holder = holder;
                // Example: the URL "u?a=1", the text "&x=2" and the course id 7 give
                // "u?a=1&x=2&course_id=7".
                LiveCourseUtils.openPaper(delegate.context, ((Paper) item).getUrl() + "" + delegate.text + "&course_id=" + ((Paper) item).getCourseId(),
                        delegate.position, index, ((Paper) item).isOwner(), ((Paper) item).isSubmitted());
            }
        }
    }
}
