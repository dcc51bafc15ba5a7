/*
 * Builds and caches three lookup tables that turn an emoticon's text into a drawable resource id:
 * a static set, an animated set and a larger legacy set. Each getter fills its own static HashMap
 * on its first call and hands back that same instance on every later call. Keys are the strings
 * T.getString returns for R.string ids, so one text can appear in several tables and point to
 * different drawables in each. No method depends on another, and they can be called in any order.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.maps;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.T;

import java.util.HashMap;

/**
 * 此类用于保存表情符与资源的对应
 */

public class XnwEmoticons {
	/**
	 * All state lives in static fields, so an instance carries nothing and callers can use the
	 * static getters without creating one.
	 */
	public XnwEmoticons() {
	}
    /**
     * Evaluated once when the class is loaded, before any getter runs, so T.getString is already
     * called at that moment. It holds the same text that keys the last entry of the static and
     * animated tables, where it maps to lava060 and giflava060.
     */
    public static final String snow = T.getString(R.string.XNW_Face_76);
	/**
	 * Cache for the static table; it stays null until the first call to getfaces, and after that
	 * it always points to the same map.
	 */
	private static HashMap<String, Integer> faces;
	/**
	 * Cache for the animated table, filled on the first call to getGifFaces and kept for the life
	 * of the class.
	 */
	private static HashMap<String, Integer> gifFaces;
	/**
	 * Cache for the legacy table, filled on the first call to getOldFaces; it uses a wider and
	 * different set of keys than the other two.
	 */
	private static HashMap<String, Integer> oldFaces;
	/**
	 * 创建静态的表情库，这样可以节约时间和空间的消耗
	 **/
	public static HashMap<String, Integer> getfaces(Context ctivity) {
		// Once built, the map is returned as it is and never rebuilt. A change a caller makes to
		// it is seen by every later caller, and texts returned by T.getString after the first
		// build are never read back in.
		if (faces != null) 
			return faces;
		// The map is assigned to the static field before it is filled, so the field points to this
		// instance while the entries below are added.
		faces = new HashMap<String, Integer>();

		// The drawables are numbered 001 to 060 in insertion order. Each key is a string from
		// T.getString rather than the resource id, so a lookup must use the exact text. For
		// example, the text for XNW_Face_1 gives lava001. A text that is not present makes
		// HashMap.get return null.
		faces.put(T.getString(R.string.XNW_Face_1), R.drawable.lava001);
		faces.put(T.getString(R.string.XNW_Face_100), R.drawable.lava002);
		faces.put(T.getString(R.string.XNW_Face_101), R.drawable.lava003);
		faces.put(T.getString(R.string.XNW_Face_6), R.drawable.lava004);
		faces.put(T.getString(R.string.XNW_Face_102), R.drawable.lava005);
		faces.put(T.getString(R.string.XNW_Face_103), R.drawable.lava006);
		faces.put(T.getString(R.string.XNW_Face_104), R.drawable.lava007);
		faces.put(T.getString(R.string.XNW_Face_105), R.drawable.lava008);
		faces.put(T.getString(R.string.XNW_Face_106), R.drawable.lava009);
		faces.put(T.getString(R.string.XNW_Face_107), R.drawable.lava010);
		faces.put(T.getString(R.string.XNW_Face_108), R.drawable.lava011);
		faces.put(T.getString(R.string.XNW_Face_109), R.drawable.lava012);
		faces.put(T.getString(R.string.XNW_Face_26), R.drawable.lava013);
		faces.put(T.getString(R.string.XNW_Face_46), R.drawable.lava014);
		faces.put(T.getString(R.string.XNW_Face_223), R.drawable.lava015);
		faces.put(T.getString(R.string.XNW_Face_36), R.drawable.lava016);
		faces.put(T.getString(R.string.XNW_Face_110), R.drawable.lava017);
		faces.put(T.getString(R.string.XNW_Face_37), R.drawable.lava018);
		faces.put(T.getString(R.string.XNW_Face_111), R.drawable.lava019);
		faces.put(T.getString(R.string.XNW_Face_34), R.drawable.lava020);
		faces.put(T.getString(R.string.XNW_Face_112), R.drawable.lava021);
		faces.put(T.getString(R.string.XNW_Face_18), R.drawable.lava022);
		faces.put(T.getString(R.string.XNW_Face_113), R.drawable.lava023);
		faces.put(T.getString(R.string.XNW_Face_114), R.drawable.lava024);
		// The resource ids used as keys do not rise with the drawable numbers. Here XNW_Face_3
		// maps to lava025, so the drawable index cannot be worked out from the resource name and
		// has to be read from this table.
		faces.put(T.getString(R.string.XNW_Face_3), R.drawable.lava025);
		faces.put(T.getString(R.string.XNW_Face_115), R.drawable.lava026);
		faces.put(T.getString(R.string.XNW_Face_116), R.drawable.lava027);
		faces.put(T.getString(R.string.XNW_Face_14), R.drawable.lava028);
		faces.put(T.getString(R.string.XNW_Face_117), R.drawable.lava029);
		faces.put(T.getString(R.string.XNW_Face_118), R.drawable.lava030);
		faces.put(T.getString(R.string.XNW_Face_119), R.drawable.lava031);
		faces.put(T.getString(R.string.XNW_Face_120), R.drawable.lava032);
		faces.put(T.getString(R.string.XNW_Face_121), R.drawable.lava033);
		faces.put(T.getString(R.string.XNW_Face_122), R.drawable.lava034);
		faces.put(T.getString(R.string.XNW_Face_123), R.drawable.lava035);
		faces.put(T.getString(R.string.XNW_Face_71), R.drawable.lava036);
		faces.put(T.getString(R.string.XNW_Face_124), R.drawable.lava037);
		faces.put(T.getString(R.string.XNW_Face_125), R.drawable.lava038);
		faces.put(T.getString(R.string.XNW_Face_72), R.drawable.lava039);
		faces.put(T.getString(R.string.XNW_Face_126), R.drawable.lava040);
		faces.put(T.getString(R.string.XNW_Face_127), R.drawable.lava041);
		faces.put(T.getString(R.string.XNW_Face_128), R.drawable.lava042);
		faces.put(T.getString(R.string.XNW_Face_129), R.drawable.lava043);
		faces.put(T.getString(R.string.XNW_Face_130), R.drawable.lava044);
		faces.put(T.getString(R.string.XNW_Face_131), R.drawable.lava045);
		faces.put(T.getString(R.string.XNW_Face_132), R.drawable.lava046);
		faces.put(T.getString(R.string.XNW_Face_133), R.drawable.lava047);
		faces.put(T.getString(R.string.XNW_Face_29), R.drawable.lava048);
		faces.put(T.getString(R.string.XNW_Face_134), R.drawable.lava049);
		faces.put(T.getString(R.string.XNW_Face_135), R.drawable.lava050);
		faces.put(T.getString(R.string.XNW_Face_136), R.drawable.lava051);
		faces.put(T.getString(R.string.XNW_Face_137), R.drawable.lava052);
		faces.put(T.getString(R.string.XNW_Face_138), R.drawable.lava053);
		faces.put(T.getString(R.string.XNW_Face_78), R.drawable.lava054);
		faces.put(T.getString(R.string.XNW_Face_139), R.drawable.lava055);
		faces.put(T.getString(R.string.XNW_Face_140), R.drawable.lava056);
		faces.put(T.getString(R.string.XNW_Face_86), R.drawable.lava057);
		faces.put(T.getString(R.string.XNW_Face_141), R.drawable.lava058);
		faces.put(T.getString(R.string.XNW_Face_142), R.drawable.lava059);
		// Uses the same resource as the snow field, so looking up snow in this map returns
		// lava060. If two resource ids here ever return equal text, only the later put survives
		// and the map has fewer than 60 entries.
		faces.put(T.getString(R.string.XNW_Face_76), R.drawable.lava060);
		return faces;
	}

