/*
 * Turns marker codes found in live-chat text into image spans: applyFormat receives each regex
 * match with its code, casts the options to LiveChatFormatOptions and sends the match to one span
 * method per code, falling back to a phone-number span. Most span methods read a label from
 * chatData.formatMap under the same code and decide from chatData.type and the "exam_user" or
 * "identity" entry whether to draw it. Each builds a TextDrawable or loads a drawable resource,
 * sizes it, and sets it over the matched range of the shared SpannableString; the clickable ones
 * call listeners held in the options.
 */
package com.drarotix.qun.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.widget.textdrawable.util.ClickableImageSpan;
import com.drarotix.qun.widget.textdrawable.util.TextDrawable;
import com.drarotix.qun.widget.textdrawable.util.VerticalImageSpan;

import java.util.regex.Matcher;

/**
 * Holds no state of its own; each call works on the SpannableString and options passed in.
 */
class TextUtilForLive {

    /**
     * Precondition: options must be a LiveChatFormatOptions, or the cast throws
     * ClassCastException; matcher must hold the current match, since its start and end give the
     * span range.
     */
    static void applyFormat(FormatOptions options, final SpannableString spanned, Matcher matcher, String code) {
        LiveChatFormatOptions opt = (LiveChatFormatOptions) options;

        // Codes are tested in order with contentEquals, so exactly one span method runs for a
        // known code; a code matching none of them falls through to the chat-type check below.
        if (code.contentEquals("\u27b3")) {
            spanExamPractice(spanned, matcher, opt);
        } else if (code.contentEquals("\u24b6")) {
            spanCircleLabel(spanned, matcher, opt);
        } else if (code.contentEquals("\u2605")) {
            spanExamStar(spanned, matcher, opt);
        } else if (code.contentEquals("\u263d")) {
            spanTypicalAnswer(spanned, matcher, opt);
        } else if (code.contentEquals("\u2606")) {
            spanStudentAnswer(spanned, matcher, opt);
        } else if (code.contentEquals("\u263e")) {
            spanIdentityTag(spanned, matcher, opt);
        } else if (code.contentEquals("\u27b4")) {
            spanAttachment(spanned, matcher, opt);
        } else if (code.contentEquals("\u2600")) {
            spanVoiceFail(spanned, matcher, opt);
        } else if (code.contentEquals("\ud83c\udf1f")) {
            spanStarIcon(spanned, matcher, opt);
        } else if (opt.chatData.type == 3
                || opt.chatData.type == 2
                || opt.chatData.type == 4) {
            // these chat types get no phone span
        } else {
            // Here the code is no known marker and the chat type is not excluded; only its first
            // char is checked, so "12ab" qualifies as well as "123".
            char c = code.charAt(0);
            // Both conditions must hold: with isSpanned false no phone span is set even for
            // "+123", and a code like "x1" is skipped whatever the flag.
            if (('+' == c || (c >= '0' && c <= '9')) && opt.isSpanned) {
                TextUtil.applyPhoneSpan(opt, spanned, matcher, code);
            }
        }
    }

