/*
 * Builds two parallel 60-entry tables of local emoticons when the class loads. Each entry pairs a
 * drawable with a face name fetched through T.getStringById. Both tables hold the same name at
 * each index, so an index found in one table selects the matching entry in the other. The names do
 * not follow the drawable numbering, so position, not resource number, is the key the tables
 * share.
 */
package com.drarotix.qun.activity.chat.emotion.emoji;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmojiBean;
import com.drarotix.qun.utils.T;

/**
 * 本地默认表情：60个本地默认表情<br/>
 * 注意：本类中sEmojiArray和sEmojiGifArray中的表情一一对应，顺序不可调换。<br/>
 * 
 */
public final class DefEmoticons {

	/**
	 * Drawables lava001 to lava060 sit at indices 0 to 59, so index i holds drawable number i+1.
	 * For example, index 0 is lava001 named by XNW_Face_1, and index 59 is lava060 named by
	 * XNW_Face_76. The names are computed once, while the class initializes, and are kept for the
	 * life of the class.
	 */
	public static final EmojiBean[] sEmojiArray = new EmojiBean[]{
			new EmojiBean(R.drawable.lava001, T.getStringById(R.string.XNW_Face_1)),
			new EmojiBean(R.drawable.lava002, T.getStringById(R.string.XNW_Face_100)),
			new EmojiBean(R.drawable.lava003, T.getStringById(R.string.XNW_Face_101)),
			new EmojiBean(R.drawable.lava004, T.getStringById(R.string.XNW_Face_6)),
			new EmojiBean(R.drawable.lava005, T.getStringById(R.string.XNW_Face_102)),
			new EmojiBean(R.drawable.lava006, T.getStringById(R.string.XNW_Face_103)),
			new EmojiBean(R.drawable.lava007, T.getStringById(R.string.XNW_Face_104)),
			new EmojiBean(R.drawable.lava008, T.getStringById(R.string.XNW_Face_105)),
			new EmojiBean(R.drawable.lava009, T.getStringById(R.string.XNW_Face_106)),
			new EmojiBean(R.drawable.lava010, T.getStringById(R.string.XNW_Face_107)),
			new EmojiBean(R.drawable.lava011, T.getStringById(R.string.XNW_Face_108)),
			new EmojiBean(R.drawable.lava012, T.getStringById(R.string.XNW_Face_109)),
			new EmojiBean(R.drawable.lava013, T.getStringById(R.string.XNW_Face_26)),
			new EmojiBean(R.drawable.lava014, T.getStringById(R.string.XNW_Face_46)),
			new EmojiBean(R.drawable.lava015, T.getStringById(R.string.XNW_Face_223)),
			new EmojiBean(R.drawable.lava016, T.getStringById(R.string.XNW_Face_36)),
			new EmojiBean(R.drawable.lava017, T.getStringById(R.string.XNW_Face_110)),
			new EmojiBean(R.drawable.lava018, T.getStringById(R.string.XNW_Face_37)),
			new EmojiBean(R.drawable.lava019, T.getStringById(R.string.XNW_Face_111)),
			new EmojiBean(R.drawable.lava020, T.getStringById(R.string.XNW_Face_34)),
			new EmojiBean(R.drawable.lava021, T.getStringById(R.string.XNW_Face_112)),
			new EmojiBean(R.drawable.lava022, T.getStringById(R.string.XNW_Face_18)),
			new EmojiBean(R.drawable.lava023, T.getStringById(R.string.XNW_Face_113)),
			new EmojiBean(R.drawable.lava024, T.getStringById(R.string.XNW_Face_114)),
			new EmojiBean(R.drawable.lava025, T.getStringById(R.string.XNW_Face_3)),
			new EmojiBean(R.drawable.lava026, T.getStringById(R.string.XNW_Face_115)),
			new EmojiBean(R.drawable.lava027, T.getStringById(R.string.XNW_Face_116)),
			new EmojiBean(R.drawable.lava028, T.getStringById(R.string.XNW_Face_14)),
			new EmojiBean(R.drawable.lava029, T.getStringById(R.string.XNW_Face_117)),
			new EmojiBean(R.drawable.lava030, T.getStringById(R.string.XNW_Face_118)),
			new EmojiBean(R.drawable.lava031, T.getStringById(R.string.XNW_Face_119)),
			new EmojiBean(R.drawable.lava032, T.getStringById(R.string.XNW_Face_120)),
			new EmojiBean(R.drawable.lava033, T.getStringById(R.string.XNW_Face_121)),
			new EmojiBean(R.drawable.lava034, T.getStringById(R.string.XNW_Face_122)),
			new EmojiBean(R.drawable.lava035, T.getStringById(R.string.XNW_Face_123)),
			new EmojiBean(R.drawable.lava036, T.getStringById(R.string.XNW_Face_71)),
			new EmojiBean(R.drawable.lava037, T.getStringById(R.string.XNW_Face_124)),
			new EmojiBean(R.drawable.lava038, T.getStringById(R.string.XNW_Face_125)),
			new EmojiBean(R.drawable.lava039, T.getStringById(R.string.XNW_Face_72)),
			new EmojiBean(R.drawable.lava040, T.getStringById(R.string.XNW_Face_126)),
			new EmojiBean(R.drawable.lava041, T.getStringById(R.string.XNW_Face_127)),
			new EmojiBean(R.drawable.lava042, T.getStringById(R.string.XNW_Face_128)),
			new EmojiBean(R.drawable.lava043, T.getStringById(R.string.XNW_Face_129)),
			new EmojiBean(R.drawable.lava044, T.getStringById(R.string.XNW_Face_130)),
			new EmojiBean(R.drawable.lava045, T.getStringById(R.string.XNW_Face_131)),
			new EmojiBean(R.drawable.lava046, T.getStringById(R.string.XNW_Face_132)),
			new EmojiBean(R.drawable.lava047, T.getStringById(R.string.XNW_Face_133)),
			new EmojiBean(R.drawable.lava048, T.getStringById(R.string.XNW_Face_29)),
			new EmojiBean(R.drawable.lava049, T.getStringById(R.string.XNW_Face_134)),
			new EmojiBean(R.drawable.lava050, T.getStringById(R.string.XNW_Face_135)),
			new EmojiBean(R.drawable.lava051, T.getStringById(R.string.XNW_Face_136)),
			new EmojiBean(R.drawable.lava052, T.getStringById(R.string.XNW_Face_137)),
			new EmojiBean(R.drawable.lava053, T.getStringById(R.string.XNW_Face_138)),
			new EmojiBean(R.drawable.lava054, T.getStringById(R.string.XNW_Face_78)),
			new EmojiBean(R.drawable.lava055, T.getStringById(R.string.XNW_Face_139)),
			new EmojiBean(R.drawable.lava056, T.getStringById(R.string.XNW_Face_140)),
			new EmojiBean(R.drawable.lava057, T.getStringById(R.string.XNW_Face_86)),
			new EmojiBean(R.drawable.lava058, T.getStringById(R.string.XNW_Face_141)),
			new EmojiBean(R.drawable.lava059, T.getStringById(R.string.XNW_Face_142)),
			new EmojiBean(R.drawable.lava060, T.getStringById(R.string.XNW_Face_76)), };

