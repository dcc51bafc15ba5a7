/*
 * Maps emoticon key texts, each resolved from a string resource through getStringById, to drawable
 * resource ids in three sets: static lava images, animated lava images and an older image set.
 * Each public method builds its map on its first call, stores it in a private static field and
 * returns that same instance on every later call. Key texts are therefore resolved only once, and
 * any change a caller makes to a returned map is seen by every later caller. The animated set uses
 * the same key resources in the same order as the static lava set. defaultFaceKey reads the same
 * resource as the last key of both lava sets.
 */
package com.drarotix.qun.utils;

import static com.drarotix.qun.utils.ValueUtil.getStringById;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;

public final class Face {

    /**
     * Resolved in the static initializer, so getStringById runs as soon as Face is initialised,
     * before any map is built. It reads the same resource as the key of the lava060 entry in
     * lavaFaces and the giflava060 entry in gifFaces. oldFaces puts no entry under that resource,
     * so looking this key up there finds nothing unless another resource resolves to the same
     * text.
     */
    public static final String defaultFaceKey = ValueUtil.getStringById(R.string.XNW_Face_76);
    /**
     * lava表情
     *
     * @return map
     */
    public static ArrayMap<String, Integer> lavaFaces() {
        // Cache hit: the map built by the first call is handed back itself, not a copy. Keys
        // resolved at that first call stay as they are, even if getStringById would return
        // different text now.
        if (lavaFaces != null) {
            return lavaFaces;
        }
        // The field is assigned before the puts fill it, and only a null field leads here. Nothing
        // in this class sets it back to null, so after the first call every call takes the early
        // return above.
        lavaFaces = new ArrayMap<>();

        // Each put pairs a key text with a drawable id autoboxed to Integer. ArrayMap replaces the
        // value when a key is put again, so if two resources resolve to equal text the later
        // drawable wins and the map holds fewer than sixty entries. The blank lines split the
        // sixty puts into groups that only affect layout. ArrayMap orders entries by key hash, not
        // by insertion, so iterating the map does not run from lava001 to lava060.
        lavaFaces.put(getStringById(R.string.XNW_Face_1), R.drawable.lava001);
        lavaFaces.put(getStringById(R.string.XNW_Face_100), R.drawable.lava002);
        lavaFaces.put(getStringById(R.string.XNW_Face_101), R.drawable.lava003);
        lavaFaces.put(getStringById(R.string.XNW_Face_6), R.drawable.lava004);
        lavaFaces.put(getStringById(R.string.XNW_Face_102), R.drawable.lava005);

        lavaFaces.put(getStringById(R.string.XNW_Face_103), R.drawable.lava006);
        lavaFaces.put(getStringById(R.string.XNW_Face_104), R.drawable.lava007);
        lavaFaces.put(getStringById(R.string.XNW_Face_105), R.drawable.lava008);

        lavaFaces.put(getStringById(R.string.XNW_Face_106), R.drawable.lava009);
        lavaFaces.put(getStringById(R.string.XNW_Face_107), R.drawable.lava010);
        lavaFaces.put(getStringById(R.string.XNW_Face_108), R.drawable.lava011);
        lavaFaces.put(getStringById(R.string.XNW_Face_109), R.drawable.lava012);
        lavaFaces.put(getStringById(R.string.XNW_Face_26), R.drawable.lava013);
        lavaFaces.put(getStringById(R.string.XNW_Face_46), R.drawable.lava014);
        lavaFaces.put(getStringById(R.string.XNW_Face_223), R.drawable.lava015);

        lavaFaces.put(getStringById(R.string.XNW_Face_36), R.drawable.lava016);
        lavaFaces.put(getStringById(R.string.XNW_Face_110), R.drawable.lava017);
        lavaFaces.put(getStringById(R.string.XNW_Face_37), R.drawable.lava018);
        lavaFaces.put(getStringById(R.string.XNW_Face_111), R.drawable.lava019);
        lavaFaces.put(getStringById(R.string.XNW_Face_34), R.drawable.lava020);
        lavaFaces.put(getStringById(R.string.XNW_Face_112), R.drawable.lava021);

        lavaFaces.put(getStringById(R.string.XNW_Face_18), R.drawable.lava022);
        lavaFaces.put(getStringById(R.string.XNW_Face_113), R.drawable.lava023);
        lavaFaces.put(getStringById(R.string.XNW_Face_114), R.drawable.lava024);
        lavaFaces.put(getStringById(R.string.XNW_Face_3), R.drawable.lava025);
        lavaFaces.put(getStringById(R.string.XNW_Face_115), R.drawable.lava026);
        lavaFaces.put(getStringById(R.string.XNW_Face_116), R.drawable.lava027);
        lavaFaces.put(getStringById(R.string.XNW_Face_14), R.drawable.lava028);
        lavaFaces.put(getStringById(R.string.XNW_Face_117), R.drawable.lava029);
        lavaFaces.put(getStringById(R.string.XNW_Face_118), R.drawable.lava030);

        lavaFaces.put(getStringById(R.string.XNW_Face_119), R.drawable.lava031);
        lavaFaces.put(getStringById(R.string.XNW_Face_120), R.drawable.lava032);
        lavaFaces.put(getStringById(R.string.XNW_Face_121), R.drawable.lava033);
        lavaFaces.put(getStringById(R.string.XNW_Face_122), R.drawable.lava034);
        lavaFaces.put(getStringById(R.string.XNW_Face_123), R.drawable.lava035);
        lavaFaces.put(getStringById(R.string.XNW_Face_71), R.drawable.lava036);
        lavaFaces.put(getStringById(R.string.XNW_Face_124), R.drawable.lava037);
        lavaFaces.put(getStringById(R.string.XNW_Face_125), R.drawable.lava038);
        lavaFaces.put(getStringById(R.string.XNW_Face_72), R.drawable.lava039);
        lavaFaces.put(getStringById(R.string.XNW_Face_126), R.drawable.lava040);
        lavaFaces.put(getStringById(R.string.XNW_Face_127), R.drawable.lava041);
        lavaFaces.put(getStringById(R.string.XNW_Face_128), R.drawable.lava042);
        lavaFaces.put(getStringById(R.string.XNW_Face_129), R.drawable.lava043);
        lavaFaces.put(getStringById(R.string.XNW_Face_130), R.drawable.lava044);

        lavaFaces.put(getStringById(R.string.XNW_Face_131), R.drawable.lava045);
        lavaFaces.put(getStringById(R.string.XNW_Face_132), R.drawable.lava046);
        lavaFaces.put(getStringById(R.string.XNW_Face_133), R.drawable.lava047);
        lavaFaces.put(getStringById(R.string.XNW_Face_29), R.drawable.lava048);
        lavaFaces.put(getStringById(R.string.XNW_Face_134), R.drawable.lava049);
        lavaFaces.put(getStringById(R.string.XNW_Face_135), R.drawable.lava050);
        lavaFaces.put(getStringById(R.string.XNW_Face_136), R.drawable.lava051);
        lavaFaces.put(getStringById(R.string.XNW_Face_137), R.drawable.lava052);

        lavaFaces.put(getStringById(R.string.XNW_Face_138), R.drawable.lava053);
        lavaFaces.put(getStringById(R.string.XNW_Face_78), R.drawable.lava054);
        lavaFaces.put(getStringById(R.string.XNW_Face_139), R.drawable.lava055);
        lavaFaces.put(getStringById(R.string.XNW_Face_140), R.drawable.lava056);
        lavaFaces.put(getStringById(R.string.XNW_Face_86), R.drawable.lava057);
        lavaFaces.put(getStringById(R.string.XNW_Face_141), R.drawable.lava058);
        lavaFaces.put(getStringById(R.string.XNW_Face_142), R.drawable.lava059);
        // Last lava put, under the resource that defaultFaceKey also reads. Because it comes last,
        // no earlier key with equal text can displace it. Looking up defaultFaceKey in the
        // returned map therefore yields lava060, as long as getStringById gave the same text at
        // class initialisation and at this first call.
        lavaFaces.put(getStringById(R.string.XNW_Face_76), R.drawable.lava060);

        // The same instance is stored in the field, so the first caller and all later callers
        // share one map.
        return lavaFaces;
    }
    /**
     * Cache for lavaFaces(). It is declared after the method, which Java allows for static fields,
     * and starts as null by default until the first call fills it.
     */
    private static ArrayMap<String, Integer> lavaFaces;

