package com.drarotix.qun.activity.chat.emotion.emoji.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.drarotix.qun.activity.chat.emotion.emoji.data.PageEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;

import java.util.ArrayList;

/**
 * Pager adapter over the pages of all emoticon sets, one set after the other.
 */
public class PageSetAdapter extends PagerAdapter {

    private final ArrayList<PageSetEntity> pageSetEntityList = new ArrayList<>();

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        add(pageSetEntityList.size(), pageSetEntity);
    }

    public void add(int index, PageSetEntity pageSetEntity) {
        if (pageSetEntity == null) {
            return;
        }
        pageSetEntityList.add(index, pageSetEntity);
    }

    /** The index of the set's first page in the whole pager. */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        if (pageSetEntity == null) {
            return 0;
        }
        int startPosition = 0;
        for (PageSetEntity entity : pageSetEntityList) {
            if (entity.getPageSetId().equals(pageSetEntity.getPageSetId())) {
                return startPosition;
            }
            startPosition += entity.getPageCount();
        }
        return startPosition;
    }

    public PageEntity getPageEntity(int position) {
        for (PageSetEntity pageSetEntity : pageSetEntityList) {
            if (position < pageSetEntity.getPageCount()) {
                return (PageEntity) pageSetEntity.getPageEntityList().get(position);
            }
            position -= pageSetEntity.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity pageSetEntity : pageSetEntityList) {
            count += pageSetEntity.getPageCount();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageEntity pageEntity = getPageEntity(position);
        View view = pageEntity == null ? null : pageEntity.instantiateItem(container, position, pageEntity);
        if (view == null) {
            view = new View(container.getContext());
        }
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