	/**
	 * Same lazy build and sharing rule as getfaces, with its own separate cache field. Calling
	 * this does not build the static table or the legacy table.
	 */
	public static HashMap<String, Integer> getGifFaces(Context ctivity) {
		if (gifFaces != null)
			return gifFaces;
		// A new map is created only on the first call; later calls return early through the check
		// above.
		gifFaces = new HashMap<String, Integer>();

		// Keys are added in exactly the same order as in getfaces, and the number after giflava
		// matches the number after lava. For example, the text for XNW_Face_6 gives lava004 there
		// and giflava004 here, so the same text picks matching static and animated images.
		gifFaces.put(T.getString(R.string.XNW_Face_1), R.drawable.giflava001);
		gifFaces.put(T.getString(R.string.XNW_Face_100), R.drawable.giflava002);
		gifFaces.put(T.getString(R.string.XNW_Face_101), R.drawable.giflava003);
		gifFaces.put(T.getString(R.string.XNW_Face_6), R.drawable.giflava004);
		gifFaces.put(T.getString(R.string.XNW_Face_102), R.drawable.giflava005);
		gifFaces.put(T.getString(R.string.XNW_Face_103), R.drawable.giflava006);
		gifFaces.put(T.getString(R.string.XNW_Face_104), R.drawable.giflava007);
		gifFaces.put(T.getString(R.string.XNW_Face_105), R.drawable.giflava008);
		gifFaces.put(T.getString(R.string.XNW_Face_106), R.drawable.giflava009);
		gifFaces.put(T.getString(R.string.XNW_Face_107), R.drawable.giflava010);
		gifFaces.put(T.getString(R.string.XNW_Face_108), R.drawable.giflava011);
		gifFaces.put(T.getString(R.string.XNW_Face_109), R.drawable.giflava012);
		gifFaces.put(T.getString(R.string.XNW_Face_26), R.drawable.giflava013);
		gifFaces.put(T.getString(R.string.XNW_Face_46), R.drawable.giflava014);
		gifFaces.put(T.getString(R.string.XNW_Face_223), R.drawable.giflava015);
		gifFaces.put(T.getString(R.string.XNW_Face_36), R.drawable.giflava016);
		gifFaces.put(T.getString(R.string.XNW_Face_110), R.drawable.giflava017);
		gifFaces.put(T.getString(R.string.XNW_Face_37), R.drawable.giflava018);
		gifFaces.put(T.getString(R.string.XNW_Face_111), R.drawable.giflava019);
		gifFaces.put(T.getString(R.string.XNW_Face_34), R.drawable.giflava020);
		gifFaces.put(T.getString(R.string.XNW_Face_112), R.drawable.giflava021);
		gifFaces.put(T.getString(R.string.XNW_Face_18), R.drawable.giflava022);
		gifFaces.put(T.getString(R.string.XNW_Face_113), R.drawable.giflava023);
		gifFaces.put(T.getString(R.string.XNW_Face_114), R.drawable.giflava024);
		gifFaces.put(T.getString(R.string.XNW_Face_3), R.drawable.giflava025);
		gifFaces.put(T.getString(R.string.XNW_Face_115), R.drawable.giflava026);
		gifFaces.put(T.getString(R.string.XNW_Face_116), R.drawable.giflava027);
		gifFaces.put(T.getString(R.string.XNW_Face_14), R.drawable.giflava028);
		gifFaces.put(T.getString(R.string.XNW_Face_117), R.drawable.giflava029);
		gifFaces.put(T.getString(R.string.XNW_Face_118), R.drawable.giflava030);
		gifFaces.put(T.getString(R.string.XNW_Face_119), R.drawable.giflava031);
		gifFaces.put(T.getString(R.string.XNW_Face_120), R.drawable.giflava032);
		gifFaces.put(T.getString(R.string.XNW_Face_121), R.drawable.giflava033);
		gifFaces.put(T.getString(R.string.XNW_Face_122), R.drawable.giflava034);
		gifFaces.put(T.getString(R.string.XNW_Face_123), R.drawable.giflava035);
		gifFaces.put(T.getString(R.string.XNW_Face_71), R.drawable.giflava036);
		gifFaces.put(T.getString(R.string.XNW_Face_124), R.drawable.giflava037);
		gifFaces.put(T.getString(R.string.XNW_Face_125), R.drawable.giflava038);
		gifFaces.put(T.getString(R.string.XNW_Face_72), R.drawable.giflava039);
		gifFaces.put(T.getString(R.string.XNW_Face_126), R.drawable.giflava040);
		gifFaces.put(T.getString(R.string.XNW_Face_127), R.drawable.giflava041);
		gifFaces.put(T.getString(R.string.XNW_Face_128), R.drawable.giflava042);
		gifFaces.put(T.getString(R.string.XNW_Face_129), R.drawable.giflava043);
		gifFaces.put(T.getString(R.string.XNW_Face_130), R.drawable.giflava044);
		gifFaces.put(T.getString(R.string.XNW_Face_131), R.drawable.giflava045);
		gifFaces.put(T.getString(R.string.XNW_Face_132), R.drawable.giflava046);
		gifFaces.put(T.getString(R.string.XNW_Face_133), R.drawable.giflava047);
		gifFaces.put(T.getString(R.string.XNW_Face_29), R.drawable.giflava048);
		gifFaces.put(T.getString(R.string.XNW_Face_134), R.drawable.giflava049);
		gifFaces.put(T.getString(R.string.XNW_Face_135), R.drawable.giflava050);
		gifFaces.put(T.getString(R.string.XNW_Face_136), R.drawable.giflava051);
		gifFaces.put(T.getString(R.string.XNW_Face_137), R.drawable.giflava052);
		gifFaces.put(T.getString(R.string.XNW_Face_138), R.drawable.giflava053);
		gifFaces.put(T.getString(R.string.XNW_Face_78), R.drawable.giflava054);
		gifFaces.put(T.getString(R.string.XNW_Face_139), R.drawable.giflava055);
		gifFaces.put(T.getString(R.string.XNW_Face_140), R.drawable.giflava056);
		gifFaces.put(T.getString(R.string.XNW_Face_86), R.drawable.giflava057);
		gifFaces.put(T.getString(R.string.XNW_Face_141), R.drawable.giflava058);
		gifFaces.put(T.getString(R.string.XNW_Face_142), R.drawable.giflava059);
		// The last key is again the snow text, so gifFaces.get(snow) gives giflava060. All 60 keys
		// are the same ones used by the static table.
		gifFaces.put(T.getString(R.string.XNW_Face_76), R.drawable.giflava060);

		return gifFaces;
	}