    /**
     * 动态表情
     *
     * @return map
     */
    public static ArrayMap gifFaces() {
        // Same caching scheme as lavaFaces, but through a raw ArrayMap. Lookups return Object, so
        // callers must cast the value to Integer before using it as a drawable id.
        if (gifLavaFaces != null) {
            return gifLavaFaces;
        }
        // Built independently of lavaFaces: calling one method neither builds nor fills the
        // other's map. Each has its own cache field and its own first-call cost.
        gifLavaFaces = new ArrayMap<>();
        // Keys follow lavaFaces put for put, with the same resource at the same position; only the
        // drawable changes, from lava007 to giflava007 for example. A static image and its
        // animated counterpart thus share a key and a number. Adding a face to one set without the
        // other removes that pairing for the new key.
        gifLavaFaces.put(getStringById(R.string.XNW_Face_1), R.drawable.giflava001);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_100), R.drawable.giflava002);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_101), R.drawable.giflava003);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_6), R.drawable.giflava004);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_102), R.drawable.giflava005);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_103), R.drawable.giflava006);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_104), R.drawable.giflava007);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_105), R.drawable.giflava008);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_106), R.drawable.giflava009);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_107), R.drawable.giflava010);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_108), R.drawable.giflava011);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_109), R.drawable.giflava012);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_26), R.drawable.giflava013);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_46), R.drawable.giflava014);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_223), R.drawable.giflava015);

        gifLavaFaces.put(getStringById(R.string.XNW_Face_36), R.drawable.giflava016);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_110), R.drawable.giflava017);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_37), R.drawable.giflava018);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_111), R.drawable.giflava019);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_34), R.drawable.giflava020);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_112), R.drawable.giflava021);

        gifLavaFaces.put(getStringById(R.string.XNW_Face_18), R.drawable.giflava022);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_113), R.drawable.giflava023);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_114), R.drawable.giflava024);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_3), R.drawable.giflava025);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_115), R.drawable.giflava026);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_116), R.drawable.giflava027);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_14), R.drawable.giflava028);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_117), R.drawable.giflava029);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_118), R.drawable.giflava030);

        gifLavaFaces.put(getStringById(R.string.XNW_Face_119), R.drawable.giflava031);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_120), R.drawable.giflava032);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_121), R.drawable.giflava033);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_122), R.drawable.giflava034);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_123), R.drawable.giflava035);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_71), R.drawable.giflava036);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_124), R.drawable.giflava037);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_125), R.drawable.giflava038);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_72), R.drawable.giflava039);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_126), R.drawable.giflava040);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_127), R.drawable.giflava041);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_128), R.drawable.giflava042);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_129), R.drawable.giflava043);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_130), R.drawable.giflava044);

        gifLavaFaces.put(getStringById(R.string.XNW_Face_131), R.drawable.giflava045);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_132), R.drawable.giflava046);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_133), R.drawable.giflava047);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_29), R.drawable.giflava048);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_134), R.drawable.giflava049);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_135), R.drawable.giflava050);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_136), R.drawable.giflava051);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_137), R.drawable.giflava052);

        gifLavaFaces.put(getStringById(R.string.XNW_Face_138), R.drawable.giflava053);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_78), R.drawable.giflava054);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_139), R.drawable.giflava055);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_140), R.drawable.giflava056);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_86), R.drawable.giflava057);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_141), R.drawable.giflava058);
        gifLavaFaces.put(getStringById(R.string.XNW_Face_142), R.drawable.giflava059);
        // Last animated put, under the defaultFaceKey resource, matching lava060. Being the final
        // put, it wins over any earlier key with equal text, just as in lavaFaces.
        gifLavaFaces.put(getStringById(R.string.XNW_Face_76), R.drawable.giflava060);

        // Returns the freshly filled cached map; later calls return it from the early branch
        // above.
        return gifLavaFaces;
    }

    /**
     * Raw-typed cache for gifFaces(), null until the first call and never reset in this class.
     */
    private static ArrayMap gifLavaFaces;

    /**
     * 旧表情
     *
     * @return map
     */
    public static ArrayMap<String, Integer> oldFaces() {
        // Same lazy, shared caching as the other two sets, with its own field.
        if (oldLavaFaces != null) {
            return oldLavaFaces;
        }
        // Filled once here, then reused; the 120 puts below run only while the field is still
        // null.
        oldLavaFaces = new ArrayMap<>();
        // The old set makes 120 puts, numbered oldlava001 to oldlava120 in order, with no
        // blank-line grouping. Its keys only partly overlap the lava sets: resources such as
        // XNW_Face_1 and XNW_Face_6 appear in both, others appear only here, and the
        // defaultFaceKey resource is absent. A key from one set may therefore be missing from the
        // other. As in lavaFaces, a later put under equal key text replaces the earlier drawable,
        // so the map can hold fewer entries than puts.
        oldLavaFaces.put(getStringById(R.string.XNW_Face_1), R.drawable.oldlava001);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_143), R.drawable.oldlava002);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_144), R.drawable.oldlava003);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_145), R.drawable.oldlava004);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_146), R.drawable.oldlava005);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_147), R.drawable.oldlava006);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_148), R.drawable.oldlava007);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_117), R.drawable.oldlava008);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_106), R.drawable.oldlava009);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_6), R.drawable.oldlava010);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_149), R.drawable.oldlava011);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_110), R.drawable.oldlava012);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_150), R.drawable.oldlava013);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_151), R.drawable.oldlava014);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_120), R.drawable.oldlava015);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_152), R.drawable.oldlava016);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_153), R.drawable.oldlava017);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_154), R.drawable.oldlava018);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_14), R.drawable.oldlava019);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_155), R.drawable.oldlava020);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_135), R.drawable.oldlava021);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_138), R.drawable.oldlava022);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_156), R.drawable.oldlava023);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_128), R.drawable.oldlava024);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_157), R.drawable.oldlava025);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_158), R.drawable.oldlava026);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_129), R.drawable.oldlava027);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_159), R.drawable.oldlava028);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_29), R.drawable.oldlava029);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_112), R.drawable.oldlava030);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_160), R.drawable.oldlava031);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_161), R.drawable.oldlava032);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_162), R.drawable.oldlava033);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_163), R.drawable.oldlava034);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_164), R.drawable.oldlava035);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_165), R.drawable.oldlava036);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_166), R.drawable.oldlava037);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_167), R.drawable.oldlava038);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_168), R.drawable.oldlava039);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_169), R.drawable.oldlava040);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_170), R.drawable.oldlava041);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_171), R.drawable.oldlava042);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_121), R.drawable.oldlava043);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_103), R.drawable.oldlava044);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_118), R.drawable.oldlava045);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_102), R.drawable.oldlava046);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_172), R.drawable.oldlava047);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_173), R.drawable.oldlava048);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_174), R.drawable.oldlava049);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_175), R.drawable.oldlava050);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_176), R.drawable.oldlava051);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_177), R.drawable.oldlava052);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_122), R.drawable.oldlava053);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_105), R.drawable.oldlava054);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_178), R.drawable.oldlava055);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_100), R.drawable.oldlava056);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_25), R.drawable.oldlava057);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_113), R.drawable.oldlava058);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_179), R.drawable.oldlava059);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_26), R.drawable.oldlava060);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_114), R.drawable.oldlava061);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_180), R.drawable.oldlava062);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_181), R.drawable.oldlava063);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_182), R.drawable.oldlava064);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_183), R.drawable.oldlava065);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_130), R.drawable.oldlava066);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_184), R.drawable.oldlava067);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_185), R.drawable.oldlava068);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_186), R.drawable.oldlava069);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_37), R.drawable.oldlava070);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_132), R.drawable.oldlava071);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_107), R.drawable.oldlava072);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_187), R.drawable.oldlava073);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_188), R.drawable.oldlava074);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_189), R.drawable.oldlava075);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_115), R.drawable.oldlava076);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_116), R.drawable.oldlava077);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_190), R.drawable.oldlava078);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_191), R.drawable.oldlava079);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_13), R.drawable.oldlava080);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_192), R.drawable.oldlava081);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_193), R.drawable.oldlava082);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_137), R.drawable.oldlava083);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_194), R.drawable.oldlava084);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_195), R.drawable.oldlava085);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_196), R.drawable.oldlava086);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_197), R.drawable.oldlava087);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_198), R.drawable.oldlava088);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_223), R.drawable.oldlava089);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_199), R.drawable.oldlava090);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_200), R.drawable.oldlava091);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_201), R.drawable.oldlava092);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_202), R.drawable.oldlava093);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_203), R.drawable.oldlava094);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_204), R.drawable.oldlava095);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_127), R.drawable.oldlava096);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_205), R.drawable.oldlava097);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_206), R.drawable.oldlava098);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_207), R.drawable.oldlava099);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_208), R.drawable.oldlava100);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_209), R.drawable.oldlava101);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_21), R.drawable.oldlava102);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_210), R.drawable.oldlava103);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_211), R.drawable.oldlava104);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_181), R.drawable.oldlava105);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_212), R.drawable.oldlava106);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_213), R.drawable.oldlava107);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_214), R.drawable.oldlava108);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_90), R.drawable.oldlava109);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_215), R.drawable.oldlava110);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_216), R.drawable.oldlava111);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_134), R.drawable.oldlava112);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_217), R.drawable.oldlava113);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_218), R.drawable.oldlava114);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_219), R.drawable.oldlava115);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_220), R.drawable.oldlava116);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_221), R.drawable.oldlava117);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_50), R.drawable.oldlava118);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_222), R.drawable.oldlava119);
        oldLavaFaces.put(getStringById(R.string.XNW_Face_49), R.drawable.oldlava120);

        // Hands back the cached old set; callers share and can change this one instance.
        return oldLavaFaces;
    }

    /**
     * Cache for oldFaces(), null until its first call and kept for the rest of the process.
     */
    private static ArrayMap<String, Integer> oldLavaFaces;

}
