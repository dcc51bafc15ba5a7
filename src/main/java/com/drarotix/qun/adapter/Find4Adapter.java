/*
 * Turns a list of JSON rows into tiled rows: each row's "tpl_name" picks a template from A to K
 * (any other value falls back to a one-block template), and its "item_list" array fills that
 * template's blocks in order. getView inflates the template's layout and applies the block height.
 * intiItemView then binds each block's content, title and image views into a fresh ViewHolder and
 * adds a click listener, and setItemView fills each slot through setContentAndPicture. Every block
 * has an integer type id. IdMap gives each id its width and height as fractions of the screen, and
 * computeContentLine uses those fractions to divide a text-only block between title lines and
 * content lines. A click on a block opens the detail page for the entry that its row stored under
 * the block's id.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint warning about inflating without a parent, which inflateItemRootLayout does
 * for every row.
 */
@SuppressLint("InflateParams")
public class Find4Adapter extends BaseAdapter {
    
    /**
     * Screen size in pixels, read only in the constructor. computeContentLine uses the width to
     * estimate how wide a block's title is, and switches on the height.
     */
    private int widthPixelsScreen;
    private int heightPixelsScreen;
    
    
    /**
     * Base title size in dp. setFontSize converts it to pixels and scales it by
     * FontSizeMgr.getScale().
     */
    public  static final int SIZE_TITLE=19;
    public  static final int SIZE_CONTENT=15;
    
    /**
     * 私有属性
     */
    private Context mContext;
    /**
     * Block type ids for each template, in the order of that template's slots. setItemView pairs
     * slot j with typeArr[j], so each array must be at least as long as the slot count its getView
     * branch passes; in every branch the two are equal.
     */
    private int[] typeArrA;// 存放A类
    private int[] typeArrB;// 存放B类
    private int[] typeArrC;// 存放C类
    private int[] typeArrD;// 存放D类
    private int[] typeArrE;// 存放E类
    private int[] typeArrF;// 存放F类
    private int[] typeArrG;// 存放G类
    private int[] typeArrH;// 存放H类
    private int[] typeArrI;// 存放I类
    private int[] typeArrJ;// 存放J类
    private int[] typeArrK;
    private int[] typeArrL;
    
    
    /**
     * The adapter keeps a reference to the caller's list, so getCount and getItem read whatever
     * the list holds at call time.
     */
    private List<JSONObject> mFullList;
    private LayoutInflater mInflater;
    
    /**
     * Maps each block type id to { width fraction, height fraction } of the screen. It is filled
     * once in init and only read afterwards. An id missing here would make computeContentLine
     * throw when it reads block[0].
     */
    private SparseArray<Float[]> IdMap;
    
    /**
     * Pixel height that inflateItemRootLayout forces onto each row's sized child. It stays 0 until
     * setBlockHeight is called, so rows inflated before that call get a height of 0.
     */
    private int mBlockHeight = 0;
    public void setBlockHeight(int mBlockHeight) {
        this.mBlockHeight = mBlockHeight;
    }

    /**
     * Marks an unused slot in intiItemView. No block registers under it, so rowMap.get on it
     * returns null.
     */
    public  final int TYPE_INVALID = -100;
    
    /**
     * Id scheme: the A slots are 0 and 1. B's slots add 1 to 3 to a base of 10, giving 11 to 13. C
     * through J use letter index times 10 plus slot number, so C gives 21 and 22 and J gives 91 to
     * 96. K and L are set directly to 101 and 102.
     */
    public  final int TYPE_A = 0;
    public  final int TYPE_A_1 = TYPE_A;
    public  final int TYPE_A_2 = TYPE_A + 1;
    
    /**
     * TYPE_B is 10, so its slots are 11, 12 and 13, the literal ids the "B" branch of getView
     * passes to intiItemView.
     */
    public  final int TYPE_B = TYPE_A + 10;
    public  final int TYPE_B_1 = TYPE_B + 1;
    public  final int TYPE_B_2 = TYPE_B + 2;
    public  final int TYPE_B_3 = TYPE_B + 3;
    
    public  final int TYPE_C = TYPE_A + 2;
    public  final int TYPE_C_1 = TYPE_C * 10 + 1;
    public  final int TYPE_C_2 = TYPE_C * 10 + 2;
    
    public  final int TYPE_D = TYPE_A + 3;
    public  final int TYPE_D_1 = TYPE_D * 10 + 1;
    public  final int TYPE_D_2 = TYPE_D * 10 + 2;
    public  final int TYPE_D_3 = TYPE_D * 10 + 3;
    
    public  final int TYPE_E = TYPE_A + 4;
    public  final int TYPE_E_1 = TYPE_E * 10 + 1;
    public  final int TYPE_E_2 = TYPE_E * 10 + 2;
    public  final int TYPE_E_3 = TYPE_E * 10 + 3;
    
    public  final int TYPE_F = TYPE_A + 5;
    public  final int TYPE_F_1 = TYPE_F * 10 + 1;
    public  final int TYPE_F_2 = TYPE_F * 10 + 2;
    public  final int TYPE_F_3 = TYPE_F * 10 + 3;
    public  final int TYPE_F_4 = TYPE_F * 10 + 4;
    
    public  final int TYPE_G = TYPE_A + 6;
    public  final int TYPE_G_1 = TYPE_G * 10 + 1;
    public  final int TYPE_G_2 = TYPE_G * 10 + 2;
    public  final int TYPE_G_3 = TYPE_G * 10 + 3;
    public  final int TYPE_G_4 = TYPE_G * 10 + 4;
    
