/*
 * Maps a portal func key to its icon drawable, title string and fixed sort slot, reads a group id
 * out of "qun-" keys, and builds the quick-action portal list. The three lookup methods check the
 * same chain of keys and return a default for an empty or unknown key. getQuickList returns
 * nothing when quick actions are hidden; otherwise it returns four fixed entries, each with a jump
 * callback that starts a screen, plus a profile entry when the cached account lacks a name, a
 * phone or a real name.
 */
package com.drarotix.qun.activity.portal.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.login2.NewUserTaskActivity;
import com.drarotix.qun.activity.portal.PortalManager;
import com.drarotix.qun.activity.teams.SearchClassActivity;
import com.drarotix.qun.activity.teams.SearchQunActivity;
import com.drarotix.qun.create.schoolnode.CreateClassQunActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class PortalRes {

    /**
     * Has an icon and a title below but no branch in positionFixed, so its slot is -1.
     */
    public static final String EVALUATION = "evaluation";//评测中心

    /**
     * Used by all three lookups; its fixed slot is 16.
     */
    public static final String TYPE_AI_ATTEND = "device_att";

    /**
     * Unknown or empty keys give app_default; "contacts" and "cssContacts" share one icon, as do
     * "schedule" and "curriculum".
     */
    public static int getResId(String func) {
        int iconId = R.drawable.app_default;
        // An empty or null key keeps the default and skips the whole chain.
        if (TextUtils.isEmpty(func)) {
        } else if ("notify".equals(func)) {
            iconId = R.drawable.portal_icon_notify;
        } else if ("work".equals(func)) {
            iconId = R.drawable.portal_icon_work;
        } else if ("score".equals(func)) {
            iconId = R.drawable.portal_icon_score;
        } else if ("note".equals(func)) {
            iconId = R.drawable.portal_icon_note;
        } else if ("friends".equals(func)) {
            iconId = R.drawable.portal_icon_friends;
        } else if ("sysmsg".equals(func)) {
            iconId = R.drawable.portal_icon_sysmsg;
        } else if ("atme".equals(func)) {
            iconId = R.drawable.portal_icon_atme;
        } else if ("archive".equals(func)) {
            iconId = R.drawable.portal_icon_archive;
        } else if ("homepage".equals(func)) {
            iconId = R.drawable.portal_icon_homepage;
        } else if ("contacts".equals(func)) {
            iconId = R.drawable.portal_icon_contacts;
        } else if ("cssContacts".equals(func)) {
            iconId = R.drawable.portal_icon_contacts;
        } else if ("favorites".equals(func)) {
            iconId = R.drawable.portal_icon_favorites;
        } else if ("drafts".equals(func)) {
            iconId = R.drawable.portal_icon_drafts;
        } else if ("notes".equals(func)) {
            iconId = R.drawable.portal_icon_notes;
        } else if ("comments".equals(func)) {
            iconId = R.drawable.portal_icon_comments;
        } else if ("security".equals(func)) {
            iconId = R.drawable.portal_icon_safe_xnw;
        } else if ("vote".equals(func)) {
            iconId = R.drawable.portal_icon_vote;
        } else if ("activity".equals(func)) {
            iconId = R.drawable.portal_icon_activity;
        } else if ("my_class".equals(func)) {
            iconId = R.drawable.portal_icon_my_class;
        } else if ("schedule".equals(func) || "curriculum".equals(func)) {
            iconId = R.drawable.portal_icon_curriculum;
        } else if (TYPE_AI_ATTEND.equals(func)) {
            iconId = R.drawable.portal_icon_ai_attend;
        } else if ("creat_my_class".equals(func)) {
            iconId = R.drawable.portal_icon_create_class;
        } else if ("search_my_class".equals(func)) {
            iconId = R.drawable.portal_icon_find_class;
        } else if ("creat_qun".equals(func)) {
            iconId = R.drawable.portal_icon_create_qun;
        } else if ("search_qun".equals(func)) {
            iconId = R.drawable.portal_icon_find_qun;
        }else if ("course_center".equals(func)) {
            iconId = R.drawable.portal_icon_course_center;
        }else if ("my_course".equals(func)) {
            iconId = R.drawable.portal_icon_my_course;
        }else if (EVALUATION.equals(func)) {
            iconId = R.drawable.img_label_evaluation;
        }
        return iconId;
    }

    /**
     * Unknown or empty keys give qr_unknown; unlike the icons, "cssContacts" gets its own title,
     * separate from "contacts".
     */
    public static int getTitleResId(String func) {
        int title = R.string.qr_unknown;
        if (TextUtils.isEmpty(func)) {
        } else if ("notify".equals(func)) {
            title = R.string.portal_notify;
        } else if ("work".equals(func)) {
            title = R.string.portal_work;
        } else if ("score".equals(func)) {
            title = R.string.portal_score;
        } else if ("note".equals(func)) {
            title = R.string.portal_note;
        } else if ("friends".equals(func)) {
            title = R.string.portal_friends;
        } else if ("sysmsg".equals(func)) {
            title = R.string.portal_sysmsg;
        } else if ("atme".equals(func)) {
            title = R.string.portal_atme;
        } else if ("archive".equals(func)) {
            title = R.string.portal_archive;
        } else if ("homepage".equals(func)) {
            title = R.string.portal_homepage;
        } else if ("contacts".equals(func)) {
            title = R.string.portal_contacts;
        } else if ("cssContacts".equals(func)) {
            title = R.string.css_contacts;
        } else if ("favorites".equals(func)) {
            title = R.string.portal_favorites;
        } else if ("drafts".equals(func)) {
            title = R.string.portal_drafts;
        } else if ("notes".equals(func)) {
            title = R.string.portal_notes;
        } else if ("comments".equals(func)) {
            title = R.string.portal_comments;
        } else if ("security".equals(func)) {
            title = R.string.portal_security;
        } else if ("vote".equals(func)) {
            title = R.string.portal_vote;
        } else if ("activity".equals(func)) {
            title = R.string.portal_activity;
        } else if ("my_class".equals(func)) {
            title = R.string.portal_my_class;
        } else if ("schedule".equals(func) || "curriculum".equals(func)) {
            title = R.string.schedule;
        } else if (TYPE_AI_ATTEND.equals(func)) {
            title = R.string.ai_attend;
        } else if ("creat_my_class".equals(func)) {
            title = R.string.portal_create_class;
        } else if ("search_my_class".equals(func)) {
            title = R.string.portal_find_class;
        } else if ("creat_qun".equals(func)) {
            title = R.string.portal_create_qun;
        } else if ("search_qun".equals(func)) {
            title = R.string.portal_find_qun;
        }else if ("course_center".equals(func)) {
            title = R.string.course_center;
        }else if ("my_course".equals(func)) {
            title = R.string.str_my_course;
        }else if (EVALUATION.equals(func)) {
            title = R.string.str_gqa;
        }
        return title;
    }

    /**
     * Each key with a fixed slot gets a distinct value from 0 to 22, for example work 0, score 1,
     * homepage 2, my_class 3 and archive 22; "schedule" and "curriculum" share 15.
     */
    public static int positionFixed(String func) {
        int position = -1;//非固定排序项
        if (TextUtils.isEmpty(func)) {
        } else if ("notify".equals(func)) {
            position = 10;
        } else if ("work".equals(func)) {
            position = 0;
        } else if ("score".equals(func)) {
            position = 1;
        } else if ("note".equals(func)) {
            position = 13;
        } else if ("friends".equals(func)) {
            position = 14;
        } else if ("sysmsg".equals(func)) {
            position = 12;
        } else if ("atme".equals(func)) {
            position = 11;
        } else if ("archive".equals(func)) {
            position = 22;
        } else if ("homepage".equals(func)) {
            position = 2;
        } else if ("contacts".equals(func)) {
            position = 21;
        } else if ("cssContacts".equals(func)) {
        } else if ("favorites".equals(func)) {
            position = 20;
        } else if ("drafts".equals(func)) {
            position = 17;
        } else if ("notes".equals(func)) {
            position = 18;
        } else if ("comments".equals(func)) {
            position = 19;
        } else if ("security".equals(func)) {
        } else if ("vote".equals(func)) {
        } else if ("activity".equals(func)) {
        } else if ("my_class".equals(func)) {
            position = 3;
        } else if ("schedule".equals(func) || "curriculum".equals(func)) {
            position = 15;
        } else if (TYPE_AI_ATTEND.equals(func)) {
            position = 16;
        } else if ("creat_my_class".equals(func)) {
            position = 6;
        } else if ("search_my_class".equals(func)) {
            position = 7;
        } else if ("creat_qun".equals(func)) {
            position = 8;
        } else if ("search_qun".equals(func)) {
            position = 9;
        }else if ("course_center".equals(func)) {
            position = 5;
        }else if ("my_course".equals(func)) {
             position = 4;
        }
        return position;
    }

    /**
     * "qun-123" gives 123; an empty key or one without the prefix gives -1.
     */
    public static long getQunId(String func) {
        long qunId = -1;
        if (TextUtils.isEmpty(func)) {
        } else {
            try {
                if (func.startsWith("qun-")) {
                    qunId = Long.valueOf(func.replace("qun-", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return qunId;
    }

    /**
     * Returns a new list on each call; it is empty when PortalStore says quick actions are hidden.
     */
    public static List<Portal> getQuickList() {
        List<Portal> list = new ArrayList<>();
        if (!PortalStore.getQuickVisible()) {
            return list;
        }

        Portal portal = new Portal();
        // The func keys used here ("create_class", "find_class", "create_qun", "find_qun") are not
        // in the lookup chains above, which would return defaults for them, so the title and icon
        // ids are set directly.
        portal.func = "create_class";
        portal.titleId = R.string.portal_create_class;
        portal.iconResId = R.drawable.portal_icon_create_class;
        portal.jump = new PortalManager.JumpActivity() {
            @Override
            public void jump(Context cxt) {

                Intent it = new Intent(cxt, CreateClassQunActivity.class);
                // The select_school extra is set only for this entry, not for the other quick
                // entries.
                it.putExtra("select_school", true);
                cxt.startActivity(it);
            }
        };
        list.add(portal);

        Portal portal1 = new Portal();
        portal1.func = "find_class";
        portal1.titleId = R.string.portal_find_class;
        portal1.iconResId = R.drawable.portal_icon_find_class;
        portal1.jump = new PortalManager.JumpActivity() {
            @Override
            public void jump(Context cxt) {
                cxt.startActivity(new Intent(cxt, SearchClassActivity.class));
            }
        };
        list.add(portal1);

        Portal portal2 = new Portal();
        portal2.func = "create_qun";
        portal2.titleId = R.string.portal_create_qun;
        portal2.iconResId = R.drawable.portal_icon_create_qun;
        portal2.jump = new PortalManager.JumpActivity() {
            @Override
            public void jump(Context cxt) {
                // Group creation starts at the name step, as the flat home screens open it.
                cxt.startActivity(new Intent(cxt, com.drarotix.qun.create.QunMsgActivity.class));
            }
        };
        list.add(portal2);

        Portal portal3 = new Portal();
        portal3.func = "find_qun";
        portal3.titleId = R.string.portal_find_qun;
        portal3.iconResId = R.drawable.portal_icon_find_qun;
        portal3.jump = new PortalManager.JumpActivity() {
            @Override
            public void jump(Context cxt) {
                cxt.startActivity(new Intent(cxt, SearchQunActivity.class));
            }
        };
        list.add(portal3);

        // The account cache keeps the display name as "nickname" and the real name as "nick".
        String name = CacheMyAccountInfo.getStringPref(Xnw.getInstance(), Xnw.getInstance().getUid(), "nickname");
        // All three profile checks read the cached account of the current uid.
        boolean hasPhone = !CacheMyAccountInfo.isMobileEmpty(Xnw.getInstance(), Xnw.getInstance().getUid());
        boolean hasRealName = !TextUtils.isEmpty(CacheMyAccountInfo.getNick(Xnw.getInstance(), Xnw.getInstance().getUid()));
        // The profile entry is added when any one of the three is missing; for example, a name and
        // a phone with no real name gives five entries instead of four.
        if (TextUtils.isEmpty(name) || !hasPhone || !hasRealName) {//资料未完善 添加完善信息
            Portal portal4 = new Portal();
            portal4.func = "set_my_info";
            portal4.titleId = R.string.XNW_HomeGroupAdapter2_1;
            portal4.iconResId = R.drawable.img_new_user;
            portal4.jump = new PortalManager.JumpActivity() {
                @Override
                public void jump(Context cxt) {

                    Intent it = new Intent(cxt, NewUserTaskActivity.class);
                    // Starts NewUserTaskActivity with a type extra of 1.
                    it.putExtra("type", 1);
                    cxt.startActivity(it);
                }
            };
            list.add(portal4);
        }
        return list;
    }
}