	/**
	 * Holds the gif-prefixed drawables giflava001 to giflava060 in the same order and with the
	 * same names. For example, index 12 here, giflava013 with XNW_Face_26, matches lava013 at
	 * index 12 of sEmojiArray. Adding or removing an entry in only one table puts every later
	 * index out of step with the other.
	 */
	public static final EmojiBean[] sEmojiGifArray = new EmojiBean[]{
			new EmojiBean(R.drawable.giflava001, T.getStringById(R.string.XNW_Face_1)),
			new EmojiBean(R.drawable.giflava002, T.getStringById(R.string.XNW_Face_100)),
			new EmojiBean(R.drawable.giflava003, T.getStringById(R.string.XNW_Face_101)),
			new EmojiBean(R.drawable.giflava004, T.getStringById(R.string.XNW_Face_6)),
			new EmojiBean(R.drawable.giflava005, T.getStringById(R.string.XNW_Face_102)),
			new EmojiBean(R.drawable.giflava006, T.getStringById(R.string.XNW_Face_103)),
			new EmojiBean(R.drawable.giflava007, T.getStringById(R.string.XNW_Face_104)),
			new EmojiBean(R.drawable.giflava008, T.getStringById(R.string.XNW_Face_105)),
			new EmojiBean(R.drawable.giflava009, T.getStringById(R.string.XNW_Face_106)),
			new EmojiBean(R.drawable.giflava010, T.getStringById(R.string.XNW_Face_107)),
			new EmojiBean(R.drawable.giflava011, T.getStringById(R.string.XNW_Face_108)),
			new EmojiBean(R.drawable.giflava012, T.getStringById(R.string.XNW_Face_109)),
			new EmojiBean(R.drawable.giflava013, T.getStringById(R.string.XNW_Face_26)),
			new EmojiBean(R.drawable.giflava014, T.getStringById(R.string.XNW_Face_46)),
			new EmojiBean(R.drawable.giflava015, T.getStringById(R.string.XNW_Face_223)),
			new EmojiBean(R.drawable.giflava016, T.getStringById(R.string.XNW_Face_36)),
			new EmojiBean(R.drawable.giflava017, T.getStringById(R.string.XNW_Face_110)),
			new EmojiBean(R.drawable.giflava018, T.getStringById(R.string.XNW_Face_37)),
			new EmojiBean(R.drawable.giflava019, T.getStringById(R.string.XNW_Face_111)),
			new EmojiBean(R.drawable.giflava020, T.getStringById(R.string.XNW_Face_34)),
			new EmojiBean(R.drawable.giflava021, T.getStringById(R.string.XNW_Face_112)),
			new EmojiBean(R.drawable.giflava022, T.getStringById(R.string.XNW_Face_18)),
			new EmojiBean(R.drawable.giflava023, T.getStringById(R.string.XNW_Face_113)),
			new EmojiBean(R.drawable.giflava024, T.getStringById(R.string.XNW_Face_114)),
			new EmojiBean(R.drawable.giflava025, T.getStringById(R.string.XNW_Face_3)),
			new EmojiBean(R.drawable.giflava026, T.getStringById(R.string.XNW_Face_115)),
			new EmojiBean(R.drawable.giflava027, T.getStringById(R.string.XNW_Face_116)),
			new EmojiBean(R.drawable.giflava028, T.getStringById(R.string.XNW_Face_14)),
			new EmojiBean(R.drawable.giflava029, T.getStringById(R.string.XNW_Face_117)),
			new EmojiBean(R.drawable.giflava030, T.getStringById(R.string.XNW_Face_118)),
			new EmojiBean(R.drawable.giflava031, T.getStringById(R.string.XNW_Face_119)),
			new EmojiBean(R.drawable.giflava032, T.getStringById(R.string.XNW_Face_120)),
			new EmojiBean(R.drawable.giflava033, T.getStringById(R.string.XNW_Face_121)),
			new EmojiBean(R.drawable.giflava034, T.getStringById(R.string.XNW_Face_122)),
			new EmojiBean(R.drawable.giflava035, T.getStringById(R.string.XNW_Face_123)),
			new EmojiBean(R.drawable.giflava036, T.getStringById(R.string.XNW_Face_71)),
			new EmojiBean(R.drawable.giflava037, T.getStringById(R.string.XNW_Face_124)),
			new EmojiBean(R.drawable.giflava038, T.getStringById(R.string.XNW_Face_125)),
			new EmojiBean(R.drawable.giflava039, T.getStringById(R.string.XNW_Face_72)),
			new EmojiBean(R.drawable.giflava040, T.getStringById(R.string.XNW_Face_126)),
			new EmojiBean(R.drawable.giflava041, T.getStringById(R.string.XNW_Face_127)),
			new EmojiBean(R.drawable.giflava042, T.getStringById(R.string.XNW_Face_128)),
			new EmojiBean(R.drawable.giflava043, T.getStringById(R.string.XNW_Face_129)),
			new EmojiBean(R.drawable.giflava044, T.getStringById(R.string.XNW_Face_130)),
			new EmojiBean(R.drawable.giflava045, T.getStringById(R.string.XNW_Face_131)),
			new EmojiBean(R.drawable.giflava046, T.getStringById(R.string.XNW_Face_132)),
			new EmojiBean(R.drawable.giflava047, T.getStringById(R.string.XNW_Face_133)),
			new EmojiBean(R.drawable.giflava048, T.getStringById(R.string.XNW_Face_29)),
			new EmojiBean(R.drawable.giflava049, T.getStringById(R.string.XNW_Face_134)),
			new EmojiBean(R.drawable.giflava050, T.getStringById(R.string.XNW_Face_135)),
			new EmojiBean(R.drawable.giflava051, T.getStringById(R.string.XNW_Face_136)),
			new EmojiBean(R.drawable.giflava052, T.getStringById(R.string.XNW_Face_137)),
			new EmojiBean(R.drawable.giflava053, T.getStringById(R.string.XNW_Face_138)),
			new EmojiBean(R.drawable.giflava054, T.getStringById(R.string.XNW_Face_78)),
			new EmojiBean(R.drawable.giflava055, T.getStringById(R.string.XNW_Face_139)),
			new EmojiBean(R.drawable.giflava056, T.getStringById(R.string.XNW_Face_140)),
			new EmojiBean(R.drawable.giflava057, T.getStringById(R.string.XNW_Face_86)),
			new EmojiBean(R.drawable.giflava058, T.getStringById(R.string.XNW_Face_141)),
			new EmojiBean(R.drawable.giflava059, T.getStringById(R.string.XNW_Face_142)),
			new EmojiBean(R.drawable.giflava060, T.getStringById(R.string.XNW_Face_76)), };

}
