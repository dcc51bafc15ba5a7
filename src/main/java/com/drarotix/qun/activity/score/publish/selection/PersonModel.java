/*
 * Fetches the people for a question and report pair, keeps them in pinyin order, filters them by
 * search keyword and holds one selection. load starts a StudentTask whose success callback parses
 * user_list into persons, sorts it, snapshots it into allPersons and then notifies the listener.
 * Later filtering rebuilds persons from that snapshot. Every positional accessor reads persons, so
 * positions refer to the currently filtered list, while the selection is held as an object
 * reference that survives re-filtering.
 */
package com.drarotix.qun.activity.score.publish.selection;

import android.app.Activity;
import android.content.Context;

import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.create.PinyinCommonComparator;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersonModel implements IModel {

    /**
     * Visible list; getAll returns this same instance, so the adapter sees filter results without
     * fetching again.
     */
    private final List persons = new ArrayList();
    private final long questionId;
    private final long reportId;
    /**
     * The selected Person by reference; isSelected compares by identity, so it still matches after
     * filtering shifts positions.
     */
    private Object selected;
    /**
     * Unfiltered snapshot; it stays null until the first successful load, which makes filtering do
     * nothing before then.
     */
    private List allPersons;
    private LoadListener listener;
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The snapshot is taken after sorting, so filtered results keep pinyin order, because
            // filtering walks allPersons in sequence.
            parsePersons(json);
            sortByPinyin();
            copyAll();

            if(listener != null) {
                listener.onLoaded(persons);
            }
        }
    };

    public PersonModel(long questionId, long reportId) {
        this.questionId = questionId;
        this.reportId = reportId;
    }

    private void copyAll() {
        allPersons = new ArrayList();
        allPersons.addAll(persons);
    }

    /**
     * Rebuilds persons from allPersons. A person is kept if the upper-cased keyword occurs in the
     * stored pinyin, in the name, or in the pinyin PingYinUtil derives from the name. A person
     * with empty pinyin is dropped whatever the name. Example: keyword "zh" becomes "ZH" and keeps
     * pinyin "ZHANGSAN"; an empty keyword keeps everyone whose pinyin is non-empty.
     */
    private void filterPersons(final String keywords) {
        // Without a snapshot, persons is left untouched.
        if (allPersons != null && allPersons.size() > 0) {
            persons.clear();
            for (int i = 0; i < allPersons.size(); i++) {
                final Person person = (Person) allPersons.get(i);
                if (person != null) {
                    final String pinyin = person.pinyin;
                    if (ValueUtil.isNotEmpty(pinyin)) {
                        final String upperCase = keywords.toUpperCase(Locale.US);
                        if (pinyin.contains(upperCase)) {
                            persons.add(person);
                        } else {
                            final String name = person.name;
                            if (name != null) {
                                if (name.contains(upperCase)) {
                                    persons.add(person);
                                } else if (PingYinUtil.getPingYin(name).toUpperCase(Locale.US).contains(upperCase)) {
                                    persons.add(person);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one Person per non-empty object in user_list. A missing or empty array adds nothing,
     * and the list is not cleared first.
     */
    private void parsePersons(JSONObject json) {
        final JSONArray arr = json.optJSONArray("user_list");
        if (ValueUtil.isNonEmptyJsonArray(arr)) {
            for (int i = 0; i < arr.length(); i++) {
                final JSONObject jo = arr.optJSONObject(i);
                if (ValueUtil.isNonEmptyJsonObject(jo)) {
                    final Person person = new Person();
                    person.uid = SafeJson.getLong(jo, "id");
                    person.icon = SafeJson.getString(jo, "icon");
                    person.name = SafeJson.getString(jo, "name");
                    person.account = SafeJson.getString(jo, "account");
                    person.pinyin = SafeJson.getString(jo, "pinyin");
                    persons.add(person);
                }
            }
        }
    }

    private void sortByPinyin() {
        final PinyinCommonComparator pinyinComparator = new PinyinCommonComparator();
        Collections.sort(persons, pinyinComparator);
    }

    @Override
    public void filter(String lowerCase) {
        filterPersons(lowerCase);
    }

    @Override
    public String getIcon(int i) {
        // Positions at or past the end yield an empty string; the other string accessors follow
        // the same rule.
        if (ValueUtil.isNonEmptyList(persons) && i < persons.size()) {
            Person p = (Person) persons.get(i);
            return p.icon;
        }
        return "";
    }

    @Override
    public String getAccount(int i) {
        if (ValueUtil.isNonEmptyList(persons) && i < persons.size()) {
            Person p = (Person) persons.get(i);
            return p.account;
        }
        return "";
    }

    /**
     * Sets both the Person's own flag, which the adapter draws as the check mark, and the
     * reference that isSelected and getSelected read.
     */
    @Override
    public void select(int index) {
        ((Person) persons.get(index)).setSelected(true);
        selected = persons.get(index);
    }

    @Override
    public String getIdentification(int i) {
        if (ValueUtil.isNonEmptyList(persons) && i < persons.size()) {
            Person p = (Person) persons.get(i);
            return p.identification;
        }
        return "";
    }

    @Override
    public void load(Context context, IModel.LoadListener listener) {
        this.listener = listener;
        // The context is cast to Activity, so callers must pass one.
        new StudentTask((Activity) context, workflowListener, questionId, reportId).execute();
    }

    @Override
    public List getAll() {
        return persons;
    }

    @Override
    public String getName(int i) {
        if (ValueUtil.isNonEmptyList(persons) && i < persons.size()) {
            Person p = (Person) persons.get(i);
            return p.name;
        }
        return "";
    }

    @Override
    public int getSize() {
        return persons.size();
    }

    @Override
    public Object getItem(int i) {
        if (ValueUtil.isNonEmptyList(persons) && i < persons.size()) {
            return persons.get(i);
        }
        return null;
    }

    /**
     * Only clears the flag on the previous person; in the presenter's flow the next select call
     * replaces the reference.
     */
    @Override
    public void clearSelection() {
        if (selected != null) {
            ((Person) selected).setSelected(false);
        }
    }

    @Override
    public boolean isSelectionEmpty() {
        return selected == null;
    }

    @Override
    public Object getSelected() {
        return selected;
    }

    @Override
    public void deselect(int index) {
        ((Person) persons.get(index)).setSelected(false);
        selected = null;
    }

    @Override
    public boolean isSelected(int index) {
        // getItem returns null out of range, so the null check keeps an out-of-range position from
        // matching an empty selection.
        return selected != null && selected == getItem(index);
    }

    @Override
    public long getUid(int position) {
        if (ValueUtil.isNonEmptyList(persons) && position < persons.size()) {
            Person p = (Person) persons.get(position);
            return p.uid;
        }
        // 0 doubles as the out-of-range value, and the adapter skips rows that get it.
        return 0l;
    }
}
