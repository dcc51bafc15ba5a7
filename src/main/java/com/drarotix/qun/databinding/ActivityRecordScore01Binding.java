/*
 * Wraps the view tree inflated from activity_record_score01 in a binding whose fifteen public
 * final fields point at its child views. Both inflate overloads inflate the layout and delegate to
 * bind, which can also be called on a root built elsewhere. bind looks up each id in turn, from
 * clear_re_recode_btn through vMasker, and constructs the binding only once every lookup has
 * succeeded. The first id that finds nothing stops the walk and raises a NullPointerException
 * naming it. The root itself is cast to RelativeLayout rather than looked up.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.MySetItemView;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityRecordScore01Binding implements androidx.viewbinding.ViewBinding {

    /**
     * Private, and surfaced only through getRoot, which returns it typed as RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final Button clearReRecodeBtn;

    public final LinearLayout dateLayout;

    public final TextView dateTxt;

    public final MySetItemView evaluationLayout;

    public final XnwEditText nameEdt;

    public final Button reRecodeBtn;

    public final Button recodeBtn;

    public final ImageView rightImage;

    public final MySetItemView sendLayout;

    public final LinearLayout subjectLayout;

    public final TextView subjectTxt;

    /**
     * Found by its own id among the root's descendants, so it is a different view from rootView.
     */
    public final RelativeLayout topLayout;

    public final LinearLayout typeLayout;

    public final TextView typeTxt;

    public final View vMasker;

    /**
     * Reached only from bind, with every argument already checked for null, so callers may use
     * each field without a null test.
     */
    private ActivityRecordScore01Binding(
            RelativeLayout rootView,
            Button clearReRecodeBtn,
            LinearLayout dateLayout,
            TextView dateTxt,
            MySetItemView evaluationLayout,
            XnwEditText nameEdt,
            Button reRecodeBtn,
            Button recodeBtn,
            ImageView rightImage,
            MySetItemView sendLayout,
            LinearLayout subjectLayout,
            TextView subjectTxt,
            RelativeLayout topLayout,
            LinearLayout typeLayout,
            TextView typeTxt,
            View vMasker
    ) {
        this.rootView = rootView;
        this.clearReRecodeBtn = clearReRecodeBtn;
        this.dateLayout = dateLayout;
        this.dateTxt = dateTxt;
        this.evaluationLayout = evaluationLayout;
        this.nameEdt = nameEdt;
        this.reRecodeBtn = reRecodeBtn;
        this.recodeBtn = recodeBtn;
        this.rightImage = rightImage;
        this.sendLayout = sendLayout;
        this.subjectLayout = subjectLayout;
        this.subjectTxt = subjectTxt;
        this.topLayout = topLayout;
        this.typeLayout = typeLayout;
        this.typeTxt = typeTxt;
        this.vMasker = vMasker;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityRecordScore01Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflater has no container from which to build layout params
        // for the layout's root element.
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityRecordScore01Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, when given, supplies layout params while attachToRoot stays false. Attaching
        // happens in the next step only when requested, and a true flag with a null parent fails
        // at addView.
        final View root = inflater.inflate(R.layout.activity_record_score01, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecordScore01Binding bind(@NonNull View view) {
        int id;
        // Each failed lookup breaks out of this block and leaves id set to the id just tried, so
        // the code after the block can report it.
        missingId: {
            id = R.id.clear_re_recode_btn;
            Button clearReRecodeBtn = ViewBindings.findChildViewById(view, id);
            if (clearReRecodeBtn == null) {
                break missingId;
            }

            id = R.id.date_layout;
            LinearLayout dateLayout = ViewBindings.findChildViewById(view, id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.date_txt;
            TextView dateTxt = ViewBindings.findChildViewById(view, id);
            if (dateTxt == null) {
                break missingId;
            }

            id = R.id.evaluation_layout;
            MySetItemView evaluationLayout = ViewBindings.findChildViewById(view, id);
            if (evaluationLayout == null) {
                break missingId;
            }

            id = R.id.name_edt;
            // The generic lookup takes its type from this assignment, so a view of a class other
            // than XnwEditText under this id fails with ClassCastException rather than reaching
            // the null check.
            XnwEditText nameEdt = ViewBindings.findChildViewById(view, id);
            if (nameEdt == null) {
                break missingId;
            }

            id = R.id.re_recode_btn;
            Button reRecodeBtn = ViewBindings.findChildViewById(view, id);
            if (reRecodeBtn == null) {
                break missingId;
            }

            id = R.id.recode_btn;
            Button recodeBtn = ViewBindings.findChildViewById(view, id);
            if (recodeBtn == null) {
                break missingId;
            }

            id = R.id.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(view, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.send_layout;
            MySetItemView sendLayout = ViewBindings.findChildViewById(view, id);
            if (sendLayout == null) {
                break missingId;
            }

            id = R.id.subject_layout;
            LinearLayout subjectLayout = ViewBindings.findChildViewById(view, id);
            if (subjectLayout == null) {
                break missingId;
            }

            id = R.id.subject_txt;
            TextView subjectTxt = ViewBindings.findChildViewById(view, id);
            if (subjectTxt == null) {
                break missingId;
            }

            id = R.id.top_layout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(view, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.type_layout;
            LinearLayout typeLayout = ViewBindings.findChildViewById(view, id);
            if (typeLayout == null) {
                break missingId;
            }

            id = R.id.type_txt;
            TextView typeTxt = ViewBindings.findChildViewById(view, id);
            if (typeTxt == null) {
                break missingId;
            }

            id = R.id.vMasker;
            View vMasker = ViewBindings.findChildViewById(view, id);
            if (vMasker == null) {
                break missingId;
            }

            // The first argument is the root view cast to RelativeLayout. A root of another type
            // throws ClassCastException before construction.
            return new ActivityRecordScore01Binding((RelativeLayout) view, clearReRecodeBtn, dateLayout, dateTxt, evaluationLayout, nameEdt, reRecodeBtn, recodeBtn, rightImage, sendLayout, subjectLayout, subjectTxt, topLayout, typeLayout, typeTxt, vMasker);
        }
        // For example, if type_txt is missing, the 13 lookups before it have passed and id equals
        // R.id.type_txt, so the message ends with that entry's full resource name. vMasker is
        // never checked.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