    public  final int TYPE_H = TYPE_A + 7;
    public  final int TYPE_H_1 = TYPE_H * 10 + 1;
    public  final int TYPE_H_2 = TYPE_H * 10 + 2;
    public  final int TYPE_H_3 = TYPE_H * 10 + 3;
    public  final int TYPE_H_4 = TYPE_H * 10 + 4;
    
    public  final int TYPE_I = TYPE_A + 8;
    public  final int TYPE_I_1 = TYPE_I * 10 + 1;
    public  final int TYPE_I_2 = TYPE_I * 10 + 2;
    public  final int TYPE_I_3 = TYPE_I * 10 + 3;
    public  final int TYPE_I_4 = TYPE_I * 10 + 4;
    public  final int TYPE_I_5 = TYPE_I * 10 + 5;
    
    public  final int TYPE_J = TYPE_A + 9;
    public  final int TYPE_J_1 = TYPE_J * 10 + 1;
    public  final int TYPE_J_2 = TYPE_J * 10 + 2;
    public  final int TYPE_J_3 = TYPE_J * 10 + 3;
    public  final int TYPE_J_4 = TYPE_J * 10 + 4;
    public  final int TYPE_J_5 = TYPE_J * 10 + 5;
    public  final int TYPE_J_6 = TYPE_J * 10 + 6;
    
    /**
     * These are fixed rather than derived; 101 and 102 sit above every derived id, the highest of
     * which is 96.
     */
    public  final int TYPE_K_1 = 101;
    public  final int TYPE_L_1 = 102;

    /**
     * Takes an Activity because the click listeners pass mContext to StartActivityUtils and
     * computeContentLine asks it for the window service. Fills the per-template type arrays, the
     * inflater and the screen size, then calls init to register each block's size fractions.
     */
    public Find4Adapter(final Activity mContext, final List<JSONObject> mFullList) {
        
        this.mContext = mContext;
        this.mFullList = mFullList;
        
        // 存放各个类目的数组
        this.typeArrA = new int[] { TYPE_A_1, TYPE_A_2, };
        this.typeArrB = new int[] { TYPE_B_1, TYPE_B_2, TYPE_B_3 };
        this.typeArrC = new int[] { TYPE_C_1, TYPE_C_2, };
        this.typeArrD = new int[] { TYPE_D_1, TYPE_D_2, TYPE_D_3 };
        this.typeArrE = new int[] { TYPE_E_1, TYPE_E_2, TYPE_E_3 };
        this.typeArrF = new int[] { TYPE_F_1, TYPE_F_2, TYPE_F_3, TYPE_F_4 };
        this.typeArrG = new int[] { TYPE_G_1, TYPE_G_2, TYPE_G_3, TYPE_G_4 };
        this.typeArrH = new int[] { TYPE_H_1, TYPE_H_2, TYPE_H_3, TYPE_H_4 };
        this.typeArrI = new int[] { TYPE_I_1, TYPE_I_2, TYPE_I_3, TYPE_I_4, TYPE_I_5, };
        this.typeArrJ = new int[] { TYPE_J_1, TYPE_J_2, TYPE_J_3, TYPE_J_4, TYPE_J_5, TYPE_J_6, };
        this.typeArrK = new int[] { TYPE_K_1, };
        this.typeArrL = new int[] { TYPE_L_1, };
        this.mInflater = LayoutInflater.from(this.mContext);
        
        // Filled by init below; getView and the layout math only read it.
        this.IdMap = new SparseArray<Float[]>();
        
        // Nothing in this class updates the two screen fields after this point.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        widthPixelsScreen = dm.widthPixels;
        heightPixelsScreen = dm.heightPixels;
        
        
        init();
    }
    