	/**
	 * Builds the legacy table on first use with 120 put calls. It shares many keys with the other
	 * two tables, but its drawable numbers are unrelated to theirs. The text for XNW_Face_6 gives
	 * oldlava010 here but lava004 and giflava004 in the other maps.
	 */
	public static HashMap<String, Integer> getOldFaces(Context ctivity) {
		if (oldFaces != null) 
			return oldFaces;
		// Like the other getters, the field is set before filling, and every later call returns
		// this same map.
		oldFaces = new HashMap<String, Integer>();

		// The key order differs from the other tables, and the oldlava numbers run from 001 to 120
		// in insertion order. Only the first entry, XNW_Face_1 to oldlava001, lines up with the
		// numbering of the other two tables.
		oldFaces.put(T.getString(R.string.XNW_Face_1), R.drawable.oldlava001);
		oldFaces.put(T.getString(R.string.XNW_Face_143), R.drawable.oldlava002);
		oldFaces.put(T.getString(R.string.XNW_Face_144), R.drawable.oldlava003);
		oldFaces.put(T.getString(R.string.XNW_Face_145), R.drawable.oldlava004);
		oldFaces.put(T.getString(R.string.XNW_Face_146), R.drawable.oldlava005);
		oldFaces.put(T.getString(R.string.XNW_Face_147), R.drawable.oldlava006);
		oldFaces.put(T.getString(R.string.XNW_Face_148), R.drawable.oldlava007);
		oldFaces.put(T.getString(R.string.XNW_Face_117), R.drawable.oldlava008);
		oldFaces.put(T.getString(R.string.XNW_Face_106), R.drawable.oldlava009);
		oldFaces.put(T.getString(R.string.XNW_Face_6), R.drawable.oldlava010);
		oldFaces.put(T.getString(R.string.XNW_Face_149), R.drawable.oldlava011);
		oldFaces.put(T.getString(R.string.XNW_Face_110), R.drawable.oldlava012);
		oldFaces.put(T.getString(R.string.XNW_Face_150), R.drawable.oldlava013);
		oldFaces.put(T.getString(R.string.XNW_Face_151), R.drawable.oldlava014);
		oldFaces.put(T.getString(R.string.XNW_Face_120), R.drawable.oldlava015);
		oldFaces.put(T.getString(R.string.XNW_Face_152), R.drawable.oldlava016);
		oldFaces.put(T.getString(R.string.XNW_Face_153), R.drawable.oldlava017);
		oldFaces.put(T.getString(R.string.XNW_Face_154), R.drawable.oldlava018);
		oldFaces.put(T.getString(R.string.XNW_Face_14), R.drawable.oldlava019);
		oldFaces.put(T.getString(R.string.XNW_Face_155), R.drawable.oldlava020);
		oldFaces.put(T.getString(R.string.XNW_Face_135), R.drawable.oldlava021);
		oldFaces.put(T.getString(R.string.XNW_Face_138), R.drawable.oldlava022);
		oldFaces.put(T.getString(R.string.XNW_Face_156), R.drawable.oldlava023);
		oldFaces.put(T.getString(R.string.XNW_Face_128), R.drawable.oldlava024);
		oldFaces.put(T.getString(R.string.XNW_Face_157), R.drawable.oldlava025);
		oldFaces.put(T.getString(R.string.XNW_Face_158), R.drawable.oldlava026);
		oldFaces.put(T.getString(R.string.XNW_Face_129), R.drawable.oldlava027);
		oldFaces.put(T.getString(R.string.XNW_Face_159), R.drawable.oldlava028);
		oldFaces.put(T.getString(R.string.XNW_Face_29), R.drawable.oldlava029);
		oldFaces.put(T.getString(R.string.XNW_Face_112), R.drawable.oldlava030);
		oldFaces.put(T.getString(R.string.XNW_Face_160), R.drawable.oldlava031);
		oldFaces.put(T.getString(R.string.XNW_Face_161), R.drawable.oldlava032);
		oldFaces.put(T.getString(R.string.XNW_Face_162), R.drawable.oldlava033);
		oldFaces.put(T.getString(R.string.XNW_Face_163), R.drawable.oldlava034);
		oldFaces.put(T.getString(R.string.XNW_Face_164), R.drawable.oldlava035);
		oldFaces.put(T.getString(R.string.XNW_Face_165), R.drawable.oldlava036);
		oldFaces.put(T.getString(R.string.XNW_Face_166), R.drawable.oldlava037);
		oldFaces.put(T.getString(R.string.XNW_Face_167), R.drawable.oldlava038);
		oldFaces.put(T.getString(R.string.XNW_Face_168), R.drawable.oldlava039);
		oldFaces.put(T.getString(R.string.XNW_Face_169), R.drawable.oldlava040);
		oldFaces.put(T.getString(R.string.XNW_Face_170), R.drawable.oldlava041);
		oldFaces.put(T.getString(R.string.XNW_Face_171), R.drawable.oldlava042);
		oldFaces.put(T.getString(R.string.XNW_Face_121), R.drawable.oldlava043);
		oldFaces.put(T.getString(R.string.XNW_Face_103), R.drawable.oldlava044);
		oldFaces.put(T.getString(R.string.XNW_Face_118), R.drawable.oldlava045);
		oldFaces.put(T.getString(R.string.XNW_Face_102), R.drawable.oldlava046);
		oldFaces.put(T.getString(R.string.XNW_Face_172), R.drawable.oldlava047);
		oldFaces.put(T.getString(R.string.XNW_Face_173), R.drawable.oldlava048);
		oldFaces.put(T.getString(R.string.XNW_Face_174), R.drawable.oldlava049);
		oldFaces.put(T.getString(R.string.XNW_Face_175), R.drawable.oldlava050);
		oldFaces.put(T.getString(R.string.XNW_Face_176), R.drawable.oldlava051);
		oldFaces.put(T.getString(R.string.XNW_Face_177), R.drawable.oldlava052);
		oldFaces.put(T.getString(R.string.XNW_Face_122), R.drawable.oldlava053);
		oldFaces.put(T.getString(R.string.XNW_Face_105), R.drawable.oldlava054);
		oldFaces.put(T.getString(R.string.XNW_Face_178), R.drawable.oldlava055);
		oldFaces.put(T.getString(R.string.XNW_Face_100), R.drawable.oldlava056);
		oldFaces.put(T.getString(R.string.XNW_Face_25), R.drawable.oldlava057);
		oldFaces.put(T.getString(R.string.XNW_Face_113), R.drawable.oldlava058);
		oldFaces.put(T.getString(R.string.XNW_Face_179), R.drawable.oldlava059);
		oldFaces.put(T.getString(R.string.XNW_Face_26), R.drawable.oldlava060);
		oldFaces.put(T.getString(R.string.XNW_Face_114), R.drawable.oldlava061);
		oldFaces.put(T.getString(R.string.XNW_Face_180), R.drawable.oldlava062);
		// The XNW_Face_181 key is put again further down with oldlava105. HashMap keeps the later
		// value, so after the build this key yields oldlava105, and oldlava063 cannot be reached
		// through it.
		oldFaces.put(T.getString(R.string.XNW_Face_181), R.drawable.oldlava063);
		oldFaces.put(T.getString(R.string.XNW_Face_182), R.drawable.oldlava064);
		oldFaces.put(T.getString(R.string.XNW_Face_183), R.drawable.oldlava065);
		oldFaces.put(T.getString(R.string.XNW_Face_130), R.drawable.oldlava066);
		oldFaces.put(T.getString(R.string.XNW_Face_184), R.drawable.oldlava067);
		oldFaces.put(T.getString(R.string.XNW_Face_185), R.drawable.oldlava068);
		oldFaces.put(T.getString(R.string.XNW_Face_186), R.drawable.oldlava069);
		oldFaces.put(T.getString(R.string.XNW_Face_37), R.drawable.oldlava070);
		oldFaces.put(T.getString(R.string.XNW_Face_132), R.drawable.oldlava071);
		oldFaces.put(T.getString(R.string.XNW_Face_107), R.drawable.oldlava072);
		oldFaces.put(T.getString(R.string.XNW_Face_187), R.drawable.oldlava073);
		oldFaces.put(T.getString(R.string.XNW_Face_188), R.drawable.oldlava074);
		oldFaces.put(T.getString(R.string.XNW_Face_189), R.drawable.oldlava075);
		oldFaces.put(T.getString(R.string.XNW_Face_115), R.drawable.oldlava076);
		oldFaces.put(T.getString(R.string.XNW_Face_116), R.drawable.oldlava077);
		oldFaces.put(T.getString(R.string.XNW_Face_190), R.drawable.oldlava078);
		oldFaces.put(T.getString(R.string.XNW_Face_191), R.drawable.oldlava079);
		oldFaces.put(T.getString(R.string.XNW_Face_13), R.drawable.oldlava080);
		oldFaces.put(T.getString(R.string.XNW_Face_192), R.drawable.oldlava081);
		oldFaces.put(T.getString(R.string.XNW_Face_193), R.drawable.oldlava082);
		oldFaces.put(T.getString(R.string.XNW_Face_137), R.drawable.oldlava083);
		oldFaces.put(T.getString(R.string.XNW_Face_194), R.drawable.oldlava084);
		oldFaces.put(T.getString(R.string.XNW_Face_195), R.drawable.oldlava085);
		oldFaces.put(T.getString(R.string.XNW_Face_196), R.drawable.oldlava086);
		oldFaces.put(T.getString(R.string.XNW_Face_197), R.drawable.oldlava087);
		oldFaces.put(T.getString(R.string.XNW_Face_198), R.drawable.oldlava088);
		// XNW_Face_223 appears in all three tables with different drawables: oldlava089 here,
		// lava015 in the static table and giflava015 in the animated one. The tables are not
		// aligned, so a caller cannot swap one map for another and keep the same picture.
		oldFaces.put(T.getString(R.string.XNW_Face_223), R.drawable.oldlava089);
		oldFaces.put(T.getString(R.string.XNW_Face_199), R.drawable.oldlava090);
		oldFaces.put(T.getString(R.string.XNW_Face_200), R.drawable.oldlava091);
		oldFaces.put(T.getString(R.string.XNW_Face_201), R.drawable.oldlava092);
		oldFaces.put(T.getString(R.string.XNW_Face_202), R.drawable.oldlava093);
		oldFaces.put(T.getString(R.string.XNW_Face_203), R.drawable.oldlava094);
		oldFaces.put(T.getString(R.string.XNW_Face_204), R.drawable.oldlava095);
		oldFaces.put(T.getString(R.string.XNW_Face_127), R.drawable.oldlava096);
		oldFaces.put(T.getString(R.string.XNW_Face_205), R.drawable.oldlava097);
		oldFaces.put(T.getString(R.string.XNW_Face_206), R.drawable.oldlava098);
		oldFaces.put(T.getString(R.string.XNW_Face_207), R.drawable.oldlava099);
		oldFaces.put(T.getString(R.string.XNW_Face_208), R.drawable.oldlava100);
		oldFaces.put(T.getString(R.string.XNW_Face_209), R.drawable.oldlava101);
		oldFaces.put(T.getString(R.string.XNW_Face_21), R.drawable.oldlava102);
		oldFaces.put(T.getString(R.string.XNW_Face_210), R.drawable.oldlava103);
		oldFaces.put(T.getString(R.string.XNW_Face_211), R.drawable.oldlava104);
		// This second put for XNW_Face_181 replaces the value stored for it earlier. Because of
		// that, the legacy map has at most 119 distinct keys even though there are 120 puts, and
		// fewer still if two resources return equal text.
		oldFaces.put(T.getString(R.string.XNW_Face_181), R.drawable.oldlava105);
		oldFaces.put(T.getString(R.string.XNW_Face_212), R.drawable.oldlava106);
		oldFaces.put(T.getString(R.string.XNW_Face_213), R.drawable.oldlava107);
		oldFaces.put(T.getString(R.string.XNW_Face_214), R.drawable.oldlava108);
		oldFaces.put(T.getString(R.string.XNW_Face_90), R.drawable.oldlava109);
		oldFaces.put(T.getString(R.string.XNW_Face_215), R.drawable.oldlava110);
		oldFaces.put(T.getString(R.string.XNW_Face_216), R.drawable.oldlava111);
		oldFaces.put(T.getString(R.string.XNW_Face_134), R.drawable.oldlava112);
		oldFaces.put(T.getString(R.string.XNW_Face_217), R.drawable.oldlava113);
		oldFaces.put(T.getString(R.string.XNW_Face_218), R.drawable.oldlava114);
		oldFaces.put(T.getString(R.string.XNW_Face_219), R.drawable.oldlava115);
		oldFaces.put(T.getString(R.string.XNW_Face_220), R.drawable.oldlava116);
		oldFaces.put(T.getString(R.string.XNW_Face_221), R.drawable.oldlava117);
		oldFaces.put(T.getString(R.string.XNW_Face_50), R.drawable.oldlava118);
		oldFaces.put(T.getString(R.string.XNW_Face_222), R.drawable.oldlava119);
		// The last legacy entry maps XNW_Face_49 to oldlava120. Neither snow nor XNW_Face_76 is a
		// key in this table, so looking up snow here returns null.
		oldFaces.put(T.getString(R.string.XNW_Face_49), R.drawable.oldlava120);

		// The caller gets the shared cached instance, not a copy. The same holds for the other two
		// getters, so a change to a returned map affects every part of the program that reads it.
		return oldFaces;
	}

}
