/*
 * Lets the user pick receivers among the members of one qun, read from the local member database,
 * and hands the choice back to the caller as an activity result. onCreate reads the intent extras,
 * adds shortcut header rows that depend on the type extra and on whether the qun is a class qun,
 * loads the members, applies the incoming receiver type and then computes the role counts that
 * fill the count labels, so these steps must keep that order. The selection lives in each
 * UserWithId's selected flag and in selectedMembers, while each shortcut row keeps its 0/1 checked
 * state and its icon as view tags. Header taps select whole roles, per-member changes arrive in
 * onMultiImageClick, which unchecks shortcuts that no longer match, and the confirm button maps
 * the final selection back to a receiver type.
 */
package com.drarotix.qun.activity.weibo;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.selectpeople.UserWithId;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own click, list-item and multi-image listener in bindViews and setupAdapter,
 * so every callback below runs on the main thread against the same shared lists.
 */
public class MemberCommonNoticeHomeworkActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MultiImageView.OnMultiClickListener {

    /**
     * Source of getMyUid, which scopes every member and qun query in this class.
     */
    private Xnw app;

    private ListView listView;

    private XnwProgressDialog progressDialog;

    /**
     * Draws displayedMembers; the activity changes that list and then calls notifyDataSetChanged,
     * never handing the adapter a new list.
     */
    private MemberSelection4TongzhiAdapter adapter;

    /**
     * Read from the "qun_id" extra with -1 as the default; used for the member queries and as the
     * qun id in the returned result.
     */
    private long qunId;

    /**
     * Read from the "qun_type" extra with 0 as the default; only isClassQun reads it.
     */
    private int qunType;

    @Override
    public int getLayoutId() {
        // onCreate sets the layout itself with setContentView, so this value is not what supplies
        // the screen's layout.
        return 0;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        app = ( Xnw ) getApplication();

        // Must come before bindViews and addShortcutHeaders, which look up views in this layout.
        setContentView( R.layout.activity_selection_common_notice_homework );

        HomeDataManager.a( this,app.getMyUid() );

        // Runs first because addShortcutHeaders reads type and receiverType, and loadMembers reads
        // type and qunId.
        readIntentExtras();

        // confirmButton and listView are bound here; applyReceiverType later calls
        // updateConfirmButton and addShortcutHeaders adds rows to listView, so both depend on this
        // step.
        bindViews();

        // Header rows are added before the adapter is set; on older Android releases ListView
        // refuses headers added after setAdapter. This step also creates the count labels that
        // refreshCountViews fills.
        addShortcutHeaders();

        setupAdapter();

        // Fills allMembers and displayedMembers, which applyReceiverType then partitions and
        // reorders.
        loadMembers();

        applyReceiverType();

        // The counts run after applyReceiverType; it only reorders allMembers, so the totals are
        // the same either way, but they must exist before refreshCountViews.
        countAllMembers();

        countSelectedMembers();

        countGuardians();

        countStudents();

        refreshCountViews();

        // In notice mode the shortcut tags are derived again from receiverType and the icons
        // repainted; zuoye rows already got their icon inside addShortcutHeaders.
        if ( "notice".equals( type ) ) {
            if ( isClassQun() ) {
                restoreShortcutStates();
                refreshShortcutIcons();
            } else {
                resetShortcutStates();
                refreshFirstShortcutIcon();
            }
        }

        // One receiver is created and registered here; onDestroy unregisters it, so registration
        // and removal stay paired.
        if ( receiver == null ) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter( Constants.ao );
        registerReceiver( receiver,filter );

        // The dialog stays up until loadQunInfo returns true, either from the posted task below or
        // from MyReceiver.
        progressDialog = new XnwProgressDialog( this,"" );
        progressDialog.show();
        // Posting to the list's message queue delays the qun scan until after onCreate returns,
        // still on the main thread.
        listView.post( new Runnable() {
            @Override
            public void run() {
                final boolean b = loadQunInfo();
                if ( b ) {
                    progressDialog.dismiss();
                }
            }
        } );

        disableAutoFit();
    }

    /**
     * Counts members whose getRole() is 2. This count is the reference that computeReceiverType and
     * syncShortcutsWithSelection compare selections against.
     */
    private void countStudents() {
        // Walks the whole list; with an empty allMembers the count stays 0.
        int studentCount2 = allMembers.size();
        studentCount = 0;
        for ( int i = 0; i < studentCount2; i++ ) {
            if ( allMembers.get( i ).getRole() == 2 ) {
                studentCount++;
            }
        }
    }

    private void countAllMembers() {
        // allMembers has already been filtered by loadMembers, so in class-qun zuoye mode this
        // total equals the number of role-2 members.
        totalCount = allMembers.size();
    }

    /**
     * Besides returning the size, this refreshes the selectedCount field; computeReceiverType
     * relies on that side effect before comparing with totalCount.
     */
    private int countSelectedMembers() {
        selectedCount = selectedMembers.size();
        return selectedCount;
    }

    /**
     * Fills the labels created for the current mode. In class-qun zuoye mode guardianCountView is
     * the number label of the single student row, so it is given studentCount. The last label
     * shows selected over total through the placeholder_slash format, for example 3 and 12.
     */
    private void refreshCountViews() {
        try {
            if ( "notice".equals( type ) ) {
                allCountView.setText( String.valueOf( totalCount ) );
                if ( isClassQun() ) {
                    guardianCountView.setText( String.valueOf( guardianCount ) );
                    studentCountView.setText( String.valueOf( studentCount ) );
                }
            } else if ( "zuoye".equals( type ) ) {
                if ( isClassQun() ) {
                    guardianCountView.setText( String.valueOf( studentCount ) );
                } else {
                    allCountView.setText( String.valueOf( totalCount ) );
                }
            }

            selectedCountView.setText( String.format( getString( R.string.placeholder_slash ),
                    String.valueOf( selectedCount ),
                    String.valueOf( totalCount ) ) );
        } catch ( NullPointerException e ) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        // The adapter is given this activity as its multi-click listener, which routes per-member
        // selection changes into onMultiImageClick.
        adapter = new MemberSelection4TongzhiAdapter( this,displayedMembers );
        adapter.setOnMultiClickListener( this );
        listView.setAdapter( adapter );
    }