    /**
     * Registers a size fraction for every slot id that appears in a type array, so IdMap.get
     * returns non-null for any id that setItemView passes on. For example, TYPE_B_2 is { 0.5,
     * 0.333 }: half the screen width and a third of its height.
     */
    private void init() {
        
        // 各类型块占屏幕的比例 { 宽, 高 }
        IdMap.put(TYPE_A_1, new Float[] { 1f, 2f / 3 });
        IdMap.put(TYPE_A_2, new Float[] { 1f, 1f / 3 });
        
        IdMap.put(TYPE_B_1, new Float[] { 1f, 2f / 3 });
        IdMap.put(TYPE_B_2, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_B_3, new Float[] { 1 / 2F, 1f / 3 });

        IdMap.put(TYPE_C_1, new Float[] { 1f, 1f / 2 });
        IdMap.put(TYPE_C_2, new Float[] { 1f, 1f / 2 });

        IdMap.put(TYPE_D_1, new Float[] { 1f, 1f / 2 });
        IdMap.put(TYPE_D_2, new Float[] { 1 / 2F, 1f / 2 });
        IdMap.put(TYPE_D_3, new Float[] { 1 / 2F, 1f / 2 });
        
        IdMap.put(TYPE_E_1, new Float[] { 1f, 1f / 3 });
        IdMap.put(TYPE_E_2, new Float[] { 1f, 1f / 3 });
        IdMap.put(TYPE_E_3, new Float[] { 1f, 1f / 3 });
        
        IdMap.put(TYPE_F_1, new Float[] { 1f, 1f / 3 });
        IdMap.put(TYPE_F_2, new Float[] { 1f, 1f / 3 });
        IdMap.put(TYPE_F_3, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_F_4, new Float[] { 1 / 2F, 1f / 3 });
        
        IdMap.put(TYPE_G_1, new Float[] { 1f, 1f / 3 });
        IdMap.put(TYPE_G_2, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_G_3, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_G_4, new Float[] { 1f, 1f / 3 });
        
        IdMap.put(TYPE_H_1, new Float[] { 1f, 1f / 3 });
        // TYPE_H_2 is the only block that is half width and two thirds high.
        IdMap.put(TYPE_H_2, new Float[] { 1 / 2F, 2f / 3 });
        IdMap.put(TYPE_H_3, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_H_4, new Float[] { 1 / 2F, 1f / 3 });
        
        IdMap.put(TYPE_I_1, new Float[] { 1f, 1f / 3 });
        IdMap.put(TYPE_I_2, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_I_3, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_I_4, new Float[] { 1 / 2F, 1f / 3 });
        IdMap.put(TYPE_I_5, new Float[] { 1 / 2F, 1f / 3 });
        
        // All six J blocks are { 0.5, 0.5 }, so computeContentLine subtracts the divider width for
        // each of them.
        IdMap.put(TYPE_J_1, new Float[] { 1 / 2F, 1 / 2F });
        IdMap.put(TYPE_J_2, new Float[] { 1 / 2F, 1 / 2F });
        IdMap.put(TYPE_J_3, new Float[] { 1 / 2F, 1 / 2F });
        IdMap.put(TYPE_J_4, new Float[] { 1 / 2F, 1 / 2F });
        IdMap.put(TYPE_J_5, new Float[] { 1 / 2F, 1 / 2F });
        IdMap.put(TYPE_J_6, new Float[] { 1 / 2F, 1 / 2F });
        
        // K and L both span { 1, 1 }, so compute1280 puts them in its tallest height band.
        IdMap.put(TYPE_K_1, new Float[] { 1f, 1f });
        IdMap.put(TYPE_L_1, new Float[] { 1f, 1f });
    }

