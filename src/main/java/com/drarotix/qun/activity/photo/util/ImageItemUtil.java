/*
 * Builds ImageItems from a path or an XImageData and looks items up in untyped lists by image id.
 * Items from server data get an id made from the data's hash and the current time, and their path
 * is a thumbnail url. Local items use the MediaStore id when one is found and the path otherwise.
 * The find and contains methods compare only ids, so a path matches only items whose id fell back
 * to that path.
 */
package com.drarotix.qun.activity.photo.util;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.ArrayList;

public final class ImageItemUtil {

    public static ImageItem fromPath( final String path ) {
        // Returns null for any path that ValueUtil.isNotEmpty rejects.
        if ( !ValueUtil.isNotEmpty( path ) ) {
            return null;
        }
        return fromImageData( new XImageData( path ) );
    }

    /**
     * Linear scan that returns the first item whose id equals id; every element must be an
     * ImageItem with a non-null id.
     */
    public static ImageItem findByPath( final ArrayList list, final String id ) {
        for ( int ii = 0, len = list.size(); ii < len; ii++ ) {
            final ImageItem item = (ImageItem) list.get( ii );
            if ( item.getImageId().equals( id ) ) {
                return item;
            }
        }
        return null;
    }

    public static ImageItem findSameItem( final ArrayList list, final ImageItem item ) {
        return findByPath( list, item.getImageId() );
    }

    public static boolean containsItem( final ArrayList list, final ImageItem item ) {
        return containsPath( list, item.getImageId() );
    }

    public static boolean containsPath( final ArrayList list, final String id ) {
        for ( int ii = 0, len = list.size(); ii < len; ii++ ) {
            final ImageItem item = (ImageItem) list.get( ii );
            if ( item.getImageId().equals( id ) ) {
                return true;
            }
        }
        return false;
    }

    public static ImageItem fromImageData( final XImageData data ) {
        final ImageItem item = new ImageItem();
        if ( data.hasApi() ) {
            // The time part makes each call produce a new id, so two items built from the same
            // data never match in findSameItem.
            final String imageid = data.hashCode() + "," + System.currentTimeMillis();
            item.setImageId( imageid );
            item.parseJson( data.getApi() );
            // The path is the thumbnail url read from the parsed JSON, and no degree is set on
            // this branch.
            item.setImagePath( WeiboItem.getThumbPicUrl( item.getJson() ) );
        } else {
            // When MediaStore has no id for the file, the path itself becomes the id.
            final String mediID = ImageUtils.queryMediaIdByPath( Xnw.getInstance(), data.getPath() );
            item.setImageId( mediID != null ? mediID : data.getPath() );
            item.setImagePath( data.getPath() );
            item.setDegree( data.getUserDegree() );
        }
        return item;
    }

}
