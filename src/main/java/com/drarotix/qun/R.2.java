package com.drarotix.qun;

/**
 * 自动生成的文件，记录着所有资源ID，不要改动！
 */
public final class R {
    public static final class drawable {
        /** 2131232050 */
        public static final int icon_share_white_normal = 0x7f080532;
        /** 2131232051 */
        public static final int icon_show_all_remark = 0x7f080533;
        /** 2131232052 */
        public static final int icon_sign = 0x7f080534;
        /** 2131232053 */
        public static final int icon_star1 = 0x7f080535;
        /** 2131232054 */
        public static final int icon_star2 = 0x7f080536;
        /** 2131232055 */
        public static final int icon_star3 = 0x7f080537;
        /** 2131232056 */
        public static final int icon_star_gray = 0x7f080538;
        /** 2131232057 */
        public static final int icon_star_small_light = 0x7f080539;
        /** 2131232058 */
        public static final int icon_star_yellow = 0x7f08053a;
        /** 2131232059 */
        public static final int icon_start_cast = 0x7f08053b;
        /** 2131232060 */
        public static final int icon_subqun_nor = 0x7f08053c;
        /** 2131232061 */
        public static final int icon_succ = 0x7f08053d;
        /** 2131232062 */
        public static final int icon_switch_chat_normal = 0x7f08053e;
        /** 2131232063 */
        public static final int icon_switch_chat_pressed = 0x7f08053f;
        /** 2131232064 */
        public static final int icon_system_msg_status_accept = 0x7f080540;
        /** 2131232065 */
        public static final int icon_system_msg_status_deny = 0x7f080541;
        /** 2131232066 */
        public static final int icon_time = 0x7f080542;
        /** 2131232067 */
        public static final int icon_tlp_intro_normal = 0x7f080543;
        /** 2131232068 */
        public static final int icon_tlp_intro_select = 0x7f080544;
        /** 2131232069 */
        public static final int icon_tlp_outline_normal = 0x7f080545;
        /** 2131232070 */
        public static final int icon_tlp_outline_select = 0x7f080546;
        /** 2131232071 */
        public static final int icon_to_home_page_nor = 0x7f080547;
        /** 2131232072 */
        public static final int icon_to_home_page_sel = 0x7f080548;
        /** 2131232073 */
        public static final int icon_top = 0x7f080549;
        /** 2131232074 */
        public static final int icon_top_bg_green = 0x7f08054a;
        /** 2131232075 */
        public static final int icon_triangle_down = 0x7f08054b;
        /** 2131232076 */
        public static final int icon_triangle_right = 0x7f08054c;
        /** 2131232077 */
        public static final int icon_unchecked_gray = 0x7f08054d;
        /** 2131232078 */
        public static final int icon_unfavorite_black_click = 0x7f08054e;
        /** 2131232079 */
        public static final int icon_unfavorite_black_normal = 0x7f08054f;
        /** 2131232080 */
        public static final int icon_unfavorite_white_click = 0x7f080550;
        /** 2131232081 */
        public static final int icon_unfavorite_white_normal = 0x7f080551;
        /** 2131232082 */
        public static final int icon_unlock = 0x7f080552;
        /** 2131232083 */
        public static final int icon_unselected_link_qun = 0x7f080553;
        /** 2131232084 */
        public static final int icon_up_default_in_comment = 0x7f080554;
        /** 2131232085 */
        public static final int icon_up_default_in_weibo_detail = 0x7f080555;
        /** 2131232086 */
        public static final int icon_up_gray = 0x7f080556;
        /** 2131232087 */
        public static final int icon_up_select_in_commment = 0x7f080557;
        /** 2131232088 */
        public static final int icon_up_select_in_weibo_detail = 0x7f080558;
        /** 2131232089 */
        public static final int icon_upgrade = 0x7f080559;
        /** 2131232090 */
        public static final int icon_v_blue = 0x7f08055a;
        /** 2131232091 */
        public static final int icon_video = 0x7f08055b;
        /** 2131232092 */
        public static final int icon_virtual_background = 0x7f08055c;
        /** 2131232093 */
        public static final int icon_virtual_bg = 0x7f08055d;
        /** 2131232094 */
        public static final int icon_voice = 0x7f08055e;
        /** 2131232095 */
        public static final int icon_vote = 0x7f08055f;
        /** 2131232096 */
        public static final int icon_watch_all_words = 0x7f080560;
        /** 2131232097 */
        public static final int icon_watch_all_words_landscape = 0x7f080561;
        /** 2131232098 */
        public static final int icon_watch_teacher_words = 0x7f080562;
        /** 2131232099 */
        public static final int icon_watch_teacher_words_landscape = 0x7f080563;
        /** 2131232100 */
        public static final int icon_wechatpay = 0x7f080564;
        /** 2131232101 */
        public static final int icon_white_click = 0x7f080565;
        /** 2131232102 */
        public static final int icon_white_normal = 0x7f080566;
        /** 2131232103 */
        public static final int icon_yidianping = 0x7f080567;
        /** 2131232104 */
        public static final int icon_yitijiao = 0x7f080568;
        /** 2131232105 */
        public static final int icon_zongping = 0x7f080569;
        /** 2131232106 */
        public static final int identify_teacher = 0x7f08056a;
        /** 2131232107 */
        public static final int image_arrow_right = 0x7f08056b;
        /** 2131232108 */
        public static final int image_clap = 0x7f08056c;
        /** 2131232109 */
        public static final int image_delete = 0x7f08056d;
        /** 2131232110 */
        public static final int image_gantan = 0x7f08056e;
        /** 2131232111 */
        public static final int image_lable_app_manager = 0x7f08056f;
        /** 2131232112 */
        public static final int image_picture_ = 0x7f080570;
        /** 2131232113 */
        public static final int image_preview_all = 0x7f080571;
        /** 2131232114 */
        public static final int image_refresh = 0x7f080572;
        /** 2131232115 */
        public static final int image_refresh_sel = 0x7f080573;
        /** 2131232116 */
        public static final int image_rotate_ = 0x7f080574;
        /** 2131232117 */
        public static final int image_rotate_sel = 0x7f080575;
        /** 2131232118 */
        public static final int image_show_popup = 0x7f080576;
        /** 2131232119 */
        public static final int image_show_popup_sel = 0x7f080577;
        /** 2131232120 */
        public static final int image_small_ = 0x7f080578;
        /** 2131232121 */
        public static final int image_small_sel = 0x7f080579;
        /** 2131232122 */
        public static final int image_yes = 0x7f08057a;
        /** 2131232123 */
        public static final int img_2_pause = 0x7f08057b;
        /** 2131232124 */
        public static final int img_2_play = 0x7f08057c;
        /** 2131232125 */
        public static final int img_2dimension_code = 0x7f08057d;
        /** 2131232126 */
        public static final int img_365 = 0x7f08057e;
        /** 2131232127 */
        public static final int img_365renew = 0x7f08057f;
        /** 2131232128 */
        public static final int img_add = 0x7f080580;
        /** 2131232129 */
        public static final int img_add_description = 0x7f080581;
        /** 2131232130 */
        public static final int img_add_description_ed = 0x7f080582;
        /** 2131232131 */
        public static final int img_add_friend = 0x7f080583;
        /** 2131232132 */
        public static final int img_add_note = 0x7f080584;
        /** 2131232133 */
        public static final int img_add_picture = 0x7f080585;
        /** 2131232134 */
        public static final int img_add_teacher = 0x7f080586;
        /** 2131232135 */
        public static final int img_add_to = 0x7f080587;
        /** 2131232136 */
        public static final int img_album_create = 0x7f080588;
        /** 2131232137 */
        public static final int img_album_default = 0x7f080589;
        /** 2131232138 */
        public static final int img_album_delete = 0x7f08058a;
        /** 2131232139 */
        public static final int img_album_deleted = 0x7f08058b;
        /** 2131232140 */
        public static final int img_album_loading = 0x7f08058c;
        /** 2131232141 */
        public static final int img_answer = 0x7f08058d;
        /** 2131232142 */
        public static final int img_answer_result = 0x7f08058e;
        /** 2131232143 */
        public static final int img_answer_start = 0x7f08058f;
        /** 2131232144 */
        public static final int img_archives_bag = 0x7f080590;
        /** 2131232145 */
        public static final int img_archives_bag_default = 0x7f080591;
        /** 2131232146 */
        public static final int img_archives_label = 0x7f080592;
        /** 2131232147 */
        public static final int img_arrow_down = 0x7f080593;
        /** 2131232148 */
        public static final int img_arrow_landscape_left = 0x7f080594;
        /** 2131232149 */
        public static final int img_arrow_landscape_right = 0x7f080595;
        /** 2131232150 */
        public static final int img_arrow_portrait_left = 0x7f080596;
        /** 2131232151 */
        public static final int img_arrow_portrait_right = 0x7f080597;
        /** 2131232152 */
        public static final int img_arrow_right = 0x7f080598;
        /** 2131232153 */
        public static final int img_arrow_right_me = 0x7f080599;
        /** 2131232154 */
        public static final int img_arrow_to_down = 0x7f08059a;
        /** 2131232155 */
        public static final int img_arrow_to_down_click_new = 0x7f08059b;
        /** 2131232156 */
        public static final int img_arrow_to_down_new = 0x7f08059c;
        /** 2131232157 */
        public static final int img_arrow_to_up = 0x7f08059d;
        /** 2131232158 */
        public static final int img_arrow_to_up_click_new = 0x7f08059e;
        /** 2131232159 */
        public static final int img_arrow_to_up_new = 0x7f08059f;
        /** 2131232160 */
        public static final int img_arrow_up = 0x7f0805a0;
        /** 2131232161 */
        public static final int img_ask = 0x7f0805a1;
        /** 2131232162 */
        public static final int img_at_me = 0x7f0805a2;
        /** 2131232163 */
        public static final int img_attach = 0x7f0805a3;
        /** 2131232164 */
        public static final int img_audio = 0x7f0805a4;
        /** 2131232165 */
        public static final int img_audio_off = 0x7f0805a5;
        /** 2131232166 */
        public static final int img_audio_on = 0x7f0805a6;
        /** 2131232167 */
        public static final int img_back_white = 0x7f0805a7;
        /** 2131232168 */
        public static final int img_bg_bottom = 0x7f0805a8;
        /** 2131232169 */
        public static final int img_bg_colorful = 0x7f0805a9;
        /** 2131232170 */
        public static final int img_bg_middle = 0x7f0805aa;
        /** 2131232171 */
        public static final int img_bg_month = 0x7f0805ab;
        /** 2131232172 */
        public static final int img_bg_pop_bottom = 0x7f0805ac;
        /** 2131232173 */
        public static final int img_bg_pop_plus = 0x7f0805ad;
        /** 2131232174 */
        public static final int img_bg_score = 0x7f0805ae;
        /** 2131232175 */
        public static final int img_bg_test = 0x7f0805af;
        /** 2131232176 */
        public static final int img_bg_top = 0x7f0805b0;
        /** 2131232177 */
        public static final int img_bg_updown = 0x7f0805b1;
        /** 2131232178 */
        public static final int img_bg_window = 0x7f0805b2;
        /** 2131232179 */
        public static final int img_board_on = 0x7f0805b3;
        /** 2131232180 */
        public static final int img_btn_disabled = 0x7f0805b4;
        /** 2131232181 */
        public static final int img_btn_enabled = 0x7f0805b5;
        /** 2131232182 */
        public static final int img_calendar_bg = 0x7f0805b6;
        /** 2131232183 */
        public static final int img_camera = 0x7f0805b7;
        /** 2131232184 */
        public static final int img_camera_closed = 0x7f0805b8;
        /** 2131232185 */
        public static final int img_cancel_master = 0x7f0805b9;
        /** 2131232186 */
        public static final int img_chapter_video = 0x7f0805ba;
        /** 2131232187 */
        public static final int img_char_fen = 0x7f0805bb;
        /** 2131232188 */
        public static final int img_chat = 0x7f0805bc;
        /** 2131232189 */
        public static final int img_chat_to_practice_landscap = 0x7f0805bd;
        /** 2131232190 */
        public static final int img_chat_to_practice_portrait = 0x7f0805be;
        /** 2131232191 */
        public static final int img_chat_xnwfriend = 0x7f0805bf;
        /** 2131232192 */
        public static final int img_check_disabled = 0x7f0805c0;
        /** 2131232193 */
        public static final int img_check_mark = 0x7f0805c1;
        /** 2131232194 */
        public static final int img_choice = 0x7f0805c2;
        /** 2131232195 */
        public static final int img_choice_yes = 0x7f0805c3;
        /** 2131232196 */
        public static final int img_class_name = 0x7f0805c4;
        /** 2131232197 */
        public static final int img_close = 0x7f0805c5;
        /** 2131232198 */
        public static final int img_close_1 = 0x7f0805c6;
        /** 2131232199 */
        public static final int img_close_circle = 0x7f0805c7;
        /** 2131232200 */
        public static final int img_close_white = 0x7f0805c8;
        /** 2131232201 */
        public static final int img_comment = 0x7f0805c9;
        /** 2131232202 */
        public static final int img_count_down_bg = 0x7f0805ca;
        /** 2131232203 */
        public static final int img_coupon_top = 0x7f0805cb;
        /** 2131232204 */
        public static final int img_coure_time = 0x7f0805cc;
        /** 2131232205 */
        public static final int img_cover_note_item = 0x7f0805cd;
        /** 2131232206 */
        public static final int img_cover_notebook = 0x7f0805ce;
        /** 2131232207 */
        public static final int img_create_chat = 0x7f0805cf;
        /** 2131232208 */
        public static final int img_create_class = 0x7f0805d0;
        /** 2131232209 */
        public static final int img_create_commmon = 0x7f0805d1;
        /** 2131232210 */
        public static final int img_curriculum_name = 0x7f0805d2;
        /** 2131232211 */
        public static final int img_data_package = 0x7f0805d3;
        /** 2131232212 */
        public static final int img_default_icon = 0x7f0805d4;
        /** 2131232213 */
        public static final int img_delete = 0x7f0805d5;
        /** 2131232214 */
        public static final int img_done = 0x7f0805d6;
        /** 2131232215 */
        public static final int img_double_left = 0x7f0805d7;
        /** 2131232216 */
        public static final int img_double_right = 0x7f0805d8;
        /** 2131232217 */
        public static final int img_down = 0x7f0805d9;
        /** 2131232218 */
        public static final int img_enter_class = 0x7f0805da;
        /** 2131232219 */
        public static final int img_equal_more = 0x7f0805db;
        /** 2131232220 */
        public static final int img_exe_top = 0x7f0805dc;
        /** 2131232221 */
        public static final int img_expand_normal = 0x7f0805dd;
        /** 2131232222 */
        public static final int img_expand_select = 0x7f0805de;
        /** 2131232223 */
        public static final int img_fans = 0x7f0805df;
        /** 2131232224 */
        public static final int img_feedback_success_gou = 0x7f0805e0;
        /** 2131232225 */
        public static final int img_female = 0x7f0805e1;
        /** 2131232226 */
        public static final int img_female_0 = 0x7f0805e2;
        /** 2131232227 */
        public static final int img_female_1 = 0x7f0805e3;
        /** 2131232228 */
        public static final int img_file = 0x7f0805e4;
        /** 2131232229 */
        public static final int img_file_del = 0x7f0805e5;
        /** 2131232230 */
        public static final int img_file_unknown = 0x7f0805e6;
        /** 2131232231 */
        public static final int img_finger = 0x7f0805e7;
        /** 2131232232 */
        public static final int img_first_discuss = 0x7f0805e8;
        /** 2131232233 */
        public static final int img_folder = 0x7f0805e9;
        /** 2131232234 */
        public static final int img_head_teacher = 0x7f0805ea;
        /** 2131232235 */
        public static final int img_hint_add_member = 0x7f0805eb;
        /** 2131232236 */
        public static final int img_hint_add_to = 0x7f0805ec;
        /** 2131232237 */
        public static final int img_hint_info = 0x7f0805ed;
        /** 2131232238 */
        public static final int img_icon_qun_manager = 0x7f0805ee;
        /** 2131232239 */
        public static final int img_icon_qun_master = 0x7f0805ef;
        /** 2131232240 */
        public static final int img_id_checked = 0x7f0805f0;
        /** 2131232241 */
        public static final int img_id_not_checked = 0x7f0805f1;
        /** 2131232242 */
        public static final int img_input_dot_must = 0x7f0805f2;
        /** 2131232243 */
        public static final int img_inspector = 0x7f0805f3;
        /** 2131232244 */
        public static final int img_invite_mobile_contact = 0x7f0805f4;
        /** 2131232245 */
        public static final int img_invite_qq = 0x7f0805f5;
        /** 2131232246 */
        public static final int img_invite_wechat = 0x7f0805f6;
        /** 2131232247 */
        public static final int img_invite_xnw_friend = 0x7f0805f7;
        /** 2131232248 */
        public static final int img_item_add = 0x7f0805f8;
        /** 2131232249 */
        public static final int img_item_add_nor = 0x7f0805f9;
        /** 2131232250 */
        public static final int img_item_add_sel = 0x7f0805fa;
        /** 2131232251 */
        public static final int img_item_bottom = 0x7f0805fb;
        /** 2131232252 */
        public static final int img_item_del_nor = 0x7f0805fc;
        /** 2131232253 */
        public static final int img_item_del_sel = 0x7f0805fd;
        /** 2131232254 */
        public static final int img_item_delete = 0x7f0805fe;
        /** 2131232255 */
        public static final int img_item_qun_sport = 0x7f0805ff;
        /** 2131232256 */
        public static final int img_label_album = 0x7f080600;
        /** 2131232257 */
        public static final int img_label_attendance = 0x7f080601;
        /** 2131232258 */
        public static final int img_label_classroom = 0x7f080602;
        /** 2131232259 */
        public static final int img_label_evaluation = 0x7f080603;
        /** 2131232260 */
        public static final int img_leaves = 0x7f080604;
        /** 2131232261 */
        public static final int img_left_no_class = 0x7f080605;
        /** 2131232262 */
        public static final int img_lesson_address = 0x7f080606;
        /** 2131232263 */
        public static final int img_lesson_clock = 0x7f080607;
        /** 2131232264 */
        public static final int img_lesson_clock_gray = 0x7f080608;
        /** 2131232265 */
        public static final int img_lesson_via = 0x7f080609;
        /** 2131232266 */
        public static final int img_lesson_via_gray = 0x7f08060a;
        /** 2131232267 */
        public static final int img_level_arrow = 0x7f08060b;
        /** 2131232268 */
        public static final int img_level_second_select = 0x7f08060c;
        /** 2131232269 */
        public static final int img_line = 0x7f08060d;
        /** 2131232270 */
        public static final int img_line_red = 0x7f08060e;
        /** 2131232271 */
        public static final int img_link = 0x7f08060f;
        /** 2131232272 */
        public static final int img_link_qun_not_teacher = 0x7f080610;
        /** 2131232273 */
        public static final int img_live_bottom_hide = 0x7f080611;
        /** 2131232274 */
        public static final int img_live_chat_attachment_load = 0x7f080612;
        /** 2131232275 */
        public static final int img_live_end = 0x7f080613;
        /** 2131232276 */
        public static final int img_live_pause_left_bottom = 0x7f080614;
        /** 2131232277 */
        public static final int img_live_pause_right_top = 0x7f080615;
        /** 2131232278 */
        public static final int img_live_paused = 0x7f080616;
        /** 2131232279 */
        public static final int img_live_video = 0x7f080617;
        /** 2131232280 */
        public static final int img_load_fail = 0x7f080618;
        /** 2131232281 */
        public static final int img_loading_failed = 0x7f080619;
        /** 2131232282 */
        public static final int img_loading_pic = 0x7f08061a;
        /** 2131232283 */
        public static final int img_locate_position = 0x7f08061b;
        /** 2131232284 */
        public static final int img_lock = 0x7f08061c;
        /** 2131232285 */
        public static final int img_lock_grey = 0x7f08061d;
        /** 2131232286 */
        public static final int img_longclick_drag = 0x7f08061e;
        /** 2131232287 */
        public static final int img_male = 0x7f08061f;
        /** 2131232288 */
        public static final int img_male_0 = 0x7f080620;
        /** 2131232289 */
        public static final int img_male_1 = 0x7f080621;
        /** 2131232290 */
        public static final int img_member = 0x7f080622;
        /** 2131232291 */
        public static final int img_member_checked = 0x7f080623;
        /** 2131232292 */
        public static final int img_member_disabled = 0x7f080624;
        /** 2131232293 */
        public static final int img_member_half_checked = 0x7f080625;
        /** 2131232294 */
        public static final int img_member_not_checked = 0x7f080626;
        /** 2131232295 */
        public static final int img_member_star = 0x7f080627;
        /** 2131232296 */
        public static final int img_mic_off = 0x7f080628;
        /** 2131232297 */
        public static final int img_mic_on = 0x7f080629;
        /** 2131232298 */
        public static final int img_modify_qun_card = 0x7f08062a;
        /** 2131232299 */
        public static final int img_month_head = 0x7f08062b;
        /** 2131232300 */
        public static final int img_more = 0x7f08062c;
        /** 2131232301 */
        public static final int img_more_nor_white = 0x7f08062d;
        /** 2131232302 */
        public static final int img_more_pressed = 0x7f08062e;
        /** 2131232303 */
        public static final int img_more_sel_gray = 0x7f08062f;
        /** 2131232304 */
        public static final int img_msg = 0x7f080630;
        /** 2131232305 */
        public static final int img_multi_person = 0x7f080631;
        /** 2131232306 */
        public static final int img_music_loading = 0x7f080632;
        /** 2131232307 */
        public static final int img_my_arith = 0x7f080633;
        /** 2131232308 */
        public static final int img_my_change_role = 0x7f080634;
        /** 2131232309 */
        public static final int img_my_class = 0x7f080635;
        /** 2131232310 */
        public static final int img_my_course_redeem = 0x7f080636;
        /** 2131232311 */
        public static final int img_my_custom_service = 0x7f080637;
        /** 2131232312 */
        public static final int img_my_feedback = 0x7f080638;
        /** 2131232313 */
        public static final int img_my_help = 0x7f080639;
        /** 2131232314 */
        public static final int img_my_info = 0x7f08063a;
        /** 2131232315 */
        public static final int img_my_lesson = 0x7f08063b;
        /** 2131232316 */
        public static final int img_my_message = 0x7f08063c;
        /** 2131232317 */
        public static final int img_my_qun = 0x7f08063d;
        /** 2131232318 */
        public static final int img_my_redeem = 0x7f08063e;
        /** 2131232319 */
        public static final int img_my_report = 0x7f08063f;
        /** 2131232320 */
        public static final int img_my_scan = 0x7f080640;
        /** 2131232321 */
        public static final int img_my_set = 0x7f080641;
        /** 2131232322 */
        public static final int img_net_speed = 0x7f080642;
        /** 2131232323 */
        public static final int img_new_friend = 0x7f080643;
        /** 2131232324 */
        public static final int img_no_1 = 0x7f080644;
        /** 2131232325 */
        public static final int img_no_2 = 0x7f080645;
        /** 2131232326 */
        public static final int img_no_3 = 0x7f080646;
        /** 2131232327 */
        public static final int img_no_exist = 0x7f080647;
        /** 2131232328 */
        public static final int img_no_note = 0x7f080648;
        /** 2131232329 */
        public static final int img_no_pictures = 0x7f080649;
        /** 2131232330 */
        public static final int img_no_practise_content = 0x7f08064a;
        /** 2131232331 */
        public static final int img_no_practise_content_landscape = 0x7f08064b;
        /** 2131232332 */
        public static final int img_no_search_content = 0x7f08064c;
        /** 2131232333 */
        public static final int img_not = 0x7f08064d;
        /** 2131232334 */
        public static final int img_note = 0x7f08064e;
        /** 2131232335 */
        public static final int img_note_audio_clock = 0x7f08064f;
        /** 2131232336 */
        public static final int img_note_audio_flag = 0x7f080650;
        /** 2131232337 */
        public static final int img_note_dot_audio = 0x7f080651;
        /** 2131232338 */
        public static final int img_note_dot_audio_attach = 0x7f080652;
        /** 2131232339 */
        public static final int img_note_dot_finish = 0x7f080653;
        /** 2131232340 */
        public static final int img_note_dot_link = 0x7f080654;
        /** 2131232341 */
        public static final int img_note_dot_normal = 0x7f080655;
        /** 2131232342 */
        public static final int img_note_dot_practice = 0x7f080656;
        /** 2131232343 */
        public static final int img_note_dot_video_attach = 0x7f080657;
        /** 2131232344 */
        public static final int img_note_exam_flag = 0x7f080658;
        /** 2131232345 */
        public static final int img_note_game_flag = 0x7f080659;
        /** 2131232346 */
        public static final int img_note_video_play = 0x7f08065a;
        /** 2131232347 */
        public static final int img_note_video_play_portrait = 0x7f08065b;
        /** 2131232348 */
        public static final int img_notice = 0x7f08065c;
        /** 2131232349 */
        public static final int img_notify = 0x7f08065d;
        /** 2131232350 */
        public static final int img_org_empty = 0x7f08065e;
        /** 2131232351 */
        public static final int img_org_high_member = 0x7f08065f;
        /** 2131232352 */
        public static final int img_org_honourable_member = 0x7f080660;
        /** 2131232353 */
        public static final int img_org_nor = 0x7f080661;
        /** 2131232354 */
        public static final int img_org_nor_member = 0x7f080662;
        /** 2131232355 */
        public static final int img_original_not = 0x7f080663;
        /** 2131232356 */
        public static final int img_original_yes = 0x7f080664;
        /** 2131232357 */
        public static final int img_pic_choosed = 0x7f080665;
        /** 2131232358 */
        public static final int img_place = 0x7f080666;
        /** 2131232359 */
        public static final int img_play = 0x7f080667;
        /** 2131232360 */
        public static final int img_play_note_double_arrow_landscape = 0x7f080668;
        /** 2131232361 */
        public static final int img_play_note_double_arrow_portrait = 0x7f080669;
        /** 2131232362 */
        public static final int img_play_note_right_arrow = 0x7f08066a;
        /** 2131232363 */
        public static final int img_ppt = 0x7f08066b;
        /** 2131232364 */
        public static final int img_praise_sort_normal = 0x7f08066c;
        /** 2131232365 */
        public static final int img_praise_sort_pressed = 0x7f08066d;
        /** 2131232366 */
        public static final int img_pwd_set = 0x7f08066e;
        /** 2131232367 */
        public static final int img_q_mark = 0x7f08066f;
        /** 2131232368 */
        public static final int img_questionnaire = 0x7f080670;
        /** 2131232369 */
        public static final int img_qun = 0x7f080671;
        /** 2131232370 */
        public static final int img_qun_guide = 0x7f080672;
        /** 2131232371 */
        public static final int img_qun_guide_arrow = 0x7f080673;
        /** 2131232372 */
        public static final int img_qun_guide_top = 0x7f080674;
        /** 2131232373 */
        public static final int img_qun_head = 0x7f080675;
        /** 2131232374 */
        public static final int img_recommend = 0x7f080676;
        /** 2131232375 */
        public static final int img_recycle = 0x7f080677;
        /** 2131232376 */
        public static final int img_red_down = 0x7f080678;
        /** 2131232377 */
        public static final int img_red_flower = 0x7f080679;
        /** 2131232378 */
        public static final int img_red_up = 0x7f08067a;
        /** 2131232379 */
        public static final int img_remark = 0x7f08067b;
        /** 2131232380 */
        public static final int img_remote = 0x7f08067c;
        /** 2131232381 */
        public static final int img_remove_qun = 0x7f08067d;
        /** 2131232382 */
        public static final int img_renew = 0x7f08067e;
        /** 2131232383 */
        public static final int img_renew365 = 0x7f08067f;
        /** 2131232384 */
        public static final int img_reset = 0x7f080680;
        /** 2131232385 */
        public static final int img_resume = 0x7f080681;
        /** 2131232386 */
        public static final int img_right_angle_file = 0x7f080682;
        /** 2131232387 */
        public static final int img_right_pop = 0x7f080683;
        /** 2131232388 */
        public static final int img_rizhi_card = 0x7f080684;
        /** 2131232389 */
        public static final int img_rizhi_list = 0x7f080685;
        /** 2131232390 */
        public static final int img_rizhi_waterwall = 0x7f080686;
        /** 2131232391 */
        public static final int img_role_other = 0x7f080687;
        /** 2131232392 */
        public static final int img_role_parent = 0x7f080688;
        /** 2131232393 */
        public static final int img_role_student = 0x7f080689;
        /** 2131232394 */
        public static final int img_role_teacher = 0x7f08068a;
        /** 2131232395 */
        public static final int img_rotate = 0x7f08068b;
        /** 2131232396 */
        public static final int img_rotate_pressed = 0x7f08068c;
        /** 2131232397 */
        public static final int img_rotate_rev = 0x7f08068d;
        /** 2131232398 */
        public static final int img_rotate_selector = 0x7f08068e;
        /** 2131232399 */
        public static final int img_save_pic = 0x7f08068f;
        /** 2131232400 */
        public static final int img_scan_qrc = 0x7f080690;
        /** 2131232401 */
        public static final int img_scanning = 0x7f080691;
        /** 2131232402 */
        public static final int img_score_title = 0x7f080692;
        /** 2131232403 */
        public static final int img_search = 0x7f080693;
        /** 2131232404 */
        public static final int img_secret_number_frame = 0x7f080694;
        /** 2131232405 */
        public static final int img_secret_number_frame_transp = 0x7f080695;
        /** 2131232406 */
        public static final int img_send_invitation = 0x7f080696;
        /** 2131232407 */
        public static final int img_set_master = 0x7f080697;
        /** 2131232408 */
        public static final int img_set_pwd = 0x7f080698;
        /** 2131232409 */
        public static final int img_share_xnw = 0x7f080699;
        /** 2131232410 */
        public static final int img_small_dot = 0x7f08069a;
        /** 2131232411 */
        public static final int img_star = 0x7f08069b;
        /** 2131232412 */
        public static final int img_star_unsel = 0x7f08069c;
        /** 2131232413 */
        public static final int img_student = 0x7f08069d;
        /** 2131232414 */
        public static final int img_switch_off = 0x7f08069e;
        /** 2131232415 */
        public static final int img_switch_on = 0x7f08069f;
        /** 2131232416 */
        public static final int img_switcher = 0x7f0806a0;
        /** 2131232417 */
        public static final int img_syllabus_bg = 0x7f0806a1;
        /** 2131232418 */
        public static final int img_teacher = 0x7f0806a2;
        /** 2131232419 */
        public static final int img_telephone = 0x7f0806a3;
        /** 2131232420 */
        public static final int img_term = 0x7f0806a4;
        /** 2131232421 */
        public static final int img_test = 0x7f0806a5;
        /** 2131232422 */
        public static final int img_test_success = 0x7f0806a6;
        /** 2131232423 */
        public static final int img_text_album = 0x7f0806a7;
        /** 2131232424 */
        public static final int img_thumb_ing = 0x7f0806a8;
        /** 2131232425 */
        public static final int img_thumb_pause = 0x7f0806a9;
        /** 2131232426 */
        public static final int img_timer = 0x7f0806aa;
        /** 2131232427 */
        public static final int img_timetable_is_empty = 0x7f0806ab;
        /** 2131232428 */
        public static final int img_to_choose = 0x7f0806ac;
        /** 2131232429 */
        public static final int img_transfer = 0x7f0806ad;
        /** 2131232430 */
        public static final int img_transmit = 0x7f0806ae;
        /** 2131232431 */
        public static final int img_unlock = 0x7f0806af;
        /** 2131232432 */
        public static final int img_unread_bg = 0x7f0806b0;
        /** 2131232433 */
        public static final int img_unsubmit_arrow = 0x7f0806b1;
        /** 2131232434 */
        public static final int img_up = 0x7f0806b2;
        /** 2131232435 */
        public static final int img_uplaod_album = 0x7f0806b3;
        /** 2131232436 */
        public static final int img_vertical_more = 0x7f0806b4;
        /** 2131232437 */
        public static final int img_video = 0x7f0806b5;
        /** 2131232438 */
        public static final int img_video_expand = 0x7f0806b6;
        /** 2131232439 */
        public static final int img_video_on = 0x7f0806b7;
        /** 2131232440 */
        public static final int img_video_play = 0x7f0806b8;
        /** 2131232441 */
        public static final int img_video_record = 0x7f0806b9;
        /** 2131232442 */
        public static final int img_video_scale = 0x7f0806ba;
        /** 2131232443 */
        public static final int img_virtual_bg_add = 0x7f0806bb;
        /** 2131232444 */
        public static final int img_virtual_bg_blur = 0x7f0806bc;
        /** 2131232445 */
        public static final int img_virtual_bg_hori_add = 0x7f0806bd;
        /** 2131232446 */
        public static final int img_virtual_bg_hori_blur = 0x7f0806be;
        /** 2131232447 */
        public static final int img_virtual_bg_hori_null = 0x7f0806bf;
        /** 2131232448 */
        public static final int img_virtual_bg_null = 0x7f0806c0;
        /** 2131232449 */
        public static final int img_voice_frequency0 = 0x7f0806c1;
        /** 2131232450 */
        public static final int img_voice_frequency1 = 0x7f0806c2;
        /** 2131232451 */
        public static final int img_voice_frequency10 = 0x7f0806c3;
        /** 2131232452 */
        public static final int img_voice_frequency2 = 0x7f0806c4;
        /** 2131232453 */
        public static final int img_voice_frequency3 = 0x7f0806c5;
        /** 2131232454 */
        public static final int img_voice_frequency4 = 0x7f0806c6;
        /** 2131232455 */
        public static final int img_voice_frequency5 = 0x7f0806c7;
        /** 2131232456 */
        public static final int img_voice_frequency6 = 0x7f0806c8;
        /** 2131232457 */
        public static final int img_voice_frequency7 = 0x7f0806c9;
        /** 2131232458 */
        public static final int img_voice_frequency8 = 0x7f0806ca;
        /** 2131232459 */
        public static final int img_voice_frequency9 = 0x7f0806cb;
        /** 2131232460 */
        public static final int img_wait_lesson = 0x7f0806cc;
        /** 2131232461 */
        public static final int img_wait_live_class = 0x7f0806cd;
        /** 2131232462 */
        public static final int img_weak_net = 0x7f0806ce;
        /** 2131232463 */
        public static final int img_week_calendar_down = 0x7f0806cf;
        /** 2131232464 */
        public static final int img_why = 0x7f0806d0;
        /** 2131232465 */
        public static final int img_write = 0x7f0806d1;
        /** 2131232466 */
        public static final int img_xi = 0x7f0806d2;
        /** 2131232467 */
        public static final int img_xnw_big_default = 0x7f0806d3;
        /** 2131232468 */
        public static final int img_xnw_label = 0x7f0806d4;
        /** 2131232469 */
        public static final int img_xnw_medium_default = 0x7f0806d5;
        /** 2131232470 */
        public static final int img_xnw_small_default = 0x7f0806d6;
        /** 2131232471 */
        public static final int img_y_up = 0x7f0806d7;
        /** 2131232472 */
        public static final int img_zan = 0x7f0806d8;
        /** 2131232473 */
        public static final int img_zan_unsel = 0x7f0806d9;
        /** 2131232474 */
        public static final int indicator_autocrop = 0x7f0806da;
        /** 2131232475 */
        public static final int indicator_point_nomal = 0x7f0806db;
        /** 2131232476 */
        public static final int indicator_point_select = 0x7f0806dc;
        /** 2131232477 */
        public static final int insert_para = 0x7f0806dd;
        /** 2131232478 */
        public static final int insert_pause = 0x7f0806de;
        /** 2131232479 */
        public static final int insert_remark = 0x7f0806df;
        /** 2131232480 */
        public static final int interact_host_handup_wait = 0x7f0806e0;
        /** 2131232481 */
        public static final int interact_host_student_connect = 0x7f0806e1;
        /** 2131232482 */
        public static final int interact_icon_agree = 0x7f0806e2;
        /** 2131232483 */
        public static final int interact_icon_camera = 0x7f0806e3;
        /** 2131232484 */
        public static final int interact_icon_end = 0x7f0806e4;
        /** 2131232485 */
        public static final int interact_icon_handup = 0x7f0806e5;
        /** 2131232486 */
        public static final int interact_icon_handup_orange = 0x7f0806e6;
        /** 2131232487 */
        public static final int interact_icon_invect_audio = 0x7f0806e7;
        /** 2131232488 */
        public static final int interact_icon_invect_audio_no = 0x7f0806e8;
        /** 2131232489 */
        public static final int interact_icon_invect_video = 0x7f0806e9;
        /** 2131232490 */
        public static final int interact_icon_invect_video_no = 0x7f0806ea;
        /** 2131232491 */
        public static final int interact_icon_more = 0x7f0806eb;
        /** 2131232492 */
        public static final int interact_icon_no_handup = 0x7f0806ec;
        /** 2131232493 */
        public static final int interact_icon_no_member = 0x7f0806ed;
        /** 2131232494 */
        public static final int interact_icon_refuse = 0x7f0806ee;
        /** 2131232495 */
        public static final int interact_icon_state = 0x7f0806ef;
        /** 2131232496 */
        public static final int interact_icon_state_mute = 0x7f0806f0;
        /** 2131232497 */
        public static final int interact_icon_state_video = 0x7f0806f1;
        /** 2131232498 */
        public static final int interact_icon_state_video_disable = 0x7f0806f2;
        /** 2131232499 */
        public static final int invite_member_bg = 0x7f0806f3;
        /** 2131232500 */
        public static final int invite_member_click = 0x7f0806f4;
        /** 2131232501 */
        public static final int invite_member_normal = 0x7f0806f5;
        /** 2131232502 */
        public static final int item_white_line_bg = 0x7f0806f6;
        /** 2131232503 */
        public static final int iv_angle_left_boottom = 0x7f0806f7;
        /** 2131232504 */
        public static final int iv_angle_right_boottom = 0x7f0806f8;
        /** 2131232505 */
        public static final int iv_guide_invite = 0x7f0806f9;
        /** 2131232506 */
        public static final int iv_interact_empty = 0x7f0806fa;
        /** 2131232507 */
        public static final int iv_new_comer = 0x7f0806fb;
        /** 2131232508 */
        public static final int iv_note_tag_del = 0x7f0806fc;
    }

}