    /**
     * Builds the list headers in a fixed order: a non-selectable blank row at position 0, then the
     * shortcut rows starting at position 1, then the non-selectable selected-count row.
     * onItemClick and toggleShortcut depend on this numbering: in class-qun notice mode 1 is all,
     * 2 is parents and 3 is students; zuoye and non-class notice have only row 1.
     */
    private void addShortcutHeaders() {
        final View nullHeader = getLayoutInflater().inflate( R.layout.item_quick_member_selection,null );
        // Adding the row as not selectable keeps it from producing item clicks, so the first
        // shortcut always sits at position 1.
        listView.addHeaderView( nullHeader,null,false );
        if ( "zuoye".equals( type ) ) {
            if ( isClassQun() ) {
                // Class-qun zuoye mode gets one shortcut row; its number label is stored in
                // guardianCountView, which refreshCountViews fills with studentCount.
                zuoyeStudentShortcutView = getLayoutInflater().inflate( R.layout.layout_shortcut,null );
                final TextView shortcutTypeView = zuoyeStudentShortcutView.findViewById(R.id.tv_selection_type);
                guardianCountView = zuoyeStudentShortcutView.findViewById(R.id.tv_member_selection_number);
                guardianCountView.setText( "0" );
                shortcutTypeView.setText( getString( R.string.XNW_NewUserTaskActivity_3 ) );
                listView.addHeaderView( zuoyeStudentShortcutView );
                final ImageView shortcutImageView = zuoyeStudentShortcutView.findViewById(R.id.iv_selection);
                // Each shortcut row carries its ImageView under one tag id and an Integer state
                // under another. Later code casts these tags without null checks, so every
                // shortcut row built here must receive both tags.
                zuoyeStudentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image,shortcutImageView);
                shortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                // The row starts checked only when the incoming receiverType matches it, for
                // example STUDENT for this row.
                int studentShortcutState = 0;
                if ( receiverType == ClassQunReceiverType.STUDENT ) {
                    studentShortcutState = 1;
                    shortcutImageView.setBackgroundResource( R.drawable.img_id_checked );
                }
                zuoyeStudentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,studentShortcutState);
            } else {
                // Non-class zuoye mode gets a single "all" row instead.
                zuoyeAllShortcutView = getLayoutInflater().inflate( R.layout.layout_shortcut,null );
                final TextView shortcutTypeView = zuoyeAllShortcutView.findViewById( R.id.tv_selection_type );
                allCountView = ( TextView ) zuoyeAllShortcutView
                        .findViewById( R.id.tv_member_selection_number );
                allCountView.setText( "0" );
                shortcutTypeView.setText( getString( R.string.XNW_MemberSelection4TongzhiActivity_1 ) );
                listView.addHeaderView( zuoyeAllShortcutView );
                final ImageView shortcutImageView = ( ImageView ) zuoyeAllShortcutView
                        .findViewById( R.id.iv_selection );
                zuoyeAllShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image,shortcutImageView);
                shortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                int allShortcutState = 0;
                if ( receiverType == ClassQunReceiverType.ALL ) {
                    allShortcutState = 1;
                    shortcutImageView.setBackgroundResource( R.drawable.img_id_checked );
                }
                zuoyeAllShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,allShortcutState);
            }
        } else if ( "notice".equals( type ) ) {
            // Class-qun notice mode gets three rows: all, parents and students, at positions 1, 2
            // and 3.
            if ( isClassQun() ) {// 班群 通知
                firstShortcutView = getLayoutInflater().inflate( R.layout.layout_shortcut,null );
                final TextView shortcutTypeView = firstShortcutView.findViewById( R.id.tv_selection_type );
                allCountView = ( TextView ) firstShortcutView.findViewById( R.id.tv_member_selection_number );
                allCountView.setText( "0" );
                shortcutTypeView.setText( getString( R.string.XNW_MemberSelection4TongzhiActivity_1 ) );
                listView.addHeaderView( firstShortcutView );
                // This 0 is overwritten a few lines below by allShortcutState, which decides the
                // row's starting state.
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                final ImageView shortcutImageView = ( ImageView ) firstShortcutView.findViewById( R.id.iv_selection );
                shortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image,shortcutImageView);
                shortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                int allShortcutState = 0;
                if ( receiverType == ClassQunReceiverType.ALL ) {
                    allShortcutState = 1;
                    shortcutImageView.setBackgroundResource( R.drawable.img_id_checked );
                }
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,allShortcutState);

                parentShortcutView = getLayoutInflater().inflate( R.layout.layout_shortcut,null );
                final TextView parentShortcutTypeView = parentShortcutView.findViewById( R.id.tv_selection_type );
                guardianCountView = ( TextView ) parentShortcutView
                        .findViewById( R.id.tv_member_selection_number );
                guardianCountView.setText( "0" );
                parentShortcutTypeView.setText( getString( R.string.str_parents ) );
                listView.addHeaderView( parentShortcutView );
                // Replaced below by parentShortcutState, so the parent row's starting state
                // depends only on receiverType being GUARDIAN.
                parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
                final ImageView parentShortcutImageView = ( ImageView ) parentShortcutView.findViewById( R.id.iv_selection );
                parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image,parentShortcutImageView);
                parentShortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                int parentShortcutState = 0;
                if ( receiverType == ClassQunReceiverType.GUARDIAN ) {
                    parentShortcutState = 1;
                    parentShortcutImageView.setBackgroundResource( R.drawable.img_id_checked );
                }
                parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,parentShortcutState);

                studentShortcutView = getLayoutInflater().inflate( R.layout.layout_shortcut,null );
                final TextView studentShortcutTypeView = studentShortcutView.findViewById( R.id.tv_selection_type );
                studentCountView = ( TextView ) studentShortcutView
                        .findViewById( R.id.tv_member_selection_number );
                studentCountView.setText( "0" );
                studentShortcutTypeView.setText( getString( R.string.str_student ) );
                listView.addHeaderView( studentShortcutView );
                studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                final ImageView studentShortcutImageView = ( ImageView ) studentShortcutView.findViewById( R.id.iv_selection );
                studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image,studentShortcutImageView);
                studentShortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                int studentShortcutState = 0;
                if ( receiverType == ClassQunReceiverType.STUDENT ) {
                    studentShortcutState = 1;
                    studentShortcutImageView.setBackgroundResource( R.drawable.img_id_checked );
                }
                studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,studentShortcutState);
            } else {// 群聊 通知
                // Non-class notice mode has only the "all" row, so only firstShortcutView is set
                // and the parent and student rows stay null.
                firstShortcutView = getLayoutInflater().inflate( R.layout.layout_shortcut,null );
                final TextView shortcutTypeView = firstShortcutView.findViewById( R.id.tv_selection_type );
                allCountView = ( TextView ) firstShortcutView.findViewById( R.id.tv_member_selection_number );
                allCountView.setText( "0" );
                shortcutTypeView.setText( getString( R.string.XNW_MemberSelection4TongzhiActivity_1 ) );
                listView.addHeaderView( firstShortcutView );
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                final ImageView shortcutImageView = ( ImageView ) firstShortcutView.findViewById( R.id.iv_selection );
                shortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image,shortcutImageView);
                shortcutImageView.setBackgroundResource( R.drawable.img_id_not_checked );
                int allShortcutState = 0;
                if ( receiverType == ClassQunReceiverType.ALL ) {
                    allShortcutState = 1;
                    shortcutImageView.setBackgroundResource( R.drawable.img_id_checked );
                }
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,allShortcutState);
            }

        }

        // The last header holds selectedCountView, which refreshCountViews and onMultiImageClick
        // rewrite as selected/total.
        final View header2 = getLayoutInflater().inflate( R.layout.item_member_selection_number,null );
        listView.addHeaderView( header2,null,false );
        selectedCountView = ( TextView ) header2.findViewById( R.id.tv_member_selection_number );
    }

    /**
     * Set only in notice mode; zuoye mode uses zuoyeAllShortcutView or zuoyeStudentShortcutView
     * instead.
     */
    private View firstShortcutView;// 全部

    /**
     * receiverType is replaced only when the extra is present; otherwise the field's STUDENT
     * default stays. The "selected" extra is flattened into selectedIds by appending each entry's
     * array in order, skipping entries whose array is null; two entries holding 5, 7 and 9 give
     * [5, 7, 9].
     */
    private void readIntentExtras() {
        try {
            final Intent param = getIntent();
            if ( param.hasExtra( "receiver_type" ) ) {
                receiverType = ( ClassQunReceiverType ) param
                        .getSerializableExtra( "receiver_type" );
            }
            type = param.getStringExtra( "type" );
            qunId = param.getLongExtra( "qun_id",-1 );
            qunType = param.getIntExtra( "qun_type",0 );

            final ArrayList<QunWithSelectedMember> qws = param
                    .getParcelableArrayListExtra( "selected" );

            selectedIds = new ArrayList<>();
            if ( qws != null ) {
                final int size2 = qws.size();
                for ( int i = 0; i < size2; i++ ) {
                    if ( qws.get( i ).c != null ) {
                        final int size3 = qws.get( i ).c.length;
                        for ( int j = 0; j < size3; j++ ) {
                            selectedIds.add( qws.get( i ).c[j] );
                        }
                    }
                }
            }
        } catch ( final Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Types 2 and 3 take the three-row and role-aware paths throughout this class; every other
     * value, including the default 0, does not.
     */
    private boolean isClassQun() {
        int qType = qunType;
        return qType == 2 || qType == 3;
    }

    /**
     * Every member ends up in exactly one of selectedMembers or unselectedMembers, and its
     * setSelected flag is set to match.
     */
    private void selectGuardians() {
        // Both lists are cleared first so repeated calls do not pile up members; afterwards every
        // member is in exactly one of them.
        selectedMembers.clear();
        unselectedMembers.clear();
        for ( int i = 0; i < allMembers.size(); i++ ) {
            final UserWithId user = allMembers.get( i );
            if ( user.getRole() == 3 ) {
                user.setSelected( true );
                selectedMembers.add( user );
            } else {
                user.setSelected( false );
                unselectedMembers.add( user );
            }
        }
    }

    /**
     * 全选所有成员
     */
    private void selectAllMembers() {
        // Every member is selected, so unselectedMembers is left empty.
        selectedMembers.clear();
        unselectedMembers.clear();
        final int size = allMembers.size();
        for ( int i = 0; i < size; i++ ) {
            final UserWithId user = allMembers.get( i );
            user.setSelected( true );
            selectedMembers.add( user );
        }
    }

    /**
     * Marks members whose id appears in selectedIds, using a nested loop over ids and members. Ids
     * with no matching member are ignored, and a duplicate id only sets the same flag again. Flags
     * are only ever set to true here, so this relies on loadMembers having created every member
     * unselected. With no ids both lists stay empty and no flag changes.
     */
    private void selectPreviouslySelected() {
        selectedMembers.clear();
        unselectedMembers.clear();
        final int sSize = selectedIds.size();
        if ( sSize > 0 ) {
            final int size = allMembers.size();
            for ( int s = 0; s < sSize; s++ ) {
                for ( int i = 0; i < size; i++ ) {
                    final long id = selectedIds.get( s );
                    final long id2 = allMembers.get( i ).getId();
                    final UserWithId m = allMembers.get( i );
                    if ( id == id2 ) {
                        m.setSelected( true );
                    }
                }
            }
            // The split follows the flags, so a member matched by several ids is still added once.
            for ( int i = 0; i < allMembers.size(); i++ ) {
                final UserWithId member = allMembers.get( i );
                if ( member.isSelected() ) {
                    selectedMembers.add( member );
                } else {
                    unselectedMembers.add( member );
                }
            }
        }
    }

    /**
     * Dispatches on receiverType; NONE and any unlisted value fall back to the ids from the
     * intent. A non-empty selection moves to the front: members A (role 3), B and C (role 2) with
     * STUDENT give selected [B, C], unselected [A] and an allMembers order of B, C, A.
     */
    private void applyReceiverType() {
        selectedMembers.clear();
        if ( ClassQunReceiverType.ALL == receiverType ) {
            selectAllMembers();
        } else if ( ClassQunReceiverType.STUDENT_GUARDIAN == receiverType ) {
            selectStudentsAndGuardians();
        } else if ( ClassQunReceiverType.GUARDIAN == receiverType ) {
            selectGuardians();
        } else if ( ClassQunReceiverType.STUDENT == receiverType ) {
            selectStudents();
        } else {
            selectPreviouslySelected();
        }

        // With an empty selection the order from loadMembers is kept and displayedMembers is left
        // as it was.
        if ( !selectedMembers.isEmpty() ) {
            allMembers.clear();
            allMembers.addAll( selectedMembers );
            allMembers.addAll( unselectedMembers );
            displayedMembers.clear();
            displayedMembers.addAll( allMembers );
        }

        // Repaints the list and enables the confirm button only if something ended up selected.
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Called only in class-qun notice mode, the one mode where the parent and student rows exist.
     * Rows not named in a branch keep the state addShortcutHeaders gave them.
     */
    private void restoreShortcutStates() {
        if ( ClassQunReceiverType.ALL == receiverType ) {
            firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
        } else if ( ClassQunReceiverType.STUDENT_GUARDIAN == receiverType ) {
            parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
            studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
        } else if ( ClassQunReceiverType.GUARDIAN == receiverType ) {
            parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
        } else if ( ClassQunReceiverType.STUDENT == receiverType ) {
            studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
        } else {
            firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
            parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
            studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
        }
    }

    /**
     * Non-class notice mode has only the "all" row, so only its state is set.
     */
    private void resetShortcutStates() {
        if ( ClassQunReceiverType.ALL == receiverType ) {
            firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
        } else {
            firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
        }
    }

    /**
     * Same split as selectGuardians, keyed on getRole() == 2.
     */
    private void selectStudents() {
        selectedMembers.clear();
        unselectedMembers.clear();
        for ( int i = 0; i < allMembers.size(); i++ ) {
            final UserWithId user = allMembers.get( i );
            if ( user.getRole() == 2 ) {
                user.setSelected( true );
                selectedMembers.add( user );
            } else {
                user.setSelected( false );
                unselectedMembers.add( user );
            }
        }
    }

    /**
     * Typing here narrows the list; clearing it restores the full, selection-sorted list.
     */
    private EditText searchEditText;

    /**
     * The title text changes only for class-qun zuoye mode. The select-all checkbox is hidden, so
     * whole-role selection is done only through the shortcut rows. The close button clears the
     * search text, which triggers the watcher below.
     */
    private void bindViews() {
        final TextView titleView = ( TextView ) findViewById( R.id.tv_cancel );
        if ( ( isClassQun() ) && ( "zuoye".equals( type ) ) ) {
            titleView.setText( R.string.str_choice_stu );
        }
        confirmButton = ( Button ) findViewById( R.id.qedingbtn );
        confirmButton.setOnClickListener( this );

        final View cb = findViewById( R.id.cb_select_all );
        cb.setVisibility( View.GONE );

        listView = ( ListView ) findViewById( R.id.lv_qun );
        listView.setOnItemClickListener( this );

        final Button btn_close = ( Button ) findViewById( R.id.btn_qun_close );
        btn_close.setOnClickListener( this );
        TouchUtil.setDelegate( this, btn_close );

        searchEditText = ( EditText ) findViewById( R.id.et_search_text );
        searchEditText.setOnClickListener( this );
        searchEditText.addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count,
                    int after ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {
                // Whitespace-only input counts as empty.
                final String text = s.toString().trim();
                // Empty text first filters with "" and then sortMembersBySelection replaces
                // displayedMembers with every member, selected ones first.
                if ( text.length() == 0 ) {
                    searchState = STATE_DEFAULT;
                    filterByKeyword( text );
                    sortMembersBySelection();
                } else {
                    // searchState moves from STATE_DEFAULT to STATE_ALT only here and returns to
                    // STATE_DEFAULT on empty text, so every non-empty text reaches
                    // filterByKeyword.
                    if ( searchState == STATE_DEFAULT ) {
                        searchState = STATE_ALT;
                    }
                    if ( searchState == STATE_ALT ) {
                        filterByKeyword( text );
                    }
                }
                refreshList();
            }
        } );

    }

    /**
     * Default used when the intent carries no "receiver_type"; applyReceiverType then selects the
     * role-2 members.
     */
    private ClassQunReceiverType receiverType = ClassQunReceiverType.STUDENT;

    /**
     * Partitions by each member's selected flag rather than by the selectedMembers and
     * unselectedMembers lists, so it also reflects taps handled in onMultiImageClick, which never
     * touch unselectedMembers. Relative order inside each group is kept. With no members,
     * displayedMembers keeps whatever the last filter left.
     */
    private void sortMembersBySelection() {
        final int size = allMembers.size();
        if ( size > 0 ) {

            final ArrayList<UserWithId> selected = new ArrayList<>();
            final ArrayList<UserWithId> unselected = new ArrayList<>();

            for ( int i = 0; i < size; i++ ) {
                final UserWithId member = allMembers.get( i );
                if ( member.isSelected() ) {
                    selected.add( member );
                } else {
                    unselected.add( member );
                }
            }

            allMembers.clear();
            allMembers.addAll( selected );
            allMembers.addAll( unselected );
            displayedMembers.clear();
            displayedMembers.addAll( allMembers );
        }
    }

    /**
     * Only repaints; callers must have updated displayedMembers first.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Final and only ever cleared and refilled, so the instance handed to the adapter in
     * setupAdapter is always the one being changed.
     */
    private final List<UserWithId> displayedMembers = new ArrayList<>();

    private void loadMembers() {

        // Builds the member list from the local database. In class-qun zuoye mode only members
        // with getRole() == 2 are kept. The "id" field is parsed with Long.valueOf, so a missing or
        // non-numeric id throws NumberFormatException.
        final List<JSONObject> jsons = DbQunMember.getMemberList( this,app.getMyUid(),qunId,null );
        final int size = jsons.size();
        // Cleared before rebuilding; members are created unselected, which
        // selectPreviouslySelected relies on.
        allMembers.clear();
        for ( int i = 0; i < size; i++ ) {
            final UserWithId user = new UserWithId( jsons.get( i )
                    .optString( "icon_photo" ),jsons.get( i )
                    .optString( "account" ),jsons.get( i )
                    .optString( "nickname" ),
                    Long.valueOf( jsons.get( i ).optString( "id" ) ).longValue(),jsons.get( i )
                    .optInt( "role" ),false );

            // Class-qun zuoye mode keeps only role-2 members through matchesRole(user, 2); every
            // other mode keeps all members.
            if ( "zuoye".equals( type ) ) {
                if ( isClassQun() ) {
                    if ( matchesRole( user,2 ) ) {
                        allMembers.add( user );
                    }
                } else {
                    allMembers.add( user );
                }
            } else {
                allMembers.add( user );
            }
        }
        // displayedMembers is not cleared here; this runs once from onCreate, when the list is
        // still empty.
        displayedMembers.addAll( allMembers );
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the member query again with the keyword and keeps only rows whose id matches a member
     * of allMembers, in the query's row order. It returns the same UserWithId objects, so
     * selection flags carry over into search results, and members dropped by loadMembers never
     * appear. The nested loop costs query rows times members.
     */
    private List<UserWithId> searchMembers( final String filter ) {
        final List<JSONObject> jsons = DbQunMember.getMemberList( this,app.getMyUid(),qunId,filter );
        final int size2 = jsons.size();
        final int size = allMembers.size();
        final List<UserWithId> list = new ArrayList<>();
        list.clear();
        for ( int i = 0; i < size2; i++ ) {
            for ( int j = 0; j < size; j++ ) {
                // Ids are compared as numbers via optLong, while loadMembers parsed them from
                // strings; both give the same long for a numeric id.
                if ( jsons.get( i ).optLong( "id" ) == allMembers.get( j ).getId() ) {
                    final UserWithId userWithId = allMembers.get( j );
                    list.add( userWithId );
                }
            }
        }
        return list;
    }

    /**
     * The keyword is upper-cased with Locale.US so the result does not change with the device
     * language; null is passed through unchanged. The returned size is ignored by the callers
     * shown here.
     */
    private int filterByKeyword( final String key ) {
        String string = key;
        if ( string != null ) {
            string = string.toUpperCase( Locale.US );
        }
        displayedMembers.clear();
        final List<UserWithId> list = searchMembers( string );
        // The search results are added only when StringUtils.isNotEmpty accepts the list. Otherwise the
        // display stays empty.
        if ( StringUtils.isNotEmpty( list ) ) {
            displayedMembers.addAll( list );
        }
        adapter.resetPerform();
        adapter.notifyDataSetChanged();
        return displayedMembers.size();
    }

    /**
     * Master list of the qun's members for this mode; it is reordered selected-first by
     * applyReceiverType and sortMembersBySelection, and both search and the role counts read it.
     */
    private final List<UserWithId> allMembers = new ArrayList<>();

    /**
     * Counts members whose getRole() is 3. This count is compared against the number of selected
     * parents in computeReceiverType.
     */
    private void countGuardians() {
        // Recounted from allMembers on each call; an empty list gives 0.
        int size;
        size = allMembers.size();
        guardianCount = 0;
        for ( int i = 0; i < size; i++ ) {
            if ( allMembers.get( i ).getRole() == 3 ) {
                guardianCount++;
            }
        }
    }

    /**
     * Queries the quns content provider for rows whose gid equals the current user's id, ordered
     * by pinyin, and walks every row parsing its data as JSON.
     */
    private boolean loadQunInfo() {
        final ContentResolver contentResolver = getContentResolver();
        final Uri uri_qun = Uri.parse( QunsContentProvider.URI_QUNS );
        final Cursor cursor = contentResolver.query( uri_qun,QunsContentProvider.QunColumns.PROJECTION,"gid="
                + app.getMyUid(),null,"pinyin" );

        // A null cursor skips the scan and still reaches the return below.
        if ( cursor != null ) {
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                final String data = QunsContentProvider.getData( cursor );
                try {
                    final JSONObject json = new JSONObject( data );
                    if ( json.getLong( "id" ) > 1 ) {
                        if ( app.getMyUid() != json.optLong( "uid" ) ) {
                            json.optInt( "is_qunmaster" );
                        }
                    }
                } catch ( final JSONException e ) {
                }
                cursor.moveToNext();
            }
            // Closed after the last row so the cursor is not kept open.
            cursor.close();
        }
        // Returns true on every path, so both callers dismiss the progress dialog right after
        // calling it.
        return true;
    }

    /**
     * Order comes from the select methods or from tap order, and it decides the order of ids in
     * the returned result.
     */
    private final List<UserWithId> selectedMembers = new ArrayList<>();
    /**
     * Rebuilt only by the select methods; single-member taps do not update it.
     */
    private final List<UserWithId> unselectedMembers = new ArrayList<>();
    /**
     * Number of role-3 members, from countGuardians.
     */
    private int guardianCount;
    /**
     * Size of allMembers after loadMembers, from countAllMembers.
     */
    private int totalCount;
    /**
     * Updated by countSelectedMembers and updateCountFromShortcuts; onMultiImageClick writes its
     * label from the list size instead.
     */
    private int selectedCount;
    /**
     * Created once in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver = null;

    @Override
    public void onClick( final View v ) {
        switch ( v.getId() ) {
            case R.id.btn_qun_close:
                // Clearing the text fires the search watcher, which restores the full list.
                searchEditText.setText( "" );
                break;
            case R.id.qedingbtn:
                // 拼装selectedIds
                final int selectedSize = selectedMembers.size();
                // Ids follow the order of selectedMembers.
                final long[] selectedIds = new long[selectedSize];
                for ( int s = 0; s < selectedSize; s++ ) {
                    selectedIds[s] = selectedMembers.get( s ).getId();
                }
                final ArrayList<QunWithSelectedMember> qunWithSelectedMembers = new ArrayList<>();
                // With nothing selected the "selected" extra is an empty list.
                if ( selectedSize > 0 ) {
                    qunWithSelectedMembers.add( new QunWithSelectedMember( qunId,"",selectedIds ) );
                }

                // 传值
                final Intent intent = new Intent();
                // Both counts are sent as strings rather than ints.
                intent.putExtra( "count_all",String.valueOf( allMembers.size() ) );
                intent.putExtra( "count_selected",String.valueOf( selectedMembers.size() ) );
                intent.putParcelableArrayListExtra( "selected",qunWithSelectedMembers );

                // Recomputed from the final selection, so the returned receiver_type reflects
                // individual taps as well as shortcut taps.
                final ClassQunReceiverType computeReceiverType = computeReceiverType();
                receiverType = computeReceiverType;
                intent.putExtra( "receiver_type",computeReceiverType );
                setResult( RESULT_OK,intent );
                finish();
                break;
        }
    }

    /**
     * Search states used by the text watcher; searching moves from STATE_DEFAULT to STATE_ALT.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_ALT = 1;
    private int searchState = STATE_DEFAULT;

    /**
     * Read from the "type" extra; only "notice" and "zuoye" build shortcut rows, any other value
     * gets just the blank row and the count row.
     */
    private String type;
    /**
     * Maps the selection back to a receiver type by comparing the getRole() values 1, 2 and 3 of the
     * selected members against the totals. NONE means no shortcut covers exactly this selection.
     * For example, in a class notice with 5 students and 5 parents, selecting the 5 parents only
     * gives GUARDIAN, and selecting all 5 students plus all 5 parents gives STUDENT_GUARDIAN.
     */
    private ClassQunReceiverType computeReceiverType() {
        // NONE is returned whenever no branch below matches the selection exactly.
        ClassQunReceiverType rt = ClassQunReceiverType.NONE;

        int teacherCount = 0;
        int studentCount = 0;
        int parentCount = 0;
        // Roles outside 1 to 3 are counted in no bucket but still count toward the selected total.
        for ( int i = 0; i < selectedMembers.size(); i++ ) {
            switch ( selectedMembers.get( i ).getRole() ) {
                case 1:
                    teacherCount++;
                    break;
                case 2:
                    studentCount++;
                    break;
                case 3:
                    parentCount++;
                    break;
            }
        }

        if ( "notice".equals( type ) ) {
            if ( isClassQun() ) {
                // countSelectedMembers also refreshes the selectedCount field before the
                // comparison with totalCount.
                if ( countSelectedMembers() == totalCount ) {
                    rt = ClassQunReceiverType.ALL;
                } else if ( guardianCount == parentCount && studentCount == 0 && teacherCount == 0 ) {
                    rt = ClassQunReceiverType.GUARDIAN;
                } else if ( this.studentCount == studentCount
                        && parentCount == 0
                        && teacherCount == 0 ) {
                    rt = ClassQunReceiverType.STUDENT;
                } else if ( this.studentCount == studentCount
                        && guardianCount == parentCount
                        && teacherCount == 0 ) {
                    rt = ClassQunReceiverType.STUDENT_GUARDIAN;
                }
            } else {
                if ( countSelectedMembers() == totalCount ) {
                    rt = ClassQunReceiverType.ALL;
                }
            }
        } else if ( "zuoye".equals( type ) ) {
            // In class-qun zuoye mode allMembers holds only role-2 members, so parentCount and
            // teacherCount are 0 here: with 4 students all selected the result is STUDENT, with 3
            // of 4 it stays NONE.
            if ( isClassQun() ) {
                if ( this.studentCount == studentCount
                        && parentCount == 0
                        && teacherCount == 0 ) {
                    rt = ClassQunReceiverType.STUDENT;
                }
            } else {
                if ( countSelectedMembers() == totalCount ) {
                    rt = ClassQunReceiverType.ALL;
                }
            }
        }

        return rt;
    }

    /**
     * Clears every flag and selectedMembers; unselectedMembers is left untouched.
     */
    private void clearSelection() {
        for ( int i = 0; i < allMembers.size(); i++ ) {
            allMembers.get( i ).setSelected( false );
        }
        selectedMembers.clear();
    }

    /**
     * Reads the "all" row's state before flipping it. From 0 it sets ALL and checks the row; from
     * 1 it sets NONE, unchecks the row and clears the selection. onItemClick calls
     * selectAllMembers just before this, so tapping a checked row first selects everyone and then
     * clears, ending with nothing selected.
     */
    private void handleAllShortcut() {
        final int stateAll = ( Integer ) firstShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        switch ( stateAll ) {
            case 0:
                receiverType = ClassQunReceiverType.ALL;
                setAllShortcutChecked( 0 );
                break;
            case 1:
                receiverType = ClassQunReceiverType.NONE;
                setAllShortcutChecked( 1 );
                clearSelection();
                break;
        }
    }

    /**
     * Toggles the tapped row in class-qun notice mode. Checking "all" unchecks parents and
     * students, and checking parents or students unchecks "all", while parents and students can be
     * checked together. Any other position changes no state, but the icons are still repainted.
     */
    private void toggleShortcut( int position ) {
        switch ( position ) {
            case 1:
                if ( ( Integer ) firstShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 0 ) {
                    firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
                    if ( ( Integer ) parentShortcutView
                            .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1 ) {
                        parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                    }
                    if ( ( Integer ) studentShortcutView
                            .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1 ) {
                        studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                    }
                } else {
                    firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
                break;
            case 2:
                if ( ( Integer ) parentShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 0 ) {
                    parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
                    if ( ( Integer ) firstShortcutView
                            .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1 ) {
                        firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                    }
                } else {
                    parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
                break;
            case 3:
                if ( ( Integer ) studentShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 0 ) {
                    studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,1);
                    if ( ( Integer ) firstShortcutView
                            .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1 ) {
                        firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                    }
                } else {
                    studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
                break;
        }
        // Icons are repainted from the tags just written; zuoye rows are painted elsewhere.
        if ( "notice".equals( type ) ) {

            if ( isClassQun() ) {
                refreshShortcutIcons();
            } else {
                refreshFirstShortcutIcon();
            }
        }
    }

    /**
     * Reads all three rows, so only class-qun notice mode may call it, the one mode where all
     * three exist.
     */
    private void refreshShortcutIcons() {
        int stateAll = ( Integer ) firstShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int stateParent = ( Integer ) parentShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int stateStudent = ( Integer ) studentShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        if ( stateAll == 0 ) {
            ( ( ImageView ) ( firstShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_not_checked );
        } else {
            ( ( ImageView ) ( firstShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_checked );
        }

        if ( stateParent == 0 ) {
            ( ( ImageView ) ( parentShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_not_checked );
        } else {
            ( ( ImageView ) ( parentShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_checked );
        }

        if ( stateStudent == 0 ) {
            ( ( ImageView ) ( studentShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_not_checked );
        } else {
            ( ( ImageView ) ( studentShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_checked );
        }
    }

    /**
     * The single-row counterpart for non-class notice mode.
     */
    private void refreshFirstShortcutIcon() {
        int stateAll = ( Integer ) firstShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        if ( stateAll == 0 ) {
            ( ( ImageView ) ( firstShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_not_checked );
        } else {
            ( ( ImageView ) ( firstShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image) ) )
                    .setBackgroundResource( R.drawable.img_id_checked );
        }
    }

    /**
     * Takes the current state and writes its opposite, then sets the icon to match: 0 becomes 1
     * with the checked icon, 1 becomes 0 with the unchecked icon.
     */
    private void setAllShortcutChecked( int currentState ) {
        int newState = currentState == 0 ? 1 : 0;
        firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,newState);
        final ImageView imageView = ( ImageView ) firstShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image);
        if ( newState == 1 ) {
            imageView.setBackgroundResource( R.drawable.img_id_checked );
        } else {
            imageView.setBackgroundResource( R.drawable.img_id_not_checked );
        }
    }

    /**
     * Parent and student rows exist only in class-qun notice mode.
     */
    private View parentShortcutView;
    private View studentShortcutView;

    /**
     * zuoye rows: the "all" row for non-class qun, the student row for class qun.
     */
    private View zuoyeAllShortcutView;
    private View zuoyeStudentShortcutView;

    /**
     * Count labels; in class-qun zuoye mode guardianCountView is the student row's number label.
     */
    private TextView allCountView;
    private TextView guardianCountView;
    private TextView studentCountView;
    /**
     * Role-2 total from countStudents, compared against selections in computeReceiverType and
     * syncShortcutsWithSelection.
     */
    private int studentCount;
    private Button confirmButton;
    /**
     * Ids from the "selected" extra, read once by selectPreviouslySelected.
     */
    private ArrayList<Long> selectedIds = null;

    @Override
    public void onItemClick( final AdapterView< ? > parent, final View view,
            final int position, final long id ) {

        // The adapter position includes headers, so the member index is position minus header
        // count: in class-qun notice mode there are five headers, so position 7 is
        // displayedMembers index 2.
        final int headerViewsCount = listView.getHeaderViewsCount();
        final int modelPosition = position - headerViewsCount;
        // A negative index means a header row was tapped.
        if ( modelPosition < 0 ) {

            if (  ( "zuoye".equals( type ) )) {
                // zuoye mode has a single shortcut at position 1; other header positions do
                // nothing here.
                if ( position == 1 ) {
                    if ( isClassQun() ) {
                        receiverType = ClassQunReceiverType.STUDENT;
                        selectStudents();
                    } else {
                        receiverType = ClassQunReceiverType.ALL;
                        selectAllMembers();
                    }
                    // handleZuoyeShortcut sets receiverType again, so after a tap that checks the
                    // row it is STUDENT in both branches, and after a tap that unchecks it the
                    // selection just made is cleared. onClick recomputes the type anyway before
                    // returning it.
                    handleZuoyeShortcut( position );

                    countSelectedMembers();
                    refreshCountViews();
                }
            } else if ( "notice".equals( type ) ) {
                if ( isClassQun() ) {
                    // Order matters: the tags are toggled first, selectedCount is then derived
                    // from the tags and totals, and the member lists are rebuilt last.
                    toggleShortcut( position );
                    updateCountFromShortcuts();
                    syncSelectionFromShortcuts();
                } else {
                    // Selects everyone first; handleAllShortcut then either keeps that or clears
                    // it, depending on the row's previous state.
                    if ( position == 1 ) {
                        receiverType = ClassQunReceiverType.ALL;
                        selectAllMembers();
                    }
                    handleAllShortcut();

                    countSelectedMembers();
                }

                refreshCountViews();
            }

            // After a header tap the list and the confirm button are refreshed once for all
            // branches.
            adapter.notifyDataSetChanged();
            updateConfirmButton();
            return;
        }
        // Indexed into displayedMembers because that is what the adapter shows, search results
        // included.
        final UserWithId user = displayedMembers.get( modelPosition );
        if ( user == null ) {
            return;
        }

        final Object object = view.getTag();
        final MemberSelection4TongzhiAdapter.ViewHolder holder = ( MemberSelection4TongzhiAdapter.ViewHolder ) object;
        final int state = holder.b.getState();
        // The new state is 2 when the old one was 0 and 0 otherwise, the same values as
        // POSITION_SELECTED and POSITION_UNSELECTED.
        final int newState = ( state == 0 ) ? 2 : 0;
        holder.b.setState( newState );
    }

    /**
     * Rebuilds the selection from the three row states with this priority: all, then parents and
     * students together, then parents, then students, otherwise nothing.
     */
    private void syncSelectionFromShortcuts() {
        final int shortcutAll = ( Integer ) firstShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        final int shortcutParent = ( Integer ) parentShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        final int shortcutStudent = ( Integer ) studentShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);

        if ( shortcutAll == 1 ) {
            selectAllMembers();
        } else if ( shortcutParent == 1 && shortcutStudent == 1 ) {
            selectStudentsAndGuardians();
        } else if ( shortcutParent == 1 ) {
            selectGuardians();
        } else if ( shortcutStudent == 1 ) {
            selectStudents();
        } else {
            clearSelectedMembers();
        }
    }

    /**
     * Same effect on flags and selectedMembers as clearSelection.
     */
    private void clearSelectedMembers() {
        selectedMembers.clear();
        for ( int i = 0; i < allMembers.size(); i++ ) {
            allMembers.get( i ).setSelected( false );
        }
    }

    /**
     * Sets selectedCount from the role totals rather than from the lists, for example 8 parents
     * plus 10 students gives 18. In the combined branch selectStudents runs after selectGuardians
     * and rebuilds both lists, so they end up holding the role-2 split; onItemClick then calls
     * syncSelectionFromShortcuts, which rebuilds them for both roles.
     */
    private void updateCountFromShortcuts() {
        final int shortcutAll = ( Integer ) firstShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        final int shortcutParent = ( Integer ) parentShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        final int shortcutStudent = ( Integer ) studentShortcutView
                .getTag(R.id.tongzhi_zuoye_tag_selection_image_state);

        if ( shortcutAll == 1 ) {
            selectAllMembers();
            selectedCount = totalCount;
        } else if ( shortcutParent == 1 && shortcutStudent == 1 ) {
            selectGuardians();
            selectStudents();
            selectedCount = guardianCount + studentCount;
        } else if ( shortcutParent == 1 ) {
            selectedCount = guardianCount;
        } else if ( shortcutStudent == 1 ) {
            selectedCount = studentCount;
        } else {
            selectedCount = 0;
        }
    }

    /**
     * Flips the single zuoye row. From 0 it sets STUDENT and checks the row; from 1 it sets NONE,
     * clears the selection and unchecks the row. The caller passes only position 1.
     */
    private void handleZuoyeShortcut( int position ) {
        final View shortcutView;
        if ( isClassQun() ) {
            shortcutView = zuoyeStudentShortcutView;
        } else {
            shortcutView = zuoyeAllShortcutView;
        }
        final int state = ( Integer ) shortcutView.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);

        if ( position == 1 ) {
            int newState = state;
            switch ( state ) {
                case 0:
                    receiverType = ClassQunReceiverType.STUDENT;
                    newState = 1;
                    break;
                case 1:
                    receiverType = ClassQunReceiverType.NONE;
                    clearSelection();
                    newState = 0;
                    break;
            }
            shortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,newState);
            final ImageView tag = ( ImageView ) shortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image);
            if ( newState == 1 ) {
                // The icon is made visible whenever the row becomes checked.
                tag.setVisibility( View.VISIBLE );
                tag.setBackgroundResource( R.drawable.img_id_checked );
            } else {
                tag.setBackgroundResource( R.drawable.img_id_not_checked );
            }
        }

    }

    /**
     * Uses matchesRole with 3, which accepts members whose getRole() is 2 or 3.
     */
    private void selectStudentsAndGuardians() {
        selectedMembers.clear();
        unselectedMembers.clear();
        int i;
        for ( i = 0; i < allMembers.size(); i++ ) {
            final UserWithId user = allMembers.get( i );
            if ( matchesRole( user,3 ) ) {
                user.setSelected( true );
                selectedMembers.add( user );
            } else {
                user.setSelected( false );
                unselectedMembers.add( user );
            }
        }
    }

    /**
     * Case 3 accepts getRole() 2 or 3, and case 2 accepts getRole() 2. Any other target returns
     * false.
     */
    private static boolean matchesRole( final UserWithId user, final int targetRole ) {
        boolean result = false;
        switch ( targetRole ) {
            case 3:
                if ( user.getRole() == 3 || user.getRole() == 2 ) {
                    result = true;
                }
                break;
            case 2:
                if ( user.getRole() == 2 ) {
                    result = true;
                }
                break;
            // Case 1 accepts members whose getRole() is 3.
            case 1:
                if ( user.getRole() == 3 ) {
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Listens for the same action used in onCreate's filter and checks the action again before
     * acting.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive( final Context context, final Intent intent ) {
            final String action = intent.getAction();
            if ( Constants.ao.equals( action ) ) {
                refreshList();
                // The qun scan is redone only while the progress dialog is still up.
                if ( progressDialog != null && progressDialog.isShowing() ) {
                    final boolean b = loadQunInfo();
                    if ( b ) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the receiver registered in onCreate is released here.
        super.onDestroy();
        if ( progressDialog != null && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
        if ( receiver != null ) {
            unregisterReceiver( receiver );
        }
    }

    /**
     * The member is read from the view's tag. contains keeps selectedMembers free of duplicates,
     * and remove does nothing for a member not in it.
     */
    @Override
    public void onMultiImageClick( final MultiImageView multiImageView, int position ) {
        final UserWithId tag = ( UserWithId ) multiImageView.getTag();
        if ( position == MemberCommonNoticeHomeworkActivity.POSITION_SELECTED ) {
            tag.setSelected( true );
            if ( !selectedMembers.contains( tag ) ) {
                selectedMembers.add( tag );
            }
        } else if ( position ==  MemberCommonNoticeHomeworkActivity.POSITION_UNSELECTED ) {
            tag.setSelected( false );
            selectedMembers.remove( tag );
        }
        // The label uses the list size directly; the selectedCount field is not updated here.
        selectedCountView.setText( String.format( getString( R.string.placeholder_slash ),
                String.valueOf( selectedMembers.size() ),
                String.valueOf( totalCount ) ) );

        // Shortcut rows are rechecked against the new selection; notice rows are then repainted
        // here, while zuoye rows are repainted inside syncShortcutsWithSelection.
        syncShortcutsWithSelection();
        if ( "notice".equals( type ) ) {

            if ( isClassQun() ) {
                refreshShortcutIcons();
            } else {
                refreshFirstShortcutIcon();
            }
        }

        updateConfirmButton();
    }

    /**
     * Unchecks a checked shortcut whose covered count no longer equals the number of selected
     * members: with 20 students and the student row checked, deselecting one leaves 19, so the row
     * is unchecked. Only sizes are compared. The zuoye branches also set receiverType to NONE and
     * repaint the icon; the notice branches change only the tag.
     */
    private void syncShortcutsWithSelection() {

        if ( "zuoye".equals( type ) ) {
            if ( isClassQun() ) {
                if ( ( Integer ) zuoyeStudentShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                        && selectedMembers.size() != studentCount ) {
                    receiverType = ClassQunReceiverType.NONE;
                    ( ( ImageView ) zuoyeStudentShortcutView
                            .getTag(R.id.tongzhi_zuoye_tag_selection_image) ).setBackgroundResource( R.drawable.img_id_not_checked );
                    zuoyeStudentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
            } else {
                if ( ( Integer ) zuoyeAllShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                        && selectedMembers.size() != totalCount ) {
                    receiverType = ClassQunReceiverType.NONE;
                    ( ( ImageView ) zuoyeAllShortcutView
                            .getTag(R.id.tongzhi_zuoye_tag_selection_image) ).setBackgroundResource( R.drawable.img_id_not_checked );
                    zuoyeAllShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
            }
        } else if ( "notice".equals( type ) ) {
            if ( isClassQun() ) {
                if ( ( Integer ) firstShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                        && selectedMembers.size() != totalCount ) {
                    firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
                if ( ( Integer ) parentShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                        && selectedMembers.size() != guardianCount ) {
                    parentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
                if ( ( Integer ) studentShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                        && selectedMembers.size() != studentCount ) {
                    studentShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }

            } else {
                if ( ( Integer ) firstShortcutView
                        .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                        && selectedMembers.size() != totalCount ) {
                    firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
                }
            }
        } else {
            if ( ( Integer ) firstShortcutView
                    .getTag(R.id.tongzhi_zuoye_tag_selection_image_state) == 1
                    && selectedMembers.size() != totalCount ) {
                firstShortcutView.setTag(R.id.tongzhi_zuoye_tag_selection_image_state,0);
            }
        }
    }

    /**
     * The confirm button is enabled exactly when at least one member is selected.
     */
    private void updateConfirmButton() {
        if ( hasSelection() ) {
            confirmButton.setEnabled( true );
        } else {
            confirmButton.setEnabled( false );
        }
    }

    private boolean hasSelection() {
        return selectedMembers.size() > 0;
    }

    private TextView selectedCountView;

    /**
     * Compared with the position argument of onMultiImageClick; any other value changes no
     * selection, though the count label is still rewritten.
     */
    private static final int POSITION_UNSELECTED = 0;
    private static final int POSITION_SELECTED = 2;
}
