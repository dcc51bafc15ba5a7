/*
 * Backs a member picker over the group rows that DbQunMember.getMemberListByRole returns for value
 * 2. load parses those rows into Person objects in members, the list shown and filtered, then
 * copies them into the allMembers snapshot. Both lists share the same objects, so toggling a shown
 * row changes what getSelectedCount, getSelectedIds and the all-selected checks see.
 * setSelectedList must come before load, because selectedGroups is read without a null check. The
 * first group's uid list sets the start state: listed ids are checked and moved first, and an
 * empty list checks everyone.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.content.Context;
import android.text.TextUtils;

import com.drarotix.qun.activity.weibo.personselection.imodel.IModel;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ClassModel implements IModel {

    /**
     * Snapshot set by saveSnapshot and null until load runs. reset, filter and every count read
     * it.
     */
    private List allMembers;
    private ArrayList selectedGroups;
    /**
     * The shown list. filter and reset swap its contents but keep the same object, so the
     * reference returned by getAll stays current.
     */
    private final List members = new ArrayList<>();

    private final Context context;
    private final long qunId;

    public ClassModel(Context context, long qunId) {
        this.context = context;
        this.qunId = qunId;
    }

    @Override
    public void filter(String input) {
        if (TextUtils.isEmpty(input)) {
            reset();
        } else {
            // The search goes to the database, not the in-memory list, so matches arrive as new
            // Person objects that still need merging.
            List<JSONObject> list = DbQunMember.getMemberList(context, AppUtils.getLoginUid(), qunId, input);
            ArrayList<Person> filteredMembers = new ArrayList<>();
            parsePersons(list, filteredMembers);
            // Filtered rows are swapped for the matching snapshot objects so their checked state
            // is kept and toggles reach allMembers; rows not in the snapshot (other roles) are
            // dropped.
            mergeExisting(filteredMembers, allMembers);
            filteredMembers.retainAll(allMembers);
            members.clear();
            members.addAll(filteredMembers);
        }
    }

    private void mergeExisting(List filteredMembers, List allMembers) {
        for (int i = 0; i < filteredMembers.size(); i++) {
            for (int j = 0; j < allMembers.size(); j++) {
                // Rows are matched by remark, which parsePersons fills from the json id field. The
                // first equal remark wins and ends the inner scan.
                if (((Person) filteredMembers.get(i)).getRemark().equals(((Person) allMembers.get(j)).getRemark())) {
                    filteredMembers.set(i, (Person) allMembers.get(j));
                    break;
                }
            }
        }
    }

    @Override
    public String getTitle(int position) {
        // Returns what setAvatarUrl stored, which is the icon_photo field.
        return ((Person) members.get(position)).getAvatarUrl();
    }

    @Override
    public String getSubtitle(int position) {
        // Returns the account field, stored through setRole.
        return ((Person) members.get(position)).getRole();
    }

    @Override
    public String getAvatarUrl(int position) {
        // Returns the role field as text, stored through setPinyin.
        return ((Person) members.get(position)).getPinyin();
    }

    @Override
    public void toggleMember(int position) {
        // Out-of-range positions are ignored. Otherwise the shared Person is flipped, so the
        // snapshot sees the change too.
        if (position < 0 || position >= members.size()) {
            return;
        }
        Person person = (Person) members.get(position);
        if (person != null) {
            person.setChecked(!person.isChecked());
        }
    }

    @Override
    public void load(LoadListener listener) {
        // parsePersons appends to members, which is not cleared first, so a second load adds the
        // rows again.
        List<JSONObject> list = DbQunMember.getMemberListByRole(context, AppUtils.getLoginUid(), qunId, 2);
        parsePersons(list, members);
        // Only the first group's uidList picks this branch, although applySelectionAndSort then
        // walks every group. Sorting runs before saveSnapshot, so the snapshot and any later reset
        // keep preselected members first.
        if (selectedGroups.size() > 0 && ((QunWithSelectedMember) selectedGroups.get(0)).uidList.length > 0) {
            applySelectionAndSort();
        }
        saveSnapshot();
        // selectAll walks allMembers, so it must follow saveSnapshot. With no groups at all,
        // neither branch runs and no member is checked here.
        if (selectedGroups.size() > 0 && ((QunWithSelectedMember) selectedGroups.get(0)).uidList.length == 0) {
            selectAll();
        }
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void saveSnapshot() {
        allMembers = new ArrayList();
        allMembers.addAll(members);
    }

    private void parsePersons(List<JSONObject> list, List filteredMembers) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Person person = new Person();
            JSONObject json = (JSONObject) list.get(i);
            person.setAvatarUrl(SJ.getString(json, "icon_photo"));
            person.setRole(SJ.getString(json, "account"));
            person.setName(SJ.getString(json, "nickname"));
            person.setRemark(SJ.getString(json, "id"));
            person.setPinyin(SJ.getString(json, "role"));
            person.setUserId(parseRole(json));
            filteredMembers.add(person);
        }
    }

    private int parseRole(JSONObject json) {
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric role, which
        // stops load or filter.
        return Integer.parseInt(SJ.getString(json, "role"));
    }

    @Override
    public void setSelectedList(ArrayList selectedList) {
        this.selectedGroups = selectedList;
    }

    // Marks preselected members as checked and moves them to the front of the list
    private void applySelectionAndSort() {
        if (selectedGroups.size() == 0) {
            return;
        }
        for (int i = 0; i < selectedGroups.size(); i++) {
            long[] uidArray = ((QunWithSelectedMember) selectedGroups.get(i)).uidList;
            for (int j = 0; j < uidArray.length; j++) {
                for (int k = 0; k < members.size(); k++) {
                    // The remark is parsed as a long to compare with each uid. Empty remarks are
                    // skipped, and non-numeric ones make Long.parseLong throw. Only the first
                    // member with a matching id is checked.
                    if (!TextUtils.isEmpty(((Person) members.get(k)).getRemark()) && uidArray[j] == Long.parseLong(((Person) members.get(k)).getRemark())) {
                        ((Person) members.get(k)).setChecked(true);
                        break;
                    }
                }
            }
        }
        // Stable split: checked members keep their relative order and move ahead of the rest. For
        // example, [A, B, C] with only C preselected becomes [C, A, B].
        List selected = new ArrayList<>();
        List unselected = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (((Person) members.get(i)).isChecked()) {
                selected.add((Person) members.get(i));
            } else {
                unselected.add((Person) members.get(i));
            }
        }
        members.clear();
        members.addAll(selected);
        members.addAll(unselected);
        selected.clear();
        unselected.clear();
    }

    @Override
    public long[] getSelectedIds() {
        // The array is sized by the checked count in the snapshot and filled in snapshot order. A
        // checked member with an empty remark leaves its slot at 0. When nothing is checked, the
        // result is null, not an empty array.
        int count = getSelectedCount();
        if (count > 0) {
            long[] array = new long[count];
            List<Person> selected = getSelectedPersons();
            for (int i = 0; i < selected.size(); i++) {
                if (!TextUtils.isEmpty(selected.get(i).getRemark())) {
                    array[i] = Long.parseLong(selected.get(i).getRemark());
                }

            }
            selected.clear();
            return array;
        }
        return null;
    }

    private List getSelectedPersons() {
        List<Person> selected = new ArrayList<>();
        for (int i = 0; i < allMembers.size(); i++) {
            Person person = (Person) allMembers.get(i);
            if (person.isChecked()) {
                selected.add(person);
            }
        }
        return selected;
    }

    @Override
    public void applySelection(Selection selection) {
        // Only shown members whose role (held in userId) equals the selection type change, so rows
        // hidden by a filter keep their check.
        for (int i = 0; i < members.size(); i++) {
            Person person = (Person) members.get(i);
            if (selection.getType() == person.getUserId()) {
                person.setChecked(selection.isChecked());
            }
        }
    }

    public int getRoleAt(int position) {
        return ((Person) members.get(position)).getUserId();
    }

    @Override
    public int getSelectionIndex(Selection selection) {
        // Counts shown members with the selection's role rather than finding a position. For
        // example, roles [2, 2, 3] with type 2 give 2, and no match gives 0.
        int index = 0;
        for (int i = 0; i < members.size(); i++) {
            if (getRoleAt(i) == selection.getType()) {
                index = index + 1;
            }
        }
        return index;
    }

    @Override
    public boolean isAllSelected() {
        int count = 0;
        for (int i = 0; i < allMembers.size(); i++) {
            if (((Person) allMembers.get(i)).isChecked()) {
                count = count + 1;
            }
        }
        // An empty snapshot gives 0 == 0, so this returns true.
        return count == allMembers.size();
    }

    @Override
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < allMembers.size(); i++) {
            if (((Person) allMembers.get(i)).isChecked()) {
                count = count + 1;
            }
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        return allMembers.size();
    }

    @Override
    public void selectAll() {
        for (int i = 0; i < allMembers.size(); i++) {
            ((Person) allMembers.get(i)).setChecked(true);
        }
    }

    @Override
    public boolean isEmpty() {
        return allMembers.isEmpty();
    }

    @Override
    public int size() {
        return members.size();
    }

    @Override
    public boolean isSelected(Selection selection) {
        // Counts checked members of the selection's role but compares that count with the whole
        // snapshot size. The result is true only when every member has that role and is checked,
        // or when the snapshot is empty.
        int count = 0;
        for (int i = 0; i < allMembers.size(); i++) {
            Person person = (Person) allMembers.get(i);
            if (selection.getType() == person.getUserId() && person.isChecked()) {
                count = count + 1;
            }
        }
        return count == allMembers.size();
    }

    @Override
    public void deselectAll() {
        for (int i = 0; i < allMembers.size(); i++) {
            ((Person) allMembers.get(i)).setChecked(false);
        }
    }

    @Override
    public List getAll() {
        return members;
    }


    @Override
    public void reset() {
        // Restores the full list in snapshot order, which after load keeps preselected members
        // first.
        members.clear();
        members.addAll(allMembers);
    }

    @Override
    public String getName(int position) {
        return ((Person) members.get(position)).getName();
    }
}
