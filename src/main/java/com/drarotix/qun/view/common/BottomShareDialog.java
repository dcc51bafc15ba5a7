/*
 * Presents a full-screen, transparent DialogFragment whose bottom panel lists share targets in a
 * horizontal row and animates in and out. showDialog replaces any earlier sheet and calls
 * newInstance, which stores the target list and ShareInfo in the arguments. onCreate reads them
 * back, and onViewCreated binds them to BottomShareAdapter. A tap on an item goes from the
 * adapter's click listener to shareClickListener and then to prepareAndShare. prepareAndShare
 * fills ShareInfo's thumbnail, synchronously or after an image load, and then handleItemClick
 * sends it to a ShareUtil target or to the caller's listener. Dismissal is deferred until the exit
 * animation ends, and the isDismissing flag collapses repeated dismiss triggers into one.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.common.task.LoadImageTask;
import com.drarotix.qun.domain.APPInfo;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.utils.BottomSheetAnimationUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ShareUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BottomShareDialog extends DialogFragment {

    /**
     * Filled from the arguments in onCreate. The same list is handed to the adapter, so an item's
     * position indexes both.
     */
    private ArrayList<APPInfo> appInfos = new ArrayList<>();
    /**
     * The panel that is animated in by onCreateView and animated out by dismiss.
     */
    private View contentView;
    /**
     * Set while the exit animation runs. A background touch, the cancel button and an item tap can
     * all call dismiss, and only the first call starts the animation.
     */
    private boolean isDismissing = false;
    private ShareInfo shareInfo;
    /**
     * Set in onAttach and used only as the context for loading the remote image. If it has been
     * cleared, the share goes out with the default logo.
     */
    private WeakReference<Context> contextRef;
    private BottomShareAdapter adapter;
    /**
     * Held only in this field, not in the arguments bundle. When it is null, targets other than
     * the three ShareUtil cases do nothing.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void dismiss() {
        // Later calls return here until onFinish clears the flag and runs the real DialogFragment
        // dismiss.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        BottomSheetAnimationUtils.startExitAnimation(contentView, new BottomSheetAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                isDismissing = false;
                BottomShareDialog.super.dismiss();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The arguments must contain the list under "appInfos", as newInstance stores it;
            // otherwise addAll receives null.
            appInfos.addAll((ArrayList<APPInfo>) args.getSerializable("appInfos"));
            shareInfo = args.getParcelable("shareInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested in onCreateView, before the dialog's content is set, as Android requires for
        // window features.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.bottom_share_dialog, container, false);
        contentView = view.findViewById(R.id.bottomContentView);
        BottomSheetAnimationUtils.animateIn(contentView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window fills the screen and is transparent, so the whole area around the panel
        // becomes part of this dialog.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches that no child view handles reach the decor view and dismiss the sheet. Returning
        // true consumes the touch.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The first item gets 15dp on the left, the last gets 15dp on the right, and the
            // others get 12dp on the left; all get 12dp top and bottom. With three items the
            // left/right insets are 15/0, 12/0 and 12/15. A single item takes the first branch, so
            // it gets no right inset.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(DensityUtil.dip2px(getActivity(), 15f), DensityUtil.dip2px(getActivity(), 12f), 0, DensityUtil.dip2px(getActivity(), 12f));
                } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(DensityUtil.dip2px(getActivity(), 12f), DensityUtil.dip2px(getActivity(), 12f), DensityUtil.dip2px(getActivity(), 15f), DensityUtil.dip2px(getActivity(), 12f));
                } else {
                    outRect.set(DensityUtil.dip2px(getActivity(), 12f), DensityUtil.dip2px(getActivity(), 12f), 0, DensityUtil.dip2px(getActivity(), 12f));
                }
            }
        });

        Button btnCancel = view.findViewById(R.id.tvCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BottomShareAdapter(getActivity(), appInfos);
        recyclerView.setAdapter(adapter);
        // Every adapter click is routed to shareClickListener.
        adapter.setOnItemClickListener(shareClickListener);
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder. dismiss runs right after
            // the share starts, so the sheet can animate out while an image is still loading.
            final int position = (int) v.getTag();
            prepareAndShare(v, position);
            dismiss();
        }
    };

    private void prepareAndShare(final View view, final int position) {
        // The bundled logo is set as the thumbnail first, so every path below shares with some
        // thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // For PNG the quality argument is ignored, because the format is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 32, baos);
        final byte[] bytes = baos.toByteArray();
        shareInfo.setThumbData(bytes);
        // With no image URL, or with the context gone, the share runs at once with the logo.
        if(TextUtils.isEmpty(shareInfo.getImageUrl()) || contextRef.get()==null){
            handleItemClick(view, position);
            return;
        }
        // Loads the remote image at 150 by 150, and handleItemClick runs only when the load
        // callback fires.
        LoadImageTask loadImageTask = new LoadImageTask(contextRef.get(), shareInfo.getImageUrl(),150, 150) {
            @Override
            protected void onImageLoaded(Bitmap bitmap) {
                super.onImageLoaded(bitmap);
                // When the loaded bitmap is null, the share goes out with the default logo.
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 32, baos);
                    byte[] bb = baos.toByteArray();
                    // 缩略图过大时改用默认图标
                    bb = bb.length >= 32768 ? bytes : bb;
                    shareInfo.setThumbData(bb);
                }
                handleItemClick(view, position);
            }
        };
        loadImageTask.load();
    }

    public static void showDialog(FragmentActivity activity, ArrayList<APPInfo> appInfos, ShareInfo shareInfo,
                                  OnItemClickListener itemClickListener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = "dialog";
        // An old dialog with the same tag is removed in the same transaction, so only one sheet
        // exists. That transaction is committed by show.
        BottomShareDialog oldDialog = (BottomShareDialog) fm.findFragmentByTag(tag);
        if (oldDialog != null) {
            ft.remove(oldDialog);
        }
        BottomShareDialog dialog = BottomShareDialog.newInstance(appInfos, shareInfo);
        // The listener is set directly on the new instance because it cannot go into the arguments
        // bundle.
        dialog.setOnItemClickListener(itemClickListener);
        dialog.show(ft, tag);
    }

    /**
     * Stores the list as Serializable and the share data as Parcelable, under the keys onCreate
     * reads.
     */
    public static BottomShareDialog newInstance(ArrayList<APPInfo> appInfos, ShareInfo shareInfo) {
        Bundle args = new Bundle();
        args.putSerializable("appInfos", appInfos);
        args.putParcelable("shareInfo", shareInfo);
        BottomShareDialog fragment = new BottomShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    private void handleItemClick(View v, int position) {
        // The position must be within appInfos, which is the list the adapter displayed.
        APPInfo appInfo = appInfos.get(position);
        switch (appInfo) {
            case WeChat:
                // Every target uses the clicked view's context, since the fragment context may
                // already be null after dismiss.
                ShareUtil.shareToWeChat(v.getContext(), shareInfo);
                break;
            case QQ:
                ShareUtil.shareToQQ(v.getContext(), shareInfo);
                break;
            case SinaWeibo:
                ShareUtil.shareToSinaWeibo(v.getContext(), shareInfo);
                break;
            // Any other target is passed to the caller's listener with the same position, but only
            // if a listener was set.
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }

        }
    }

    /**
     * Binds each target's icon and name, tags the item view with its position, and gives every
     * item one shared click listener that forwards to the outer listener.
     */
    public static class BottomShareAdapter extends XnwRecyclerAdapter {

        private View.OnClickListener onItemClickListener;
        private Context context;
        private List<APPInfo> appInfos;

        public BottomShareAdapter(Context context, ArrayList<APPInfo> appInfos) {
            this.context = context;
            this.appInfos = appInfos;
        }


        @Override
        public int getItemCount() {
            return appInfos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            Holder holder = (Holder) viewHolder;
            APPInfo appInfo = appInfos.get(position);
            holder.iconView.setImageResource(appInfo.getIcon());
            holder.nameView.setText(appInfo.getName());
            // The tag is read back as an int by shareClickListener to find the tapped target.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView;
            contentView = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, parent, false);
            return new Holder(contentView);
        }

        public void setOnItemClickListener(@NonNull View.OnClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored rather than throwing.
                if (BottomShareAdapter.this.onItemClickListener != null) {
                    onItemClickListener.onClick(v);
                }
            }
        };

        /**
         * Caches the name and icon views so binding does not search the item layout again.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private ImageView iconView;

            public Holder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tvAppName);
                iconView = itemView.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Receives the tapped item view and its position in the target list, only for targets other
     * than the three ShareUtil cases.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