    /**
     * Builds a new row view on every call. The passed convertView is replaced rather than reused,
     * and a new ViewHolder is created each time, so no text style, click data or rowMap entry
     * carries over from another position. Each branch runs in the same order: inflate and size the
     * root, bind slot views and listeners with intiItemView, then fill the slots with setItemView,
     * which needs those views already bound.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        
        // Any NullPointerException below is printed, and the method returns whatever convertView
        // holds at that moment. That is the caller's view if the failure comes before inflation,
        // such as a null row from getItem, or a partly filled new view if it comes later.
        try {
            
            final JSONObject jsonObject = (JSONObject) getItem(position);
            
            // Upper-cased with Locale.US so that "a" and "A" select the same template on any
            // device locale. A missing key gives an empty string, which falls through to the last
            // branch.
            final String tmplid = jsonObject.optString("tpl_name").toUpperCase(Locale.US);
            
            // optJSONArray returns null when "item_list" is missing or not an array; setItemView
            // then throws a NullPointerException, which the catch below handles.
            JSONArray weibo_list = jsonObject.optJSONArray("item_list");
            
            final ViewHolder viewHolder = new ViewHolder();
            
            if ("A".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_01, R.id.find4_page_layout_01, R.id.rl_find4_page_layout_01);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2 = convertView.findViewById(R.id.fl_find_layout_one_2);
                
                // These literal type ids must match typeArrA in the same order. The click listener
                // looks up the row's rowMap by these ids, while setItemView stores entries by typeArr.
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2, null, null, null, null, 0, 1, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                // Equals the length of typeArrA; setItemView indexes typeArr with every j below
                // this count.
                int childViewCount = 2;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrA);
            }
            else if ("B".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_02, R.id.find4_page_layout_02, R.id.rl_find4_page_layout_02);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_2_2 = convertView.findViewById(R.id.fl_find_layout_one_2_2);
                
                // 11, 12 and 13 are TYPE_B_1 to TYPE_B_3, the same values and order as typeArrB.
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, fl_find_layout_one_2_2, null, null, null, 11, 12, 13, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 3;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrB);
            }
            else if ("C".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_03, R.id.find4_page_layout_03, R.id.rl_find4_page_layout_03);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, null, null, null, null, 21, 22, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 2;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrC);
            }
            else if ("D".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_04, R.id.find4_page_layout_04, R.id.rl_find4_page_layout_04);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_2_2 = convertView.findViewById(R.id.fl_find_layout_one_2_2);
                
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, fl_find_layout_one_2_2, null, null, null, 31, 32, 33, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 3;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrD);
            }
            else if ("E".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_05, R.id.find4_page_layout_05, R.id.rl_find4_page_layout_05);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_3_1 = convertView.findViewById(R.id.fl_find_layout_one_3_1);
                
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, fl_find_layout_one_3_1, null, null, null, 41, 42, 43, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 3;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrE);
            }
            else if ("F".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_06, R.id.find4_page_layout_06, R.id.rl_find4_page_layout_06);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_3_1 = convertView.findViewById(R.id.fl_find_layout_one_3_1);
                FrameLayout fl_find_layout_one_3_2 = convertView.findViewById(R.id.fl_find_layout_one_3_2);
                
                // Slots 51 to 54 in order. IdMap makes the last two half-width blocks and the
                // first two full-width.
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, fl_find_layout_one_3_1, fl_find_layout_one_3_2, null, null, 51, 52, 53, 54, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 4;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrF);
            }
            else if ("G".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_07, R.id.find4_page_layout_07, R.id.rl_find4_page_layout_07);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_2_2 = convertView.findViewById(R.id.fl_find_layout_one_2_2);
                FrameLayout fl_find_layout_one_3_1 = convertView.findViewById(R.id.fl_find_layout_one_3_1);
                
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, fl_find_layout_one_2_2, fl_find_layout_one_3_1, null, null, 61, 62, 63, 64, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 4;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrG);
            }
            else if ("H".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_08, R.id.find4_page_layout_08, R.id.rl_find4_page_layout_08);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_0 = convertView.findViewById(R.id.fl_find_layout_one_2_0);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_2_2 = convertView.findViewById(R.id.fl_find_layout_one_2_2);
                
                // The second slot, fl_find_layout_one_2_0, gets type 72, the tall half-width
                // block.
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_0, fl_find_layout_one_2_1, fl_find_layout_one_2_2, null, null, 71, 72, 73, 74, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 4;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrH);
            }
            else if ("I".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_09, R.id.find4_page_layout_09, R.id.rl_find4_page_layout_09);
                
                FrameLayout fl_find_layout_one_1 = convertView.findViewById(R.id.fl_find_layout_one_1);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_2_2 = convertView.findViewById(R.id.fl_find_layout_one_2_2);
                FrameLayout fl_find_layout_one_3_1 = convertView.findViewById(R.id.fl_find_layout_one_3_1);
                FrameLayout fl_find_layout_one_3_2 = convertView.findViewById(R.id.fl_find_layout_one_3_2);
                
                intiItemView(viewHolder, fl_find_layout_one_1, fl_find_layout_one_2_1, fl_find_layout_one_2_2, fl_find_layout_one_3_1, fl_find_layout_one_3_2, null, 81, 82, 83, 84, 85, TYPE_INVALID);
                
                int childViewCount = 5;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrI);
            }
            else if ("J".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_10, R.id.find4_page_layout_10, R.id.rl_find4_page_layout_10);
                
                FrameLayout fl_find_layout_one_1_1 = convertView.findViewById(R.id.fl_find_layout_one_1_1);
                FrameLayout fl_find_layout_one_1_2 = convertView.findViewById(R.id.fl_find_layout_one_1_2);
                FrameLayout fl_find_layout_one_2_1 = convertView.findViewById(R.id.fl_find_layout_one_2_1);
                FrameLayout fl_find_layout_one_2_2 = convertView.findViewById(R.id.fl_find_layout_one_2_2);
                FrameLayout fl_find_layout_one_3_1 = convertView.findViewById(R.id.fl_find_layout_one_3_1);
                FrameLayout fl_find_layout_one_3_2 = convertView.findViewById(R.id.fl_find_layout_one_3_2);
                
                // Only this template fills all six holder slots, with ids 91 to 96 in the same
                // order as typeArrJ.
                intiItemView(viewHolder, fl_find_layout_one_1_1, fl_find_layout_one_1_2, fl_find_layout_one_2_1, fl_find_layout_one_2_2, fl_find_layout_one_3_1, fl_find_layout_one_3_2, 91, 92, 93, 94, 95, 96);
                
                int childViewCount = 6;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrJ);
            }
            else if ("K".equals(tmplid)) {
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_11, R.id.find4_page_layout_11, R.id.rl_find4_page_layout_11);
                
                FrameLayout fl_find_layout_one_1_1 = convertView.findViewById(R.id.fl_find_layout_one_1_1);
                
                // One block with type 101. The other five holder slots are not bound and their
                // fields stay null, which is why childViewCount here is 1.
                intiItemView(viewHolder, fl_find_layout_one_1_1, null, null, null, null, null, 101, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 1;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrK);
            }
            else {
                // Any unrecognised template reuses layout 11 with type 102. Because 101 and 102
                // have the same fractions in IdMap, K rows and fallback rows are laid out the same
                // way.
                convertView = inflateItemRootLayout(R.layout.find4_page_layout_11, R.id.find4_page_layout_11, R.id.rl_find4_page_layout_11);
                
                FrameLayout fl_find_layout_one_1_1 = convertView.findViewById(R.id.fl_find_layout_one_1_1);
                
                intiItemView(viewHolder, fl_find_layout_one_1_1, null, null, null, null, null, 102, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID, TYPE_INVALID);
                
                int childViewCount = 1;
                
                setItemView(childViewCount, weibo_list, viewHolder, typeArrL);
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        // This is the newly inflated row unless an exception came before inflation.
        return convertView;
    }

    /**
     * Inflates without a parent and sets the child resChildId to mBlockHeight pixels, so the row's
     * block area takes its height from setBlockHeight rather than from the XML. resChildId must
     * exist in the inflated layout; otherwise findViewById gives null and the next call throws a
     * NullPointerException, which getView catches.
     */
    private View inflateItemRootLayout(int layoutRootId,int resChildId,int resChildId2) {
        View convertView = mInflater.inflate(layoutRootId, null);
        
        View in_fl_find_layout_one_1 = convertView.findViewById(resChildId);
        
        ViewGroup.LayoutParams layoutParams = in_fl_find_layout_one_1.getLayoutParams();
        layoutParams.height = mBlockHeight;
        in_fl_find_layout_one_1.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Walks slots 0 to childViewCount - 1 and gives each slot its holder views, its entry at index
     * j in weibo_list and its type id typeArr[j]. Entries beyond childViewCount are ignored.
     * Because the switch has cases only for 0 to 5, any count above 6 leaves the extra slots
     * untouched.
     */
    private void setItemView(int childViewCount, JSONArray weibo_list, ViewHolder viewHolder, int[] typeArr) {
        for(int j=0;j<childViewCount;j++){
            switch (j) {
                case 0:
                    setContentAndPicture(weibo_list, j, viewHolder.tv_content1, viewHolder.tv_title1, viewHolder.aiv_find_img1,typeArr[j],viewHolder);
                    break;
                case 1:
                    setContentAndPicture(weibo_list, j, viewHolder.tv_content2, viewHolder.tv_title2, viewHolder.aiv_find_img2,typeArr[j],viewHolder);
                    break;
                case 2:
                    setContentAndPicture(weibo_list, j, viewHolder.tv_content3, viewHolder.tv_title3, viewHolder.aiv_find_img3,typeArr[j],viewHolder);
                    break;
                case 3:
                    setContentAndPicture(weibo_list, j, viewHolder.tv_content4, viewHolder.tv_title4, viewHolder.aiv_find_img4,typeArr[j],viewHolder);
                    break;
                case 4:
                    setContentAndPicture(weibo_list, j, viewHolder.tv_content5, viewHolder.tv_title5, viewHolder.aiv_find_img5,typeArr[j],viewHolder);
                    break;
                case 5:
                    setContentAndPicture(weibo_list, j, viewHolder.tv_content6, viewHolder.tv_title6, viewHolder.aiv_find_img6,typeArr[j],viewHolder);
                    break;
            }
        }
    }

    /**
     * For each non-null frame, finds the content text, title text and image by the ids shared
     * across all frames, stores them in the matching holder slot, and attaches a click listener
     * keyed to that slot's type id. A null frame leaves its holder fields null, so setItemView
     * must not reach that slot.
     */
    private void intiItemView(final ViewHolder viewHolder, FrameLayout frameLayout1, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, FrameLayout frameLayout5, FrameLayout frameLayout6, final int type1, final int type2, final int type3, final int type4, final int type5, final int type6) {
        if (frameLayout1 != null) {
            viewHolder.tv_content1 = frameLayout1.findViewById(R.id.tv_find_content);
            viewHolder.tv_title1= frameLayout1.findViewById(R.id.tv_find_title);
            viewHolder.aiv_find_img1 = frameLayout1.findViewById(R.id.iv_find_img);
            
            frameLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up when clicked, not when bound. A block whose entry was missing or
                    // invalid does nothing.
                    final JSONObject jsonObject = viewHolder.rowMap.get(type1);
                    if (T.valid(jsonObject)) {
                        StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObject);
                    }
                }
            });
        }

        // Slots 2 to 6 repeat the slot 1 binding with their own holder fields and type ids.
        if(frameLayout2!=null){
            viewHolder.tv_content2 = frameLayout2.findViewById(R.id.tv_find_content);
            viewHolder.tv_title2 = frameLayout2.findViewById(R.id.tv_find_title);
            viewHolder.aiv_find_img2 = frameLayout2.findViewById(R.id.iv_find_img);
            
            frameLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JSONObject jsonObject = viewHolder.rowMap.get(type2);
                    if (T.valid(jsonObject)) {
                        StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObject);
                    }
                }
            });
        }
        
        if(frameLayout3!=null){
            viewHolder.tv_content3 = frameLayout3.findViewById(R.id.tv_find_content);
            viewHolder.tv_title3 = frameLayout3.findViewById(R.id.tv_find_title);
            viewHolder.aiv_find_img3 = frameLayout3.findViewById(R.id.iv_find_img);
            
            frameLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JSONObject jsonObject = viewHolder.rowMap.get(type3);
                    if (T.valid(jsonObject)) {
                        StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObject);
                    }
                }
            });
        }
        
        if(frameLayout4!=null){
            viewHolder.tv_content4 = frameLayout4.findViewById(R.id.tv_find_content);
            viewHolder.tv_title4 = frameLayout4.findViewById(R.id.tv_find_title);
            viewHolder.aiv_find_img4 = frameLayout4.findViewById(R.id.iv_find_img);
            
            frameLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JSONObject jsonObject = viewHolder.rowMap.get(type4);
                    if (T.valid(jsonObject)) {
                        StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObject);
                    }
                }
            });
        }
        
        if(frameLayout5!=null){
            viewHolder.tv_content5 = frameLayout5.findViewById(R.id.tv_find_content);
            viewHolder.tv_title5 = frameLayout5.findViewById(R.id.tv_find_title);
            viewHolder.aiv_find_img5 = frameLayout5.findViewById(R.id.iv_find_img);
            
            frameLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JSONObject jsonObject = viewHolder.rowMap.get(type5);
                    if (T.valid(jsonObject)) {
                        StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObject);
                    }
                }
            });
        }
        
        if(frameLayout6!=null){
            viewHolder.tv_content6= frameLayout6.findViewById(R.id.tv_find_content);
            viewHolder.tv_title6= frameLayout6.findViewById(R.id.tv_find_title);
            viewHolder.aiv_find_img6 = frameLayout6.findViewById(R.id.iv_find_img);
            
            frameLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JSONObject jsonObject = viewHolder.rowMap.get(type6);
                    if (T.valid(jsonObject)) {
                        StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObject);
                    }
                }
            });
        }
    }
    
    /**
     * Per-row holder, created in each getView call and captured by that row's click listeners. It
     * is an inner class so that findPageStyle can start at TYPE_INVALID, which is an instance
     * field of the adapter.
     */
    public class ViewHolder{
        /**
         * Slot n's views come from the nth frame passed to intiItemView. Each frame's children use
         * the same ids: tv_find_content, tv_find_title and iv_find_img.
         */
        TextView tv_content1;
        TextView tv_content2;
        TextView tv_content3;
        TextView tv_content4;
        TextView tv_content5;
        TextView tv_content6;

        TextView tv_title1;
        TextView tv_title2;
        TextView tv_title3;
        TextView tv_title4;
        TextView tv_title5;
        TextView tv_title6;

        AsyncImageView aiv_find_img1;
        AsyncImageView aiv_find_img2;
        AsyncImageView aiv_find_img3;
        AsyncImageView aiv_find_img4;
        AsyncImageView aiv_find_img5;
        AsyncImageView aiv_find_img6;
        /**
         * This row's entries by block type id, read by the click handlers.
         */
        SparseArray<JSONObject> rowMap = new SparseArray<JSONObject>();
        int findPageStyle = TYPE_INVALID;
    }

    @Override
    public int getCount() {
        // One list row per JSON object, however many blocks its template shows.
        return mFullList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list, and getView's NullPointerException handler then
        // returns the passed-in view. A position past the end of a non-empty list still throws
        // from List.get.
        return mFullList.size() <= 0 ? null : mFullList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * 设置描述文字和图片
     */
    private void setContentAndPicture(JSONArray weibo_listJsonArray, int j, TextView tv_content, TextView tv_title, AsyncImageView iv_pic, final int typeId, ViewHolder viewHolder) {
        
        // optJSONObject returns null when j is past the end of the array, so a template with more
        // slots than entries gets null here. That slot is then drawn by the branches below from
        // whatever getWeiboContent returns, with the title left as the empty string set below.
        final JSONObject weiboJson =  weibo_listJsonArray.optJSONObject(j);
        
        if (T.valid(weiboJson)) {
            // Only valid entries are stored, so an empty slot has no entry in this row's rowMap.
            viewHolder.rowMap.put(typeId, weiboJson);
        }
        
        // The casts require each text view's direct parent to be a RelativeLayout. The branches
        // below show or hide these parents rather than the text views, so a whole title or content
        // area disappears at once.
        RelativeLayout content1Parent = (RelativeLayout) tv_content.getParent();
        RelativeLayout title1Parent = (RelativeLayout) tv_title.getParent();
        
        // 图文描述
        String content = WeiboViewHolderUtils.getWeiboContent(weiboJson);
        // 图片路径
        String smallUrlStr = "";

        // Uses "pic_url" first, and falls back to the "medium" field of the first "pic_info"
        // object only when T.valid rejects "pic_url".
        if (T.valid(weiboJson)) {
            smallUrlStr = weiboJson.optString("pic_url");
            if (!T.valid(smallUrlStr)) {
                JSONArray pic_infoJsonArr = weiboJson.optJSONArray("pic_info");
                if (T.valid(pic_infoJsonArr)) {
                    JSONObject pic_info = pic_infoJsonArr.optJSONObject(0);
                    if (T.valid(pic_info)) {
                        smallUrlStr = pic_info.optString("medium");
                    }
                }
            }
        }
        
        String title = "";
        
        if (T.valid(weiboJson)) {
            title = WeiboViewHolderUtils.getFindWeiboTitle(weiboJson);
        }

        // With an image, only the content area is shown, as bold white shadowed text over the
        // picture. It carries the title (up to 10 lines) when content and title both pass T.valid,
        // the content on a single line when the title fails, and the title (up to 5 lines) when
        // the content fails.
        if (T.valid(smallUrlStr)) {
            
            if (T.valid(content)) {
                if (T.valid(title)) {
                    content1Parent.setVisibility(View.VISIBLE);
                    title1Parent.setVisibility(View.GONE);
                    
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    
                    setFontSize(tv_content,SIZE_TITLE);

                    tv_content.setShadowLayer(3, 2, 3, mContext.getResources().getColor(R.color.text_shadow));

                    //title
                    tv_content.setMaxLines(10);
                    tv_content.setText(title);

                }
                else {
                    content1Parent.setVisibility(View.VISIBLE);
                    title1Parent.setVisibility(View.GONE);
                    
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
                    setFontSize(tv_content,SIZE_TITLE);

                    tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_content.setShadowLayer(3, 2, 3, mContext.getResources().getColor(R.color.text_shadow));
                    
                    
                    
                    //content
                    tv_content.setSingleLine();
                    tv_content.setText(content);
                }
            }
            else {
                // This branch sets the title text whether or not T.valid accepted it.
                title1Parent.setVisibility(View.GONE);
                content1Parent.setVisibility(View.VISIBLE);
                
                tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
                setFontSize(tv_content,SIZE_TITLE);

                tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_content.setShadowLayer(3, 2, 3, mContext.getResources().getColor(R.color.text_shadow));
                tv_content.setMaxLines(5);
                
                //title
                tv_content.setText(title);
            }
            

            // Only the image branch loads a picture from a URL; the text-only branch sets the
            // bg_blank drawable directly.
            iv_pic.setPicture(smallUrlStr, R.drawable.bg_blank);
        }
        else {
            // Without an image, text is black on a transparent background with no shadow. Both
            // areas are shown when content and title both pass T.valid, one area when only one
            // passes, and neither when both fail.
            if (T.valid(content)) {
                if (T.valid(title)) {
                    title1Parent.setVisibility(View.VISIBLE);
                    
                    content1Parent.setVisibility(View.VISIBLE);
                    
                    // Content is sized directly in sp rather than through setFontSize, so
                    // FontSizeMgr's scale does not apply to it.
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                    setFontSize(tv_title,SIZE_TITLE);

                    tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Runs after the title's font is set by setFontSize, so the line estimate
                    // uses the title's final text size.
                    computeContentLine(tv_content,tv_title,typeId,content1Parent,title1Parent,title);
                    
                    //title
                    tv_title.setMaxLines(5);
                    // A zero-radius shadow layer removes any shadow from the title.
                    tv_title.setShadowLayer(0, 0, 0, 0);
                    title1Parent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    
                    //content
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_content.setShadowLayer(0, 0, 0, 0);
                    tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    content1Parent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    
                    tv_title.setText(title); // 标题
                    // The max-lines limit for the content was already set by computeContentLine,
                    // and nothing after that call changes it.
                    tv_content.setText(content); // 描述文字
                    
                }
                else {
                    title1Parent.setVisibility(View.GONE);
                    
                    content1Parent.setVisibility(View.VISIBLE);
                    
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    
                    tv_content.setShadowLayer(0, 0, 0, 0);
                    tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    content1Parent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    tv_content.setText(content);
                }
            }
            else {
                if (T.valid(title)) {
                    title1Parent.setVisibility(View.VISIBLE);
                    
                    content1Parent.setVisibility(View.GONE);
                    
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                    setFontSize(tv_title,SIZE_TITLE);

                    tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    
                    //title
                    tv_title.setSingleLine();
                    tv_title.setShadowLayer(0, 0, 0, 0);
                    title1Parent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    tv_title.setText(title); 
                }
                else{
                    title1Parent.setVisibility(View.GONE);
                    content1Parent.setVisibility(View.GONE);
                }
            }
            // Text-only slots still set the image view to bg_blank.
            iv_pic.setImageResource(R.drawable.bg_blank);
        }
    }
    
    /**
     * Estimates how many lines the title will wrap to from the block's screen width and the
     * title's text size. It then pushes the content area down by that height and, through
     * compute1280, sets the content's max lines from the title line count and the block's height
     * band. The result is applied to the views; the return value is always 0.
     */
    private int computeContentLine(TextView tv_content, TextView tv_title, final int typeId, RelativeLayout content1Parent,RelativeLayout title1Parent,String title){
        
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content1Parent.getLayoutParams();
        
        // For a view inflated in this same getView call and not yet laid out, getWidth returns 0.
        // The ratio below is then 0 and the 75 dp branch is taken.
        float content1ParentWidth = content1Parent.getWidth();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        
        int paddingLeft = tv_title.getPaddingLeft();
        int paddingRight = tv_title.getPaddingRight();
        int paddingTop = tv_title.getPaddingTop();
        
        int titleLineHeight = tv_title.getLineHeight();
        float textSize = tv_title.getTextSize();
        int titleLength = title.length();
        
        int paddingBottom = title1Parent.getPaddingBottom();
        
        // Every id that reaches this point comes from a type array, and init registers all of
        // those ids, so block is non-null here.
        final Float[] block = IdMap.get(typeId);
        
        final Float withScale = block[0];
        final Float heightScale = block[1];
        // 半宽的块要扣除分隔线的宽度
        int lineWithTotal = 0;
        if (withScale <= 0.5) {
            lineWithTotal = DensityUtil.dip2px(mContext, 2f);
        }
        
        // Worked example: on a 1080 px screen, a half-width block starts at 540 px. If dip2px
        // turns 2 dp into 6 px and the title has 30 px padding on each side, that leaves 540 - 6 -
        // 60 = 474 px. A 57 px text size then fits floor(474 / 57) = 8 characters per line.
        float withTextView = widthPixelsScreen * withScale - lineWithTotal - paddingLeft - paddingRight;
        
        //一行放几个字  取不多余的字数
        double countFont = Math.floor(withTextView/textSize);
        //一共多少行
        int lines = (int) Math.ceil(titleLength/countFont);
        //title 最终高度
        int MarginTopForContent = 0;
        
        // Titles longer than five lines are counted as five, and the margin is reduced by 9 dp.
        // Continuing the example, 3 lines at a 68 px line height with 10 px top and bottom padding
        // give a margin of 10 + 10 + 204 = 224 px.
        if(lines > 5){
            lines = 5;
            MarginTopForContent = paddingTop + paddingBottom + lines * titleLineHeight - DensityUtil.dip2px(mContext, 9);
        }else{
            MarginTopForContent = paddingTop + paddingBottom + lines * titleLineHeight;
        }
        
        // A margin no larger than one title line, which can happen when lines is 0, is replaced by
        // a fixed 60 dp or 75 dp.
        if(MarginTopForContent > titleLineHeight){
            layoutParams.setMargins(0, MarginTopForContent, 0, 0);
        }
        else{
            // 宽块上边距 60dp，窄块 75dp
            if(content1ParentWidth/width > 0.5){
                MarginTopForContent = DensityUtil.dip2px(mContext, 60);
            }
            else{
                MarginTopForContent = DensityUtil.dip2px(mContext, 75);
            }
            
            layoutParams.setMargins(0, MarginTopForContent, 0, 0);
        }
        
        content1Parent.setLayoutParams(layoutParams);
        
        // Max content lines used when lines is outside 1 to 5, including a lines value of 0.
        int defineLine = 30;
        
        // Every listed screen height and the default case call compute1280 with the same
        // arguments, so the result does not depend on heightPixelsScreen.
        switch (heightPixelsScreen) {
            case 320:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
            case 480:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
            case 800:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
                
            case 960:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
                
            case 1024:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
                
            case 1280:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
            case 1920:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
            
            
            default:
                compute1280(tv_content, heightScale, withScale, lines, defineLine);
                break;
        }
        
        return 0;

    }

    /**
     * Chooses the content's max lines from the title's line count and the block's height band:
     * below 0.4 for third-height blocks, up to 0.5 for half-height blocks, and above 0.5 for
     * two-thirds and full-height blocks. More title lines leave fewer content lines. For example,
     * a 3-line title in TYPE_H_2, at height 2/3, allows 22 content lines.
     */
    private void compute1280(TextView tv_content, final Float heightScale, final Float withScale, int lines, int defineLine) {
        switch (lines) {
            case 1:
                if (heightScale < 0.4) {
                    tv_content.setMaxLines(5);
                }
                else if (heightScale <= 0.5) {
                    tv_content.setMaxLines(10);
                }
                else {
                    tv_content.setMaxLines(25);
                }
                break;
            case 2:
                if (heightScale < 0.4) {
                    tv_content.setMaxLines(4);
                }
                else if (heightScale <= 0.5) {
                    tv_content.setMaxLines(9);
                }
                else {
                    tv_content.setMaxLines(23);
                }
                break;
            case 3:
                if (heightScale < 0.4) {
                    tv_content.setMaxLines(3);
                }
                else if (heightScale <= 0.5) {
                    tv_content.setMaxLines(8);
                }
                else {
                    tv_content.setMaxLines(22);
                }
                break;
            case 4:
                if (heightScale < 0.4) {
                    tv_content.setMaxLines(2);
                }
                else if (heightScale <= 0.5) {
                    tv_content.setMaxLines(6);
                }
                else {
                    tv_content.setMaxLines(21);
                }
                break;
            case 5:
                if (heightScale < 0.4) {
                    tv_content.setMaxLines(1);
                }
                else if (heightScale <= 0.5) {
                    tv_content.setMaxLines(5);
                }
                else {
                    tv_content.setMaxLines(20);
                }
                break;
            default:
                tv_content.setMaxLines(defineLine);
                break;
        }
    }

    /**
     * Sets the content top margin the same way as computeContentLine, with four differences. The
     * width comes from the current display metrics, the half-width deduction is DensityUtil.px2dip
     * of 2 rather than dip2px, lines are not clamped to five, and no max line count is set. It
     * returns 1.
     */
    private int computeMarginTopAndContentLines(TextView tv_content,TextView tv_title,final int typeId, RelativeLayout content1Parent, RelativeLayout title1Parent,String title) {
        
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content1Parent.getLayoutParams();
        
        float content1ParentWidth = content1Parent.getWidth();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        
        int paddingLeft = tv_title.getPaddingLeft();
        int paddingRight = tv_title.getPaddingRight();
        int paddingTop = tv_title.getPaddingTop();
        
        int titleLineHeight = tv_title.getLineHeight();
        int titleHeight = tv_title.getHeight();
        float textSize = tv_title.getTextSize();
        int titleLength = title.length();
        
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int widthPixelsTV = dm.widthPixels;
        int heightPixelsTV = dm.heightPixels;
        
        
        int paddingBottom = title1Parent.getPaddingBottom();
        
        final Float[] block = IdMap.get(typeId);
        
        // 半宽的块要扣除分隔线的宽度
        int lineWithTotal = 0;
        if ((Float) block[0] <= 0.5) {
            lineWithTotal = DensityUtil.px2dip(mContext, 2f);
        }
        
        // The same per-line character estimate as computeContentLine, but based on widthPixelsTV,
        // which is read at call time.
        float withTextView = widthPixelsTV * block[0] - lineWithTotal - paddingLeft - paddingRight;
        
        //一行放几个字  取不多余的字数
        double countFont = Math.floor(withTextView/textSize);
        //一共多少行
        int lines = (int) Math.ceil(titleLength/countFont);
        //title 最终高度
        int MarginTopForContent = paddingTop + paddingBottom + lines * titleLineHeight ;
        if(MarginTopForContent > titleLineHeight){
            layoutParams.setMargins(0, MarginTopForContent, 0, 0);
        }
        else{
            // 宽块上边距 60dp，窄块 75dp
            if(content1ParentWidth/width > 0.5){
                MarginTopForContent = DensityUtil.dip2px(mContext, 60);
            }
            else{
                MarginTopForContent = DensityUtil.dip2px(mContext, 75);
            }
            
            
            layoutParams.setMargins(0, MarginTopForContent, 0, 0);
        }
        
        content1Parent.setLayoutParams(layoutParams);
        
        return 1;
    }


    /**
     * Converts size from dp to pixels and applies it scaled by FontSizeMgr.getScale(). When
     * FontSizeMgr.getCurrent() is 2, the view keeps its current size. Example: if dip2px turns 19
     * into 57 px and the scale is 1.2, the text is set to 68.4 px.
     */
    private final void setFontSize(TextView tv_title, int size) {
        final int fontSizePx = DensityUtil.dip2px(mContext, size);
        final int font = FontSizeMgr.getCurrent();
        if (font != 2) {
            final float scale = FontSizeMgr.getScale();
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx * scale);
        }
    }

}