    /**
     * Draws the label stored under this method's code in formatMap as white text on a green round
     * shape; unlike the exam methods it is not gated by chat type, only by a non-empty label.
     */
    private static void spanCircleLabel(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        if (options.chatData != null && options.chatData.formatMap != null) {
            String label = options.chatData.formatMap.get("\u24b6");
            if (ValueUtil.isNotEmpty(label)) {
                TextDrawable drawable = TextDrawable.builder()
                        .withConfig()
                        .setFontSize(options.chatType)
                        .setColor(ContextCompat.getColor(options.context, R.color.white))
                        .toShape()
                        .buildRound(label, ContextCompat.getColor(options.context, R.color.green_3bc475), options.chatStatus);

                // The intrinsic width is used when positive; otherwise the text width plus
                // chatType is used, e.g. measureTextWidth 40 and chatType 12 give 52.
                int width = drawable.getIntrinsicWidth();
                if (width <= 0) {
                    width = drawable.measureTextWidth(label) + options.chatType;
                }
                // Height comes from chatRole here, as in spanExamStar and spanTypicalAnswer, while
                // the other TextDrawable spans use chatType.
                drawable.setBounds(0, 0, width, options.chatRole);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the match
                // outside the span.
                spanned.setSpan(new VerticalImageSpan(drawable, 100),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }

    /**
     * Draws the student-answer label in red on a transparent round shape, only for chat types 2
     * and 4 when exam_user is exactly "student_answer"; any other exam_user value adds no span.
     */
    private static void spanStudentAnswer(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        if (options.chatData != null && options.chatData.formatMap != null) {
            if (options.chatData.type == 2
                    || options.chatData.type == 4) {
                String match = options.chatData.formatMap.get("exam_user");
                if (ValueUtil.isNotEmpty(match)) {
                    switch (match) {
                        case "student_answer":
                            String label = options.chatData.formatMap.get("\u2606");
                            TextDrawable drawable = TextDrawable.builder()
                                    .withConfig()
                                    .setFontSize(options.chatType)
                                    .setColor(ContextCompat.getColor(options.context, R.color.red_ff5454))
                                    .toShape()
                                    .buildRound(label, ContextCompat.getColor(options.context, R.color.transparent), options.chatStatus);
                            int width = drawable.getIntrinsicWidth();
                            if (width <= 0) {
                                width = drawable.measureTextWidth(label) + options.chatType;
                            }
                            drawable.setBounds(0, 0, width, options.chatType);
                            // The listener and chatData are read from options when the span is
                            // clicked, not when it is built, so a listener set afterwards is still
                            // used.
                            spanned.setSpan(new ClickableImageSpan(drawable, 100) {
                                        @Override
                                        public void onClick(View widget) {
                                            if (options.practiceClickListener != null && options.chatData instanceof ChatExamData) {
                                                // setContent runs before onExamClick, so the
                                                // listener already holds "click_live_chat_exam" when
                                                // it handles the click; spanExamPractice skips this
                                                // step.
                                                options.practiceClickListener.setContent("click_live_chat_exam");
                                                options.practiceClickListener.onExamClick((ChatExamData) options.chatData);
                                            }
                                        }
                                    }, matcher.start(), matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adds a clickable attachment icon for every match, with no check of chat type or formatMap.
     */
    private static void spanAttachment(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        Drawable drawable = options.context.getResources().getDrawable(R.drawable.img_live_chat_attachment_load);
        // Bounds from the intrinsic width and height draw the resource at its own size; a Drawable
        // whose bounds are never set has empty bounds and draws nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spanned.setSpan(new ClickableImageSpan(drawable, 100) {
                    @Override
                    public void onClick(View widget) {
                        // With no fileClickListener a click does nothing; otherwise chatData is
                        // passed as is, without the null check the label methods make.
                        if (options.fileClickListener != null) {
                            options.fileClickListener.onFileClick(options.chatData);
                        }
                    }
                }, matcher.start(), matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Places the small star drawable over the match; it is neither clickable nor gated by chat
     * type.
     */
    private static void spanStarIcon(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        Drawable drawable = options.context.getResources().getDrawable(R.drawable.icon_star_small_light);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spanned.setSpan(new VerticalImageSpan(drawable, 100),
                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Draws the practice label in yellow on a transparent round shape for chat types 2 and 4 when
     * exam_user is teacher_look, student_look or typical_answer, so a "student_answer" record gets
     * no practice tag.
     */
    private static void spanExamPractice(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        if (options.chatData != null && options.chatData.formatMap != null) {
            if (options.chatData.type == 2
                    || options.chatData.type == 4) {
                String match = options.chatData.formatMap.get("exam_user");
                if (ValueUtil.isNotEmpty(match)) {
                    switch (match) {
                        case "teacher_look":
                        case "student_look":
                        case "typical_answer":
                            String label = options.chatData.formatMap.get("\u27b3");
                            TextDrawable drawable = TextDrawable.builder()
                                    .withConfig()
                                    .setFontSize(options.chatType)
                                    .setColor(ContextCompat.getColor(options.context, R.color.yellow_ffaa33))
                                    .toShape()
                                    .buildRound(label, ContextCompat.getColor(options.context, R.color.transparent), options.chatStatus);
                            int width = drawable.getIntrinsicWidth();
                            if (width <= 0) {
                                width = drawable.measureTextWidth(label) + options.chatType;
                            }
                            drawable.setBounds(0, 0, width, options.chatType);
                            // Clicking passes chatData to onExamClick only when a
                            // practiceClickListener is set and chatData is a ChatExamData.
                            spanned.setSpan(new ClickableImageSpan(drawable, 100) {
                                        @Override
                                        public void onClick(View widget) {
                                            if (options.practiceClickListener != null && options.chatData instanceof ChatExamData) {
                                                options.practiceClickListener.onExamClick((ChatExamData) options.chatData);
                                            }
                                        }
                                    }, matcher.start(), matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Draws a rectangular identity tag for chat types 1, 3, 5, 7, 8, 9 and 20 when formatMap has a
     * non-empty "identity" entry; the tag text is the entry under this method's code.
     */
    private static void spanIdentityTag(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        if (options.chatData != null && options.chatData.formatMap != null) {
            if (options.chatData.type == 1
                    || options.chatData.type == 5
                    || options.chatData.type == 8
                    || options.chatData.type == 3
                    || options.chatData.type == 7
                    || options.chatData.type == 20
                    || options.chatData.type == 9) {
                String match = options.chatData.formatMap.get("identity");
                if (ValueUtil.isNotEmpty(match)) {
                    int color;
                    // Text color follows the identity: teacher, headteacher and assistant each get
                    // their own color, and any other value, e.g. "student", falls to color_81.
                    switch (match) {
                        case "teacher":
                            color = ContextCompat.getColor(options.context, R.color.yellow_ffaa33);
                            break;
                        case "headteacher":
                            color = ContextCompat.getColor(options.context, R.color.blue_26abf1);
                            break;
                        case "assistant":
                            color = ContextCompat.getColor(options.context, R.color.color_pie_c);
                            break;
                        default:
                            color = ContextCompat.getColor(options.context, R.color.color_81);
                            break;
                    }
                    String label = options.chatData.formatMap.get("\u263e");
                    // buildRect is called without chatStatus, unlike the round shapes elsewhere in
                    // this class.
                    TextDrawable drawable = TextDrawable.builder()
                            .withConfig()
                            .setFontSize(options.chatType)
                            .setColor(color)
                            .toShape().buildRect(label, ContextCompat.getColor(options.context, R.color.transparent));
                    int width = drawable.getIntrinsicWidth();
                    if (width <= 0) {
                        width = drawable.measureTextWidth(label) + options.chatType;
                    }
                    drawable.setBounds(0, 0, width, options.chatType);
                    spanned.setSpan(new VerticalImageSpan(drawable, 100),
                            matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Draws the star label as white text on a yellow round shape for chat types 2 and 4 under any
     * of four exam_user values, so it can accompany both the practice tag and the student-answer
     * tag.
     */
    private static void spanExamStar(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        if (options.chatData != null && options.chatData.formatMap != null) {
            if (options.chatData.type == 2
                    || options.chatData.type == 4) {
                String match = options.chatData.formatMap.get("exam_user");
                if (ValueUtil.isNotEmpty(match)) {
                    switch (match) {
                        case "teacher_look":
                        case "student_look":
                        case "student_answer":
                        case "typical_answer":
                            String label = options.chatData.formatMap.get("\u2605");
                            TextDrawable drawable = TextDrawable.builder()
                                    .withConfig()
                                    .setFontSize(options.chatType)
                                    .setColor(ContextCompat.getColor(options.context, R.color.white))
                                    .toShape()
                                    .buildRound(label, ContextCompat.getColor(options.context, R.color.yellow_ffaa33), options.chatStatus);
                            int width = drawable.getIntrinsicWidth();
                            if (width <= 0) {
                                width = drawable.measureTextWidth(label) + options.chatType;
                            }
                            drawable.setBounds(0, 0, width, options.chatRole);
                            spanned.setSpan(new VerticalImageSpan(drawable, 100),
                                    matcher.start(), matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows the voice-send-fail drawable at its intrinsic size; like the star icon it has no
     * gating and no click action.
     */
    private static void spanVoiceFail(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        Drawable drawable = options.context.getResources().getDrawable(R.drawable.voice_send_fail_bg);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spanned.setSpan(new VerticalImageSpan(drawable, 100),
                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Draws the typical-answer label in white on a color_pie_c round shape only when exam_user is
     * "typical_answer"; a type 2 or 4 record with that value can get spans for this code, the
     * practice code and the star code, each where its own marker appears.
     */
    private static void spanTypicalAnswer(SpannableString spanned, Matcher matcher, LiveChatFormatOptions options) {
        if (options.chatData != null && options.chatData.formatMap != null) {
            if (options.chatData.type == 2
                    || options.chatData.type == 4) {
                String match = options.chatData.formatMap.get("exam_user");
                if (ValueUtil.isNotEmpty(match)) {
                    switch (match) {
                        case "typical_answer":
                            String label = options.chatData.formatMap.get("\u263d");
                            TextDrawable drawable = TextDrawable.builder()
                                    .withConfig()
                                    .setFontSize(options.chatType)
                                    .setColor(ContextCompat.getColor(options.context, R.color.white))
                                    .toShape()
                                    .buildRound(label, ContextCompat.getColor(options.context, R.color.color_pie_c), options.chatStatus);
                            int width = drawable.getIntrinsicWidth();
                            if (width <= 0) {
                                width = drawable.measureTextWidth(label) + options.chatType;
                            }
                            drawable.setBounds(0, 0, width, options.chatRole);
                            spanned.setSpan(new VerticalImageSpan(drawable, 100),
                                    matcher.start(), matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
            }
        }
    }

}
