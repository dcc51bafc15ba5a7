/*
 * Turns a search response into the flat list that the search screen shows. The response is an
 * array of result groups. parseDataList sends each group by its "type" to a parser, and that
 * parser appends one row object per element of the group's "data_list" to searchInfo.groupList.
 * After a group's rows are added, a title section may be inserted in front of them. In modes 1 and
 * 2, either a "more" section or a line section is then appended after them. The title and "more"
 * sections take their order and text from the type of the group's rows. The fields hasTitle,
 * hasMultipleSources and searchMode steer these choices across all groups of one call.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.utils;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;
import com.drarotix.qun.activity.search.globalsearch.model.SearchUserBean;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CoursePublisherSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CourseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.LineSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.MoreSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.QunSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.RizhiSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.TitleSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.UnknownSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.UserSearchData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataParser {

    /** If a title is already shown, section titles are only added when there are several groups */
    public boolean hasTitle;

    /** True when the response holds more than one result group */
    public boolean hasMultipleSources;

    /** 1: single mode (courses skipped); 1 or 2: each group ends with a 'more' or line section */
    public int searchMode;

    /**
     * Used to resolve section-title string resources and passed to CourseSearchData.fromJson.
     */
    private final Context context;

    /**
     * hasTitle starts as false, so set it before parsing if the screen already shows a title.
     */
    public DataParser(Context context, int mode) {
        this.context = context;
        this.searchMode = mode;
    }

    public boolean isSingleMode() {
        return searchMode == 1;
    }

    public boolean isExpandable() {
        return searchMode == 1 || searchMode == 2;
    }

    /**
     * Rows are appended to searchInfo.groupList and the list is never cleared here, so calling
     * this twice adds to the list. hasMultipleSources is only updated when arr is non-empty;
     * otherwise the previous value is kept. Group type 1 goes to users, 3, 4, 7 and 8 to quns, 2
     * to rizhi, and any other type to the unknown parser. Type 6 (courses) is skipped in single
     * mode, and type 5 (publishers) is skipped unless showPublisher is true.
     */
    public void parseDataList(SearchInfo searchInfo, JSONArray arr, boolean showPublisher) {
        if (T.isNonEmptyJsonArray(arr)) {
            hasMultipleSources = arr.length() > 1;
            for (int i = 0, size = arr.length(); i < size; i++) {
                final JSONObject unit = arr.optJSONObject(i);
                // A group without "type" gets -1 and ends up in parseUnknown.
                final int type = SJ.getIntByKeys(unit, -1, "type");
                switch (type) {
                    case 1:
                        parseUsers(searchInfo, unit);
                        break;
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                        parseQuns(searchInfo, unit);
                        break;
                    case 6:
                        if (!isSingleMode()) {
                            parseCourses(searchInfo, unit);
                        }
                        break;
                    case 2:
                        parseRizhi(searchInfo, unit);
                        break;
                    case 5:
                        if (showPublisher) {
                            parsePublishers(searchInfo, unit);
                        }
                        break;
                    default:
                        parseUnknown(searchInfo, unit);
                        break;
                }
            }
        }
    }

    /**
     * After a parser has added rows the list is non-empty, so the line is always appended then.
     */
    private void addLineSection(SearchInfo info) {
        if (T.isNonEmptyArrayList(info.groupList)) {
            LineSectionSearchData section = new LineSectionSearchData();
            info.groupList.add(section);
        }
    }

    /**
     * index is the group's last data row. Its type becomes the section order, so startByType can
     * open the matching full search. The title is a shared prefix resource followed by the group
     * name. For example, five quns from a group of type "3" are typed 52, so the section gets
     * order 52 and the prefix plus str_auto_0458. Cases 53, 56 and 54 all use the same group name.
     */
    private void addMoreSection(int index, SearchInfo info) {
        if (T.isNonEmptyArrayList(info.groupList)) {
            BaseSectionSearchData section = new MoreSectionSearchData();
            BaseSearchData moreData = info.groupList.get(index);
            section.order = moreData.type;
            switch (section.order) {
                case 52:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.str_auto_0458);
                    break;

                case 53:
                case 56:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.XNW_ClassQunMsgImproveActivity_3);
                    break;

                case 54:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.XNW_ClassQunMsgImproveActivity_3);
                    break;

                case 50:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.org_course);
                    break;

                case 51:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.course_publisher);
                    break;

                case 101:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.text_rizhi);
                    break;

                case 55:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.str_auto_0459);
                    break;

                default:
                    section.sectionTitle = context.getString(R.string.XNW_JournalDetailActivity_42)
                            + context.getString(R.string.qr_unknown);
                    break;
            }

            info.groupList.add(section);
        }
    }

    /**
     * index is where the group's first row sits, so the title is inserted in front of the group.
     * For example, with hasTitle true and one group, no title is added; with hasTitle true and two
     * groups, a title is added.
     */
    private void addTitleSection(int index, SearchInfo info) {
        boolean addTitle = !hasTitle || hasMultipleSources;
        // A total of 1 suppresses the title even when several groups would otherwise call for one.
        if (info.total == 1) {
            addTitle = false;
        }

        if (T.isNonEmptyArrayList(info.groupList) && addTitle) {
            BaseSectionSearchData section = new TitleSectionSearchData();
            BaseSearchData moreData = info.groupList.get(index);
            section.order = moreData.type;
            switch (section.order) {
                case 52:
                    section.sectionTitle = context.getString(R.string.str_auto_0458);
                    break;

                case 53:
                case 56:
                    // Rows typed 53 or 56 only get a title when info.offset is 1. Otherwise the
                    // method returns without inserting anything.
                    if (info.offset == 1) {
                        section.sectionTitle = context.getString(R.string.XNW_ClassQunMsgImproveActivity_3);
                    } else {
                        return;
                    }
                    break;

                case 54:
                    section.sectionTitle = context.getString(R.string.XNW_ClassQunMsgImproveActivity_3);
                    break;

                case 50:
                    section.sectionTitle = context.getString(R.string.org_course);
                    break;

                case 51:
                    section.sectionTitle = context.getString(R.string.course_publisher);
                    break;

                case 101:
                    section.sectionTitle = context.getString(R.string.text_rizhi);
                    break;

                case 55:
                    section.sectionTitle = context.getString(R.string.str_auto_0459);
                    break;

                default:
                    section.sectionTitle = context.getString(R.string.qr_unknown);
                    break;
            }

            // Inserting at index moves the group's rows down one place. Parsers compute lastIndex
            // only after this call, so it still points at the last data row.
            info.groupList.add(index, section);
        }
    }

    /**
     * Names the list by its first element's type, using the same names as addTitleSection but
     * without the offset rule. Returns null when the list is null or empty.
     */
    public static String getSectionTitle(Context context, SearchInfo info) {
        if (T.isNonEmptyArrayList(info.groupList)) {
            BaseSearchData item = info.groupList.get(0);
            switch (item.type) {
                case 52:
                    return context.getString(R.string.str_auto_0458);

                case 53:
                case 56:
                    return context.getString(R.string.XNW_ClassQunMsgImproveActivity_3);

                case 54:
                    return context.getString(R.string.XNW_ClassQunMsgImproveActivity_3);

                case 50:
                    return context.getString(R.string.org_course);

                case 51:
                    return context.getString(R.string.course_publisher);

                case 101:
                    return context.getString(R.string.text_rizhi);

                case 55:
                    return context.getString(R.string.str_auto_0459);

                default:
                    return context.getString(R.string.qr_unknown);
            }

        }

        return null;
    }

    private void parseUsers(SearchInfo searchInfo, JSONObject item) {
        JSONArray arr = item.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(arr)) {
            // count is the list size before this group is added, which is the position of the
            // group's first row and therefore where its title goes.
            int count = searchInfo.groupList.size();
            for (int i = 0, size = arr.length(); i < size; i++) {
                final JSONObject obj = arr.optJSONObject(i);
                UserSearchData unit = new UserSearchData();
                unit.searchUser = new SearchUserBean();
                SearchUserBean.parse2(unit.searchUser, obj);
                searchInfo.groupList.add(unit);
            }

            addTitleSection(count, searchInfo);
            if (isExpandable()) {
                // The group's "total" defaults to 0. A value above 3 appends a "more" section;
                // otherwise a line is appended. For example, total 7 gives "more", while total 3
                // or a missing total gives a line.
                final int total = SJ.getIntByKeys(item, 0, "total");
                final int lastIndex = searchInfo.groupList.size() - 1;
                if (total > 3) {
                    addMoreSection(lastIndex, searchInfo);
                } else {
                    addLineSection(searchInfo);
                }
            }
        }
    }

    private void parseQuns(SearchInfo searchInfo, JSONObject item) {
        final JSONArray arr = item.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(arr)) {
            final int count = searchInfo.groupList.size();
            for (int i = 0, size = arr.length(); i < size; i++) {
                JSONObject obj = arr.optJSONObject(i);
                QunSearchData unit = new QunSearchData();
                // the group's type decides the view type of each qun in it
                final String type = SJ.getStringByKeys("3", item, "type");
                if ("7".equals(type)) {
                    unit.type = hasMultipleSources ? 53 : 54;
                } else if ("8".equals(type)) {
                    unit.type = 56;
                } else {
                    unit.type = 52;
                }

                QunSearchData.fromJson(unit, obj);
                searchInfo.groupList.add(unit);
            }

            addTitleSection(count, searchInfo);
            if (isExpandable()) {
                final int total = SJ.getIntByKeys(item, 0, "total");
                final int lastIndex = searchInfo.groupList.size() - 1;
                if (total > 3) {
                    addMoreSection(lastIndex, searchInfo);
                } else {
                    addLineSection(searchInfo);
                }
            }
        }
    }

    private void parseCourses(SearchInfo searchInfo, JSONObject item) {
        final JSONArray arr = item.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(arr)) {
            final int count = searchInfo.groupList.size();
            for (int i = 0, size = arr.length(); i < size; i++) {
                final JSONObject obj = arr.optJSONObject(i);
                final CourseSearchData unit = new CourseSearchData();
                // Unlike the other row parsers, course parsing needs the context.
                CourseSearchData.fromJson(context, unit, obj);
                searchInfo.groupList.add(unit);
            }

            addTitleSection(count, searchInfo);
            if (isExpandable()) {
                final int total = SJ.getIntByKeys(item, 0, "total");
                final int lastIndex = searchInfo.groupList.size() - 1;
                if (total > 3) {
                    addMoreSection(lastIndex, searchInfo);
                } else {
                    addLineSection(searchInfo);
                }
            }
        }
    }

    private void parseRizhi(SearchInfo searchInfo, JSONObject item) {
        final JSONArray arr = item.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(arr)) {
            final int count = searchInfo.groupList.size();
            for (int i = 0, size = arr.length(); i < size; i++) {
                JSONObject obj = arr.optJSONObject(i);
                RizhiSearchData unit = new RizhiSearchData();
                unit.setJournalJson(obj);
                searchInfo.groupList.add(unit);
            }

            addTitleSection(count, searchInfo);
            if (isExpandable()) {
                final int total = SJ.getIntByKeys(item, 0, "total");
                final int lastIndex = searchInfo.groupList.size() - 1;
                if (total > 3) {
                    addMoreSection(lastIndex, searchInfo);
                } else {
                    addLineSection(searchInfo);
                }
            }
        }
    }

    private void parsePublishers(SearchInfo searchInfo, JSONObject item) {
        final JSONArray arr = item.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(arr)) {
            final int count = searchInfo.groupList.size();
            for (int i = 0, size = arr.length(); i < size; i++) {
                final JSONObject obj = arr.optJSONObject(i);
                final CoursePublisherSearchData unit = new CoursePublisherSearchData();
                CoursePublisherSearchData.fromJson(unit, obj);
                searchInfo.groupList.add(unit);
            }

            addTitleSection(count, searchInfo);
            if (isExpandable()) {
                final int total = SJ.getIntByKeys(item, 0, "total");
                final int lastIndex = searchInfo.groupList.size() - 1;
                if (total > 3) {
                    addMoreSection(lastIndex, searchInfo);
                } else {
                    addLineSection(searchInfo);
                }
            }
        }
    }

    /**
     * Adds one blank placeholder per element without reading the element. No "more" or line
     * section follows, whatever the mode.
     */
    private void parseUnknown(SearchInfo searchInfo, JSONObject item) {
        final JSONArray arr = item.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(arr)) {
            final int count = searchInfo.groupList.size();
            for (int i = 0, size = arr.length(); i < size; i++) {
                final UnknownSearchData unit = new UnknownSearchData();
                searchInfo.groupList.add(unit);
            }

            addTitleSection(count, searchInfo);
        }
    }
}
