/*
 * Maps a theme kind and a color slot number to a packed Android color int for one drawing role,
 * and hands out rotating slot numbers. Each of the nine role getters switches on Type.ThemeKind to
 * one per-kind lookup method and passes it a private ThemeType role. That method switches on the
 * role to pick a row of constants, then on the slot to pick one of six entries. For roles that
 * read the slot, valid slots run from 0 to LAST_COLOR_INDEX, and any other slot falls back to slot
 * 0 of the same row. The color getters read only constants, so they need no call order; the one
 * piece of mutable state is the static counter behind getNextThemeColorNumber, which persists
 * across all callers.
 */
package com.selvefen.memozy.utils;

import android.graphics.Color;

/**
 * Constants form a grid. Each of nine theme kinds has six rows: _Light, base, NormalFont_Fill,
 * CheckFont_Fill, NormalFont_Clear and CheckFont_Clear. Each row holds one entry per slot from 0
 * to 5. Adding a slot therefore means adding a constant to every row and a case to every inner
 * switch of every lookup method. The fields are package-private static finals, so other classes in
 * this package can also read them directly.
 */
public class ThemeColor {
    /**
     * Highest valid slot number; slots are 0 through 5, six per row. It is initialized with a
     * literal, so it is a compile-time constant, which is what lets the lookups use it as a case
     * label. getNextThemeColorNumber wraps its counter back to 0 once the counter passes this
     * value. Raising it alone adds no slots: the literal cases 0 to 4 and the per-row constants
     * stay as they are.
     */
    static final int LAST_COLOR_INDEX = 5;

    /**
     * Configuration background color, independent of theme kind and slot. Color.rgb packs the
     * channels into an opaque ARGB int with alpha 255, so (40, 40, 40) becomes 0xFF282828. Unlike
     * LAST_COLOR_INDEX, this and every other color field is computed by a method call during class
     * initialization. That means none of them is a compile-time constant, and none can serve as a
     * switch case label.
     */
    static final int CONFIG_COLOR = Color.rgb(40, 40, 40);

    /**
     * Drab row returned for the ttCategoryFrame role, with entry n for slot n. Every entry here is
     * higher in each channel than the base entry for the same slot below. For example, slot 0 is
     * (217, 117, 120) against the base (204, 71, 75), and slot 3 is (65, 67, 68) against (37, 41,
     * 49).
     */
    static final int tcDrab0_Light = Color.rgb(217, 117, 120);
    static final int tcDrab1_Light = Color.rgb(110, 102, 104);
    static final int tcDrab2_Light = Color.rgb(126, 155, 173);
    static final int tcDrab3_Light = Color.rgb( 65,  67, 68);
    static final int tcDrab4_Light = Color.rgb(128, 134, 110);
    static final int tcDrab5_Light = Color.rgb(100, 108, 115);

    /**
     * Base Drab row, read by both the ttBackground and the ttStrike roles, so editing an entry
     * changes both. tcDrab4 holds the same values as tcGreen5, and tcDrab5 the same as tcHighKey2.
     * They are still separate fields, so editing one leaves the other kind untouched. tcDrab3 also
     * matches tcBlues3_Light.
     */
    static final int tcDrab0 = Color.rgb(204,  71, 75);
    static final int tcDrab1 = Color.rgb( 61,  51, 53);
    static final int tcDrab2 = Color.rgb( 83, 122, 145);
    static final int tcDrab3 = Color.rgb( 37,  41 , 49);
    static final int tcDrab4 = Color.rgb( 85,  93, 61);
    static final int tcDrab5 = Color.rgb( 48, 59, 68);

    /**
     * Drab row behind ttNormalFontFill and also ttStrikeFill, so for a Drab slot the normal-font
     * fill and the strike fill always come out equal. tcDrab4_NormalFont_Fill matches
     * tcPastel4_NormalFont_Fill at (212, 214, 180). Slots 3 and 5 match the Blues entries of the
     * same slot.
     */
    static final int tcDrab0_NormalFont_Fill = Color.rgb(248, 218, 219);
    static final int tcDrab1_NormalFont_Fill = Color.rgb(216, 198, 202);
    static final int tcDrab2_NormalFont_Fill = Color.rgb(196, 221, 235);
    static final int tcDrab3_NormalFont_Fill = Color.rgb(211, 210, 213);
    static final int tcDrab4_NormalFont_Fill = Color.rgb(212, 214, 180);
    static final int tcDrab5_NormalFont_Fill = Color.rgb(213, 226, 243);

    /**
     * Drab row read only by the ttCheckFontFill role. Every entry is lower in each channel than
     * the NormalFont_Fill entry for the same slot. For example, slot 0 is (233, 156, 159) against
     * (248, 218, 219), and slot 4 is (154, 156, 122) against (212, 214, 180).
     */
    static final int tcDrab0_CheckFont_Fill = Color.rgb(233, 156, 159);
    static final int tcDrab1_CheckFont_Fill = Color.rgb(190, 165, 170);
    static final int tcDrab2_CheckFont_Fill = Color.rgb(164, 199, 219);
    static final int tcDrab3_CheckFont_Fill = Color.rgb(133, 132, 136);
    static final int tcDrab4_CheckFont_Fill = Color.rgb(154, 156, 122);
    static final int tcDrab5_CheckFont_Fill = Color.rgb(161, 178, 198);

    /**
     * Drab row behind ttNormalFontClear and ttStrikeClear. Slot 2 here, (83, 122, 145), has the
     * same values as the base tcDrab2. So for that slot the clear text color equals what
     * getBackgroundThemeColor returns for tkDrab. Slot 3, (88, 87, 91), matches
     * tcBlues3_NormalFont_Clear.
     */
    static final int tcDrab0_NormalFont_Clear = Color.rgb(224, 83, 88);
    static final int tcDrab1_NormalFont_Clear = Color.rgb(86, 73, 75);
    static final int tcDrab2_NormalFont_Clear = Color.rgb(83, 122, 145);
    static final int tcDrab3_NormalFont_Clear = Color.rgb(88, 87, 91);
    static final int tcDrab4_NormalFont_Clear = Color.rgb(94, 96, 58);
    static final int tcDrab5_NormalFont_Clear = Color.rgb(66, 80, 91);

    /**
     * Drab row read only by the ttCheckFontClear role within this class. Slot 3 matches
     * tcBlues3_CheckFont_Clear at (145, 144, 149), and slot 4 matches tcPastel4_CheckFont_Clear at
     * (141, 145, 81). Each is its own field, so the values can diverge independently.
     */
    static final int tcDrab0_CheckFont_Clear = Color.rgb(233, 117, 120);
    static final int tcDrab1_CheckFont_Clear = Color.rgb(127, 108, 111);
    static final int tcDrab2_CheckFont_Clear = Color.rgb(115, 155, 178);
    static final int tcDrab3_CheckFont_Clear = Color.rgb(145, 144, 149);
    static final int tcDrab4_CheckFont_Clear = Color.rgb(141, 145, 81);
    static final int tcDrab5_CheckFont_Clear = Color.rgb(103, 117, 129);

    /**
     * HighKey row for ttCategoryFrame. HighKey is also the fallback kind: each role getter routes
     * any ThemeKind it has no case for to getThemeColor_HighKey. So these rows also supply colors
     * for such kinds.
     */
    static final int tcHighKey0_Light = Color.rgb(104, 109, 114);
    static final int tcHighKey1_Light = Color.rgb(68, 72, 78);
    static final int tcHighKey2_Light = Color.rgb(73, 83, 91);
    static final int tcHighKey3_Light = Color.rgb(82,182,204);
    static final int tcHighKey4_Light = Color.rgb(130, 152, 115);
    static final int tcHighKey5_Light = Color.rgb( 91, 102, 65);

    /**
     * Base HighKey row, used for ttBackground and ttStrike. The getters' default branch lands here
     * too, so a kind without its own case, asked for its background at slot 3, gets tcHighKey3,
     * (58, 172, 197).
     */
    static final int tcHighKey0 = Color.rgb(83,89,95);
    static final int tcHighKey1 = Color.rgb(42,47,53);
    static final int tcHighKey2 = Color.rgb(48,59,68);
    static final int tcHighKey3 = Color.rgb(58,172,197);
    static final int tcHighKey4 = Color.rgb(113,138,96);
    static final int tcHighKey5 = Color.rgb(68,81,39);

    /**
     * Feeds both ttNormalFontFill and ttStrikeFill for HighKey. Slot 3, (195, 244, 255), reaches
     * the channel maximum of 255 in blue.
     */
    static final int tcHighKey0_NormalFont_Fill = Color.rgb(209, 226, 233);
    static final int tcHighKey1_NormalFont_Fill = Color.rgb(191, 198, 207);
    static final int tcHighKey2_NormalFont_Fill = Color.rgb(185, 202, 215);
    static final int tcHighKey3_NormalFont_Fill = Color.rgb(195, 244, 255);
    static final int tcHighKey4_NormalFont_Fill = Color.rgb(213, 234, 198);
    static final int tcHighKey5_NormalFont_Fill = Color.rgb(191, 209, 150);

    /**
     * Read only for ttCheckFontFill. As in the Drab palette, each entry sits below the
     * NormalFont_Fill entry of its slot in every channel. For example, slot 5 is (142, 158, 106)
     * against (191, 209, 150).
     */
    static final int tcHighKey0_CheckFont_Fill = Color.rgb(165, 171, 178);
    static final int tcHighKey1_CheckFont_Fill = Color.rgb(131, 138, 145);
    static final int tcHighKey2_CheckFont_Fill = Color.rgb(130, 145, 156);
    static final int tcHighKey3_CheckFont_Fill = Color.rgb(140, 215, 232);
    static final int tcHighKey4_CheckFont_Fill = Color.rgb(173, 196, 157);
    static final int tcHighKey5_CheckFont_Fill = Color.rgb(142, 158, 106);

    /**
     * Serves ttNormalFontClear and ttStrikeClear. Slots 3 and 4 hold the same values as tcHighKey3
     * and tcHighKey4. So for those two slots, the normal clear text and the strike clear colors
     * equal the HighKey background.
     */
    static final int tcHighKey0_NormalFont_Clear = Color.rgb(135, 139, 143);
    static final int tcHighKey1_NormalFont_Clear = Color.rgb(106, 110, 114);
    static final int tcHighKey2_NormalFont_Clear = Color.rgb(111, 118, 124);
    static final int tcHighKey3_NormalFont_Clear = Color.rgb(58,172,197);
    static final int tcHighKey4_NormalFont_Clear = Color.rgb(113,138,96);
    static final int tcHighKey5_NormalFont_Clear = Color.rgb(124, 134, 104);

    /**
     * Only ttCheckFontClear reads this row. Slot 3, (94, 197, 220), falls between the base
     * tcHighKey3 (58, 172, 197) and the NormalFont_Fill entry (195, 244, 255) in every channel.
     */
    static final int tcHighKey0_CheckFont_Clear = Color.rgb(165, 166, 171);
    static final int tcHighKey1_CheckFont_Clear = Color.rgb(157, 158, 163);
    static final int tcHighKey2_CheckFont_Clear = Color.rgb(157, 161, 166);
    static final int tcHighKey3_CheckFont_Clear = Color.rgb(94,197,220);
    static final int tcHighKey4_CheckFont_Clear = Color.rgb(153,169,142);
    static final int tcHighKey5_CheckFont_Clear = Color.rgb(154, 167, 124);

    /**
     * Grey row for ttCategoryFrame. Every entry is higher in each channel than the base entry for
     * the same slot; for example, slot 2 is (205, 205, 205) against (183, 183, 183).
     * tcGrey1_Light, (123, 124, 119), equals tcGrey1_NormalFont_Clear.
     */
    static final int tcGrey0_Light = Color.rgb(93, 93, 92);
    static final int tcGrey1_Light = Color.rgb(123, 124, 119);
    static final int tcGrey2_Light = Color.rgb(205, 205, 205);
    static final int tcGrey3_Light = Color.rgb(171, 172, 161);
    static final int tcGrey4_Light = Color.rgb(210, 212, 197);
    static final int tcGrey5_Light = Color.rgb(145, 146, 141);

    /**
     * Base Grey row, answered for both ttBackground and ttStrike. Slot 2 has three equal channels,
     * (183, 183, 183), while the other slots do not.
     */
    static final int tcGrey0 = Color.rgb(46,46,44);
    static final int tcGrey1 = Color.rgb(66,67,60);
    static final int tcGrey2 = Color.rgb(183,183,183);
    static final int tcGrey3 = Color.rgb(134,136,121);
    static final int tcGrey4 = Color.rgb(190,193,172);
    static final int tcGrey5 = Color.rgb(98,99,91);

    /**
     * Grey row for ttNormalFontFill and ttStrikeFill. Slot 3 is (255, 255, 255), the maximum in
     * every channel. Slots 2 and 4 differ from it by one in a single channel, and slot 0, (236,
     * 236, 236), matches every tcColorful NormalFont_Fill entry.
     */
    static final int tcGrey0_NormalFont_Fill = Color.rgb(236, 236, 236);
    static final int tcGrey1_NormalFont_Fill = Color.rgb(222, 225, 206);
    static final int tcGrey2_NormalFont_Fill = Color.rgb(255, 254, 254);
    static final int tcGrey3_NormalFont_Fill = Color.rgb(255, 255, 255);
    static final int tcGrey4_NormalFont_Fill = Color.rgb(255, 255, 254);
    static final int tcGrey5_NormalFont_Fill = Color.rgb(232, 233, 228);

    /**
     * Read only for ttCheckFontFill in the Grey lookup. Slot 2, (231, 230, 230), sits below the
     * NormalFont_Fill entry (255, 254, 254) in every channel.
     */
    static final int tcGrey0_CheckFont_Fill = Color.rgb(151, 151, 150);
    static final int tcGrey1_CheckFont_Fill = Color.rgb(167, 169, 155);
    static final int tcGrey2_CheckFont_Fill = Color.rgb(231, 230, 230);
    static final int tcGrey3_CheckFont_Fill = Color.rgb(207, 207, 201);
    static final int tcGrey4_CheckFont_Fill = Color.rgb(233, 234, 227);
    static final int tcGrey5_CheckFont_Fill = Color.rgb(178, 179, 173);

    /**
     * Grey row behind ttNormalFontClear and ttStrikeClear. Slot 1, (123, 124, 119), has the same
     * values as tcGrey1_Light, so for slot 1 the category frame and the clear text come out
     * identical.
     */
    static final int tcGrey0_NormalFont_Clear = Color.rgb(87, 87, 87);
    static final int tcGrey1_NormalFont_Clear = Color.rgb(123, 124, 119);
    static final int tcGrey2_NormalFont_Clear = Color.rgb(130, 125, 125);
    static final int tcGrey3_NormalFont_Clear = Color.rgb(117, 119, 105);
    static final int tcGrey4_NormalFont_Clear = Color.rgb(131, 133, 116);
    static final int tcGrey5_NormalFont_Clear = Color.rgb(106, 107, 99);

    /**
     * Read only for ttCheckFontClear in the Grey lookup. Slot 0 is (152, 149, 153), so its green
     * channel is lower than both its red and blue channels.
     */
    static final int tcGrey0_CheckFont_Clear = Color.rgb(152, 149, 153);
    static final int tcGrey1_CheckFont_Clear = Color.rgb(151, 152, 145);
    static final int tcGrey2_CheckFont_Clear = Color.rgb(160, 159, 161);
    static final int tcGrey3_CheckFont_Clear = Color.rgb(158, 159, 153);
    static final int tcGrey4_CheckFont_Clear = Color.rgb(159, 161, 144);
    static final int tcGrey5_CheckFont_Clear = Color.rgb(149, 150, 138);

    /**
     * Green row for ttCategoryFrame, entry n for slot n. Slot 2 is (82, 202, 98) against the base
     * (57, 181, 74); each channel is higher.
     */
    static final int tcGreen0_Light = Color.rgb( 51, 44, 36);
    static final int tcGreen1_Light = Color.rgb( 90, 82, 73);
    static final int tcGreen2_Light = Color.rgb( 82, 202, 98);
    static final int tcGreen3_Light = Color.rgb(100, 170, 80);
    static final int tcGreen4_Light = Color.rgb(158, 202, 124);
    static final int tcGreen5_Light = Color.rgb(106, 113, 85);

    /**
     * Base Green row, used for ttBackground and ttStrike. tcGreen5 has the same values as tcDrab4,
     * (85, 93, 61), but is a separate field.
     */
    static final int tcGreen0 = Color.rgb(39,34,28);
    static final int tcGreen1 = Color.rgb(67,58,48);
    static final int tcGreen2 = Color.rgb(57,181,74);
    static final int tcGreen3 = Color.rgb(79,158,56);
    static final int tcGreen4 = Color.rgb(145,195,106);
    static final int tcGreen5 = Color.rgb(85,93,61);

    /**
     * Green row for ttNormalFontFill and ttStrikeFill. Slot 4, (244, 255, 235), reaches 255 in
     * green.
     */
    static final int tcGreen0_NormalFont_Fill = Color.rgb(223, 215, 206);
    static final int tcGreen1_NormalFont_Fill = Color.rgb(204, 201, 198);
    static final int tcGreen2_NormalFont_Fill = Color.rgb(208, 248, 214);
    static final int tcGreen3_NormalFont_Fill = Color.rgb(215, 252, 205);
    static final int tcGreen4_NormalFont_Fill = Color.rgb(244, 255, 235);
    static final int tcGreen5_NormalFont_Fill = Color.rgb(215, 223, 190);

    /**
     * Read only for ttCheckFontFill. Slot 0, (160, 154, 146), and slot 1, (159, 153, 146), differ
     * by at most one per channel, so those two slots give nearly the same check fill.
     */
    static final int tcGreen0_CheckFont_Fill = Color.rgb(160, 154, 146);
    static final int tcGreen1_CheckFont_Fill = Color.rgb(159, 153, 146);
    static final int tcGreen2_CheckFont_Fill = Color.rgb(164, 235, 174);
    static final int tcGreen3_CheckFont_Fill = Color.rgb(173, 225, 157);
    static final int tcGreen4_CheckFont_Fill = Color.rgb(203, 243, 171);
    static final int tcGreen5_CheckFont_Fill = Color.rgb(163, 171, 138);

    /**
     * Green row behind ttNormalFontClear and ttStrikeClear. Slots 3 and 5 have the same values as
     * the base tcGreen3 and tcGreen5. So for those slots the clear text color equals the Green
     * background.
     */
    static final int tcGreen0_NormalFont_Clear = Color.rgb(70, 61, 50);
    static final int tcGreen1_NormalFont_Clear = Color.rgb(91, 79, 66);
    static final int tcGreen2_NormalFont_Clear = Color.rgb(70, 183, 85);
    static final int tcGreen3_NormalFont_Clear = Color.rgb(79, 158, 56);
    static final int tcGreen4_NormalFont_Clear = Color.rgb(120, 163,  86);
    static final int tcGreen5_NormalFont_Clear = Color.rgb(85, 93, 61);

    /**
     * Read only for ttCheckFontClear in the Green lookup. Slot 5, (130, 132, 126), differs by at
     * most six per channel across the three.
     */
    static final int tcGreen0_CheckFont_Clear = Color.rgb(117, 108, 98);
    static final int tcGreen1_CheckFont_Clear = Color.rgb(136, 127, 116);
    static final int tcGreen2_CheckFont_Clear = Color.rgb(115, 203, 127);
    static final int tcGreen3_CheckFont_Clear = Color.rgb(137, 189, 122);
    static final int tcGreen4_CheckFont_Clear = Color.rgb(149, 189, 119);
    static final int tcGreen5_CheckFont_Clear = Color.rgb(130, 132, 126);

    /**
     * Pastel row for ttCategoryFrame. Slot 4 is (91, 92, 62) against the base (68, 70, 35), with
     * each channel higher.
     */
    static final int tcPastel0_Light = Color.rgb(242, 224, 124);
    static final int tcPastel1_Light = Color.rgb(235, 99, 84);
    static final int tcPastel2_Light = Color.rgb(107, 190, 176);
    static final int tcPastel3_Light = Color.rgb(222, 186, 113);
    static final int tcPastel4_Light = Color.rgb( 91,  92,  62);
    static final int tcPastel5_Light = Color.rgb( 75, 170, 131);

    /**
     * Base Pastel row, used for ttBackground and ttStrike. Unlike the Drab palette, slot 4 here is
     * (68, 70, 35), while the four text rows of Pastel slot 4 share their values with the Drab
     * slot 4 rows.
     */
    static final int tcPastel0 = Color.rgb(240, 220, 106);
    static final int tcPastel1 = Color.rgb(232, 77, 60);
    static final int tcPastel2 = Color.rgb(86,181,165);
    static final int tcPastel3 = Color.rgb(217,177,93);
    static final int tcPastel4 = Color.rgb(68,70,35);
    static final int tcPastel5 = Color.rgb(50,158,114);

    /**
     * Pastel row for ttNormalFontFill and ttStrikeFill. Slot 0 is (255, 255, 255), and slot 4,
     * (212, 214, 180), matches tcDrab4_NormalFont_Fill.
     */
    static final int tcPastel0_NormalFont_Fill = Color.rgb(255, 255, 255);
    static final int tcPastel1_NormalFont_Fill = Color.rgb(252, 222, 218);
    static final int tcPastel2_NormalFont_Fill = Color.rgb(218, 252, 246);
    static final int tcPastel3_NormalFont_Fill = Color.rgb(254, 248, 232);
    static final int tcPastel4_NormalFont_Fill = Color.rgb(212, 214, 180);
    static final int tcPastel5_NormalFont_Fill = Color.rgb(202, 246, 228);

    /**
     * Read only for ttCheckFontFill. Slot 4, (154, 156, 122), matches tcDrab4_CheckFont_Fill, and
     * slot 0, (253, 248, 217), sits just under the white NormalFont_Fill entry of that slot.
     */
    static final int tcPastel0_CheckFont_Fill = Color.rgb(253, 248, 217);
    static final int tcPastel1_CheckFont_Fill = Color.rgb(252, 190, 184);
    static final int tcPastel2_CheckFont_Fill = Color.rgb(159,235,222);
    static final int tcPastel3_CheckFont_Fill = Color.rgb(240,215,163);
    static final int tcPastel4_CheckFont_Fill = Color.rgb(154,156,122);
    static final int tcPastel5_CheckFont_Fill = Color.rgb(148, 220, 190);

    /**
     * Pastel row behind ttNormalFontClear and ttStrikeClear. Slots 2 and 5 equal the base
     * tcPastel2 and tcPastel5, so their clear text matches the background. Slot 4, (94, 96, 58),
     * matches tcDrab4_NormalFont_Clear.
     */
    static final int tcPastel0_NormalFont_Clear = Color.rgb(208, 182, 33);
    static final int tcPastel1_NormalFont_Clear = Color.rgb(233, 95, 79);
    static final int tcPastel2_NormalFont_Clear = Color.rgb(86,181,165);
    static final int tcPastel3_NormalFont_Clear = Color.rgb(183,149,78);
    static final int tcPastel4_NormalFont_Clear = Color.rgb(94, 96, 58);
    static final int tcPastel5_NormalFont_Clear = Color.rgb(50, 158, 114);

    /**
     * Read only for ttCheckFontClear. Slot 4, (141, 145, 81), matches tcDrab4_CheckFont_Clear, and
     * slot 1 is (235, 140, 130).
     */
    static final int tcPastel0_CheckFont_Clear = Color.rgb(231, 213, 108);
    static final int tcPastel1_CheckFont_Clear = Color.rgb(235, 140, 130);
    static final int tcPastel2_CheckFont_Clear = Color.rgb(111, 193, 179);
    static final int tcPastel3_CheckFont_Clear = Color.rgb(195,172,125);
    static final int tcPastel4_CheckFont_Clear = Color.rgb(141, 145, 81);
    static final int tcPastel5_CheckFont_Clear = Color.rgb(110, 187, 156);

    /**
     * Purple row for ttCategoryFrame. Not every channel is higher than the base: slot 1 is (63,
     * 45, 66) against the base (63, 35, 71), so its blue channel is lower.
     */
    static final int tcPurple0_Light = Color.rgb(230, 178, 184);
    static final int tcPurple1_Light = Color.rgb(63,45,66);
    static final int tcPurple2_Light = Color.rgb(102,75,106);
    static final int tcPurple3_Light = Color.rgb(167,92,129);
    static final int tcPurple4_Light = Color.rgb(195, 122, 155);
    static final int tcPurple5_Light = Color.rgb(107, 69, 105);

    /**
     * Base Purple row, used for ttBackground and ttStrike. Slot 0, (226, 167, 174), has higher
     * channels than any other slot of this row.
     */
    static final int tcPurple0 = Color.rgb(226, 167, 174);
    static final int tcPurple1 = Color.rgb(63,35,71);
    static final int tcPurple2 = Color.rgb(81,50,85);
    static final int tcPurple3 = Color.rgb(155,69,112);
    static final int tcPurple4 = Color.rgb(187,104,141);
    static final int tcPurple5 = Color.rgb(86,43,84);

    /**
     * Purple row for ttNormalFontFill and ttStrikeFill. Slot 0 is (255, 255, 255), the same value
     * as Pastel slot 0 and Grey slot 3 in their NormalFont_Fill rows.
     */
    static final int tcPurple0_NormalFont_Fill = Color.rgb(255, 255, 255);
    static final int tcPurple1_NormalFont_Fill = Color.rgb(223, 209, 226);
    static final int tcPurple2_NormalFont_Fill = Color.rgb(220, 206, 222);
    static final int tcPurple3_NormalFont_Fill = Color.rgb(251,217,234);
    static final int tcPurple4_NormalFont_Fill = Color.rgb(254,230,241);
    static final int tcPurple5_NormalFont_Fill = Color.rgb(241, 208, 239);

    /**
     * Read only for ttCheckFontFill. Slot 0, (147, 223, 226), is below the white NormalFont_Fill
     * entry in every channel, and its red channel is below its green and blue channels.
     */
    static final int tcPurple0_CheckFont_Fill = Color.rgb(147, 223, 226);
    static final int tcPurple1_CheckFont_Fill = Color.rgb(145,126,148);
    static final int tcPurple2_CheckFont_Fill = Color.rgb(162, 142, 165);
    static final int tcPurple3_CheckFont_Fill = Color.rgb(215, 154, 185);
    static final int tcPurple4_CheckFont_Fill = Color.rgb(228,175,199);
    static final int tcPurple5_CheckFont_Fill = Color.rgb(175, 134, 173);

    /**
     * Purple row behind ttNormalFontClear and ttStrikeClear. Slot 1 is (66, 37, 72) against the
     * base (63, 35, 71): close to the background, but not equal to it.
     */
    static final int tcPurple0_NormalFont_Clear = Color.rgb(213, 123, 133);
    static final int tcPurple1_NormalFont_Clear = Color.rgb(66,37,72);
    static final int tcPurple2_NormalFont_Clear = Color.rgb(93,58,98);
    static final int tcPurple3_NormalFont_Clear = Color.rgb(177,83,130);
    static final int tcPurple4_NormalFont_Clear = Color.rgb(188,83,136);
    static final int tcPurple5_NormalFont_Clear = Color.rgb(134, 75, 131);

    /**
     * Read only for ttCheckFontClear. Slot 0, (225, 161, 169), and the base tcPurple0, (226, 167,
     * 174), differ by at most six per channel.
     */
    static final int tcPurple0_CheckFont_Clear = Color.rgb(225, 161, 169);
    static final int tcPurple1_CheckFont_Clear = Color.rgb(111,88,116);
    static final int tcPurple2_CheckFont_Clear = Color.rgb(135,115,138);
    static final int tcPurple3_CheckFont_Clear = Color.rgb(202,133,171);
    static final int tcPurple4_CheckFont_Clear = Color.rgb(222,148,181);
    static final int tcPurple5_CheckFont_Clear = Color.rgb(188, 131, 185);

    /**
     * Orange row for ttCategoryFrame, entry n for slot n. Slot 1 is (240, 114, 31) against the
     * base (238, 95, 0).
     */
    static final int tcOrange0_Light = Color.rgb(102, 98, 105);
    static final int tcOrange1_Light = Color.rgb(240, 114,31);
    static final int tcOrange2_Light = Color.rgb(71,50,64);
    static final int tcOrange3_Light = Color.rgb(237,164,43);
    static final int tcOrange4_Light = Color.rgb( 93,  76,  90);
    static final int tcOrange5_Light = Color.rgb(173, 105,  72);

    /**
     * Base Orange row, used for ttBackground and ttStrike. Slot 1 has a blue channel of 0 and slot
     * 3 a blue channel of 14.
     */
    static final int tcOrange0 = Color.rgb(81, 76, 84);
    static final int tcOrange1 = Color.rgb(238, 95, 0);
    static final int tcOrange2 = Color.rgb(60,33,66);
    static final int tcOrange3 = Color.rgb(234,151,14);
    static final int tcOrange4 = Color.rgb(71,51,67);
    static final int tcOrange5 = Color.rgb(162,84,47);

    /**
     * Orange row for ttNormalFontFill and ttStrikeFill. Slot 3 is (255, 255, 255).
     */
    static final int tcOrange0_NormalFont_Fill = Color.rgb(230, 225, 233);
    static final int tcOrange1_NormalFont_Fill = Color.rgb(255, 233, 219);
    static final int tcOrange2_NormalFont_Fill = Color.rgb(234, 206, 225);
    static final int tcOrange3_NormalFont_Fill = Color.rgb(255,255,255);
    static final int tcOrange4_NormalFont_Fill = Color.rgb(228,197,222);
    static final int tcOrange5_NormalFont_Fill = Color.rgb(244, 214, 220);

    /**
     * Read only for ttCheckFontFill. Slot 1, (255, 199, 161), keeps red at 255 while green and
     * blue sit lower than in the NormalFont_Fill entry (255, 233, 219).
     */
    static final int tcOrange0_CheckFont_Fill = Color.rgb(181, 177, 183);
    static final int tcOrange1_CheckFont_Fill = Color.rgb(255, 199, 161);
    static final int tcOrange2_CheckFont_Fill = Color.rgb(171,141,161);
    static final int tcOrange3_CheckFont_Fill = Color.rgb(247,213,159);
    static final int tcOrange4_CheckFont_Fill = Color.rgb(178,154,173);
    static final int tcOrange5_CheckFont_Fill = Color.rgb(229, 179, 156);

    /**
     * Orange row behind ttNormalFontClear and ttStrikeClear. Slots 0 and 3 equal the base
     * tcOrange0 and tcOrange3. For tkOrange at those slots, the clear text, strike clear and
     * background colors all coincide.
     */
    static final int tcOrange0_NormalFont_Clear = Color.rgb(81, 76, 84);
    static final int tcOrange1_NormalFont_Clear = Color.rgb(244, 111, 22);
    static final int tcOrange2_NormalFont_Clear = Color.rgb(108,92,104);
    static final int tcOrange3_NormalFont_Clear = Color.rgb(234,151,14);
    static final int tcOrange4_NormalFont_Clear = Color.rgb(82,59,77);
    static final int tcOrange5_NormalFont_Clear = Color.rgb(172, 94, 57);

    /**
     * Read only for ttCheckFontClear. Slot 3, (238, 174, 67), and slot 1, (225, 140, 83), keep red
     * above 220.
     */
    static final int tcOrange0_CheckFont_Clear = Color.rgb(146, 142, 149);
    static final int tcOrange1_CheckFont_Clear = Color.rgb(225, 140, 83);
    static final int tcOrange2_CheckFont_Clear = Color.rgb(152,131,145);
    static final int tcOrange3_CheckFont_Clear = Color.rgb(238,174,67);
    static final int tcOrange4_CheckFont_Clear = Color.rgb(127,105,122);
    static final int tcOrange5_CheckFont_Clear = Color.rgb(216, 144, 110);

    /**
     * Blues row of _Light entries, six values indexed like every other row. Slot 3, (37, 41, 49),
     * matches the base tcDrab3.
     */
    static final int tcBlues0_Light = Color.rgb(98, 98, 98);
    static final int tcBlues1_Light = Color.rgb(153, 167, 179);
    static final int tcBlues2_Light = Color.rgb( 97, 104, 115);
    static final int tcBlues3_Light = Color.rgb( 37,  41  , 49);
    static final int tcBlues4_Light = Color.rgb(158, 189, 227);
    static final int tcBlues5_Light = Color.rgb(126, 143, 162);

    /**
     * Base Blues row. getThemeColor_Blue answers ttBackground, ttCategoryFrame and ttStrike all
     * from this row. Changing an entry here therefore changes the frame color as well as the
     * background.
     */
    static final int tcBlues0 = Color.rgb(46,46,46);
    static final int tcBlues1 = Color.rgb(119,138,153);
    static final int tcBlues2 = Color.rgb(44,53,68);
    static final int tcBlues3 = Color.rgb(16,15,20);
    static final int tcBlues4 = Color.rgb(125,167,217);
    static final int tcBlues5 = Color.rgb(83,105,131);

    /**
     * Blues row for ttNormalFontFill and ttStrikeFill. Slot 3, (211, 210, 213), and slot 5, (213,
     * 226, 243), match the Drab entries of the same slots.
     */
    static final int tcBlues0_NormalFont_Fill = Color.rgb(196, 194, 194);
    static final int tcBlues1_NormalFont_Fill = Color.rgb(234, 246 ,255);
    static final int tcBlues2_NormalFont_Fill = Color.rgb(217, 220, 226);
    static final int tcBlues3_NormalFont_Fill = Color.rgb(211, 210, 213);
    static final int tcBlues4_NormalFont_Fill = Color.rgb(236, 245, 255);
    static final int tcBlues5_NormalFont_Fill = Color.rgb(213, 226, 243);

    /**
     * Read only for ttCheckFontFill. Slots 3 and 5 match the Drab CheckFont_Fill entries of the
     * same slots, (133, 132, 136) and (161, 178, 198).
     */
    static final int tcBlues0_CheckFont_Fill = Color.rgb(147, 146, 146);
    static final int tcBlues1_CheckFont_Fill = Color.rgb(192, 208, 219);
    static final int tcBlues2_CheckFont_Fill = Color.rgb(148, 153, 163);
    static final int tcBlues3_CheckFont_Fill = Color.rgb(133, 132, 136);
    static final int tcBlues4_CheckFont_Fill = Color.rgb(200, 219, 243);
    static final int tcBlues5_CheckFont_Fill = Color.rgb(161, 178, 198);

    /**
     * Blues row behind ttNormalFontClear and ttStrikeClear. Slot 1, (119, 138, 153), equals the
     * base tcBlues1, so at slot 1 the clear text, the background and, for Blues, the category
     * frame are all the same color.
     */
    static final int tcBlues0_NormalFont_Clear = Color.rgb(109, 109, 109);
    static final int tcBlues1_NormalFont_Clear = Color.rgb(119, 138, 153);
    static final int tcBlues2_NormalFont_Clear = Color.rgb(108,114,124);
    static final int tcBlues3_NormalFont_Clear = Color.rgb(88,87,91);
    static final int tcBlues4_NormalFont_Clear = Color.rgb(105,141,183);
    static final int tcBlues5_NormalFont_Clear = Color.rgb(95, 116, 141);

    /**
     * Read only for ttCheckFontClear. Slot 3, (145, 144, 149), matches tcDrab3_CheckFont_Clear.
     */
    static final int tcBlues0_CheckFont_Clear = Color.rgb(161, 161, 163);
    static final int tcBlues1_CheckFont_Clear = Color.rgb(146,163,176);
    static final int tcBlues2_CheckFont_Clear = Color.rgb(162,167,174);
    static final int tcBlues3_CheckFont_Clear = Color.rgb(145,144,149);
    static final int tcBlues4_CheckFont_Clear = Color.rgb(140,168,201);
    static final int tcBlues5_CheckFont_Clear = Color.rgb(145, 157, 175);

    /**
     * Colorful row of _Light entries, indexed 0 to 5 like the others. Slot 3 is (241, 196, 15)
     * against the base (243, 156, 17), so its red and blue channels are lower than the base.
     */
    static final int tcColorful0_Light = Color.rgb(45, 204, 113);
    static final int tcColorful1_Light = Color.rgb(53, 152, 219);
    static final int tcColorful2_Light = Color.rgb(52,  73, 94);
    static final int tcColorful3_Light = Color.rgb(241, 196, 15);
    static final int tcColorful4_Light = Color.rgb(231, 126, 35);
    static final int tcColorful5_Light = Color.rgb(232, 76, 61);

    /**
     * Base Colorful row. getThemeColor_Colorful answers ttBackground, ttCategoryFrame and ttStrike
     * from it, so the frame equals the background for each slot.
     */
    static final int tcColorful0 = Color.rgb(39 ,174,97);
    static final int tcColorful1 = Color.rgb(42 ,128,185);
    static final int tcColorful2 = Color.rgb(45,62,80);
    static final int tcColorful3 = Color.rgb(243 ,156,17);
    static final int tcColorful4 = Color.rgb(210 ,84,0);
    static final int tcColorful5 = Color.rgb(193,57,43);

    /**
     * All six entries hold (236, 236, 236). For tkColorful, ttNormalFontFill and ttStrikeFill
     * therefore return the same color whatever the slot, and giving a slot its own fill means
     * editing only that entry.
     */
    static final int tcColorful0_NormalFont_Fill = Color.rgb(236, 236 ,236);
    static final int tcColorful1_NormalFont_Fill = Color.rgb(236, 236 ,236);
    static final int tcColorful2_NormalFont_Fill = Color.rgb(236, 236 ,236);
    static final int tcColorful3_NormalFont_Fill = Color.rgb(236, 236 ,236);
    static final int tcColorful4_NormalFont_Fill = Color.rgb(236, 236 ,236);
    static final int tcColorful5_NormalFont_Fill = Color.rgb(236, 236 ,236);

    /**
     * Read only for ttCheckFontFill. Unlike the NormalFont_Fill row, the entries differ per slot,
     * ranging from (94, 102, 120) at slot 2 to (242, 206, 63) at slot 3.
     */
    static final int tcColorful0_CheckFont_Fill = Color.rgb(108 ,204,148);
    static final int tcColorful1_CheckFont_Fill = Color.rgb(112 ,156,186);
    static final int tcColorful2_CheckFont_Fill = Color.rgb(94 ,102,120);
    static final int tcColorful3_CheckFont_Fill = Color.rgb(242 ,206,63);
    static final int tcColorful4_CheckFont_Fill = Color.rgb(229 ,144,69);
    static final int tcColorful5_CheckFont_Fill = Color.rgb(204 ,112,102);

    /**
     * Colorful row behind ttNormalFontClear and ttStrikeClear. Each entry differs from the base
     * entry of its slot by exactly one in a single channel. For example, slot 0 is (39, 174, 96)
     * against (39, 174, 97), and slot 4 is (211, 84, 0) against (210, 84, 0).
     */
    static final int tcColorful0_NormalFont_Clear = Color.rgb(39 ,174,96);
    static final int tcColorful1_NormalFont_Clear = Color.rgb(41 ,128,185);
    static final int tcColorful2_NormalFont_Clear = Color.rgb(44 ,62,80);
    static final int tcColorful3_NormalFont_Clear = Color.rgb(243 ,156,18);
    static final int tcColorful4_NormalFont_Clear = Color.rgb(211 ,84,0);
    static final int tcColorful5_NormalFont_Clear = Color.rgb(192 ,57,43);

    /**
     * Read only for ttCheckFontClear. Slot 1, (112, 156, 186), has the same values as
     * tcColorful1_CheckFont_Fill, so for slot 1 the check fill and the check clear colors match.
     */
    static final int tcColorful0_CheckFont_Clear = Color.rgb(121 ,173,143);
    static final int tcColorful1_CheckFont_Clear = Color.rgb(112 ,156,186);
    static final int tcColorful2_CheckFont_Clear = Color.rgb(102 ,115,128);
    static final int tcColorful3_CheckFont_Clear = Color.rgb(242 ,196,121);
    static final int tcColorful4_CheckFont_Clear = Color.rgb(191 ,122,115);
    static final int tcColorful5_CheckFont_Clear = Color.rgb(191 ,105,96);

    /**
     * Shared round-robin position for getNextThemeColorNumber. It is static, so a single position
     * spans all callers and theme kinds. Starting at -1 makes the first increment land on slot 0.
     * volatile makes each write visible to later reads from other threads.
     */
    private static volatile int nextThemeColorNumber = -1;

    /**
     * Drawing roles that a per-kind lookup resolves. Several roles share rows: ttStrike reads the
     * base row like ttBackground, ttStrikeFill reads the NormalFont_Fill row, and ttStrikeClear
     * reads the NormalFont_Clear row. ttPattern ignores the slot and yields 0. The enum is
     * private, so code outside this class picks a role by calling the matching role getter.
     */
    private enum ThemeType
    {
        ttBackground,
        ttCategoryFrame,
        ttStrike,
        ttPattern,
        ttNormalFontFill,
        ttCheckFontFill,
        ttStrikeFill,
        ttNormalFontClear,
        ttCheckFontClear,
        ttStrikeClear
    }

    /**
     * Takes no theme arguments, so every caller gets CONFIG_COLOR regardless of the active kind or
     * slot.
     */
    public static int getConfigBackgroundColor()
    {
        return CONFIG_COLOR;
    }

    /**
     * Background color for a kind and slot. The slot is passed through untouched; range handling
     * happens in the per-kind method, so slot 9 yields that kind's slot 0. Example: tkPastel with
     * slot 1 reaches getThemeColor_Pastel(1, ttBackground) and returns tcPastel1, (232, 77, 60). A
     * null themeKind makes the switch throw NullPointerException before any case runs.
     */
    public static int getBackgroundThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttBackground);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttBackground);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttBackground);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttBackground);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttBackground);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttBackground);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttBackground);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttBackground);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttBackground);
            // A ThemeKind without a case above falls back to the HighKey palette instead of
            // failing, and every role getter below does the same.
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttBackground);
        };
    }

    /**
     * Frame color for a category. Most kinds answer this from their _Light row; for example,
     * tkDrab with slot 2 gives tcDrab2_Light. tkBlues and tkColorful answer it from their base
     * rows, so for those two kinds the frame equals getBackgroundThemeColor for the same slot.
     */
    public static int getCategoryFrameThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttCategoryFrame);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttCategoryFrame);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttCategoryFrame);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttCategoryFrame);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttCategoryFrame);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttCategoryFrame);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttCategoryFrame);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttCategoryFrame);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttCategoryFrame);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttCategoryFrame);
        };
    }


    /**
     * Each of the nine per-kind lookups returns 0 for ttPattern without reading the slot, and so
     * does the HighKey default, so this returns 0 for any non-null kind and any slot. As an
     * Android color int, 0 has alpha 0, which is fully transparent black.
     */
    public static int getPatternThemeColorFromKind(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttPattern);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttPattern);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttPattern);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttPattern);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttPattern);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttPattern);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttPattern);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttPattern);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttPattern);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttPattern);
        };

    }

    /**
     * Fill color for normal text, read from the kind's NormalFont_Fill row. For example, tkGrey
     * with slot 3 returns tcGrey3_NormalFont_Fill, (255, 255, 255). For tkColorful every slot
     * returns (236, 236, 236), because all six entries of that row are identical.
     */
    public static int getNormalFontFillThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttNormalFontFill);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttNormalFontFill);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttNormalFontFill);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttNormalFontFill);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttNormalFontFill);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttNormalFontFill);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttNormalFontFill);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttNormalFontFill);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttNormalFontFill);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttNormalFontFill);
        };
    }

    /**
     * Check-font fill color, read from the kind's CheckFont_Fill row, which no other role reads.
     * For example, tkOrange with slot 1 gives (255, 199, 161), and slot 6 falls back to
     * tcOrange0_CheckFont_Fill.
     */
    public static int getCheckFontFillThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttCheckFontFill);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttCheckFontFill);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttCheckFontFill);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttCheckFontFill);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttCheckFontFill);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttCheckFontFill);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttCheckFontFill);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttCheckFontFill);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttCheckFontFill);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttCheckFontFill);
        };
    }

    /**
     * Each per-kind lookup answers ttStrikeFill from the NormalFont_Fill row, so this returns the
     * same value as getNormalFontFillThemeColor for equal arguments. Separate strike fill colors
     * would take a new row per kind and a change to that case in all nine lookups.
     */
    public static int getStrikeFillThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttStrikeFill);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttStrikeFill);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttStrikeFill);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttStrikeFill);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttStrikeFill);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttStrikeFill);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttStrikeFill);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttStrikeFill);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttStrikeFill);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttStrikeFill);
        };
    }

    /**
     * Clear-variant normal text color, read from the NormalFont_Clear row. For some slots this
     * equals the kind's background: tkOrange slot 0 returns (81, 76, 84), the same as tcOrange0,
     * and tkHighKey slot 4 returns tcHighKey4's values.
     */
    public static int getNormalFontClearThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttNormalFontClear);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttNormalFontClear);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttNormalFontClear);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttNormalFontClear);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttNormalFontClear);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttNormalFontClear);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttNormalFontClear);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttNormalFontClear);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttNormalFontClear);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttNormalFontClear);
        };

    }

    /**
     * Reads the CheckFont_Clear row, which no other role uses. For example, tkPurple slot 5 yields
     * (188, 131, 185), while slot -1 falls back to tcPurple0_CheckFont_Clear.
     */
    public static int getCheckFontClearThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttCheckFontClear);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttCheckFontClear);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttCheckFontClear);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttCheckFontClear);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttCheckFontClear);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttCheckFontClear);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttCheckFontClear);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttCheckFontClear);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttCheckFontClear);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttCheckFontClear);
        };

    }

    /**
     * Mirrors getNormalFontClearThemeColor: each lookup answers ttStrikeClear from the
     * NormalFont_Clear row, so the two getters agree for any kind and slot.
     */
    public static int getStrikeClearThemeColor(Type.ThemeKind themeKind, int themeColor)
    {
        return switch (themeKind) {
            case tkDrab -> getThemeColor_Drab(themeColor, ThemeType.ttStrikeClear);
            case tkHighKey -> getThemeColor_HighKey(themeColor, ThemeType.ttStrikeClear);
            case tkColorful -> getThemeColor_Colorful(themeColor, ThemeType.ttStrikeClear);
            case tkGrey -> getThemeColor_Grey(themeColor, ThemeType.ttStrikeClear);
            case tkGreen -> getThemeColor_Green(themeColor, ThemeType.ttStrikeClear);
            case tkPastel -> getThemeColor_Pastel(themeColor, ThemeType.ttStrikeClear);
            case tkPurple -> getThemeColor_Purple(themeColor, ThemeType.ttStrikeClear);
            case tkOrange -> getThemeColor_Orange(themeColor, ThemeType.ttStrikeClear);
            case tkBlues -> getThemeColor_Blue(themeColor, ThemeType.ttStrikeClear);
            default -> getThemeColor_HighKey(themeColor, ThemeType.ttStrikeClear);
        };
    }


    /**
     * Two-level lookup for the Drab palette. The outer switch picks a row by role, and the inner
     * switch expression picks the entry by slot, with cases 0 to 4 as literals and slot 5 matched
     * through LAST_COLOR_INDEX. Any slot outside 0..5, negatives included, takes the inner default
     * and returns slot 0 of the chosen row.
     */
    public static int getThemeColor_Drab(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcDrab0;
                    case 1 -> tcDrab1;
                    case 2 -> tcDrab2;
                    case 3 -> tcDrab3;
                    case 4 -> tcDrab4;
                    // Matches slot 5 through the constant. If LAST_COLOR_INDEX changed, this label
                    // would move with it, and a slot with no literal case would take the default.
                    case LAST_COLOR_INDEX -> tcDrab5;
                    // Out-of-range slots such as -1 or 6 land here and get slot 0 rather than an
                    // error.
                    default -> tcDrab0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcDrab0_Light;
                    case 1 -> tcDrab1_Light;
                    case 2 -> tcDrab2_Light;
                    case 3 -> tcDrab3_Light;
                    case 4 -> tcDrab4_Light;
                    case LAST_COLOR_INDEX -> tcDrab5_Light;
                    default -> tcDrab0_Light;
                };
            // Returns the same base row as ttBackground, so for tkDrab slot 4 both roles give (85,
            // 93, 61).
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcDrab0;
                    case 1 -> tcDrab1;
                    case 2 -> tcDrab2;
                    case 3 -> tcDrab3;
                    case 4 -> tcDrab4;
                    case LAST_COLOR_INDEX -> tcDrab5;
                    default -> tcDrab0;
                };
            // Returns 0 without reading themeColor.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcDrab0_NormalFont_Fill;
                    case 1 -> tcDrab1_NormalFont_Fill;
                    case 2-> tcDrab2_NormalFont_Fill;
                    case 3 -> tcDrab3_NormalFont_Fill;
                    case 4 -> tcDrab4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcDrab5_NormalFont_Fill;
                    default -> tcDrab0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcDrab0_CheckFont_Fill;
                    case 1 -> tcDrab1_CheckFont_Fill;
                    case 2-> tcDrab2_CheckFont_Fill;
                    case 3 -> tcDrab3_CheckFont_Fill;
                    case 4 -> tcDrab4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcDrab5_CheckFont_Fill;
                    default -> tcDrab0_CheckFont_Fill;
                };
            // Reuses the NormalFont_Fill row instead of a row of its own, so changing a
            // NormalFont_Fill entry also changes the strike fill.
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcDrab0_NormalFont_Fill;
                    case 1 -> tcDrab1_NormalFont_Fill;
                    case 2-> tcDrab2_NormalFont_Fill;
                    case 3 -> tcDrab3_NormalFont_Fill;
                    case 4 -> tcDrab4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcDrab5_NormalFont_Fill;
                    default -> tcDrab0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcDrab0_NormalFont_Clear;
                    case 1 -> tcDrab1_NormalFont_Clear;
                    case 2-> tcDrab2_NormalFont_Clear;
                    case 3 -> tcDrab3_NormalFont_Clear;
                    case 4 -> tcDrab4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcDrab5_NormalFont_Clear;
                    default -> tcDrab0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcDrab0_CheckFont_Clear;
                    case 1 -> tcDrab1_CheckFont_Clear;
                    case 2-> tcDrab2_CheckFont_Clear;
                    case 3 -> tcDrab3_CheckFont_Clear;
                    case 4 -> tcDrab4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcDrab5_CheckFont_Clear;
                    default -> tcDrab0_CheckFont_Clear;
                };
            // Reuses the NormalFont_Clear row, so for slot 2 this returns (83, 122, 145), the same
            // as the Drab background.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcDrab0_NormalFont_Clear;
                    case 1 -> tcDrab1_NormalFont_Clear;
                    case 2-> tcDrab2_NormalFont_Clear;
                    case 3 -> tcDrab3_NormalFont_Clear;
                    case 4 -> tcDrab4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcDrab5_NormalFont_Clear;
                    default -> tcDrab0_NormalFont_Clear;
                };
            default:
                return tcHighKey0;
        }
    }

    /**
     * HighKey lookup, with the same shape as the Drab one. Besides tkHighKey, it also serves every
     * role getter's default branch, so its rows are what a kind without its own case receives.
     * Slots outside 0..5 return slot 0 of the selected row.
     */
    public static int getThemeColor_HighKey(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcHighKey0;
                    case 1 -> tcHighKey1;
                    case 2 -> tcHighKey2;
                    case 3 -> tcHighKey3;
                    case 4 -> tcHighKey4;
                    // Slot 5 via LAST_COLOR_INDEX; for ttBackground this gives (68, 81, 39).
                    case LAST_COLOR_INDEX -> tcHighKey5;
                    default -> tcHighKey0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_Light;
                    case 1 -> tcHighKey1_Light;
                    case 2 -> tcHighKey2_Light;
                    case 3 -> tcHighKey3_Light;
                    case 4 -> tcHighKey4_Light;
                    case LAST_COLOR_INDEX -> tcHighKey5_Light;
                    default -> tcHighKey0_Light;
                };
            // Same base row as ttBackground; slot 2 yields (48, 59, 68).
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcHighKey0;
                    case 1 -> tcHighKey1;
                    case 2 -> tcHighKey2;
                    case 3 -> tcHighKey3;
                    case 4 -> tcHighKey4;
                    case LAST_COLOR_INDEX -> tcHighKey5;
                    default -> tcHighKey0;
                };
            // Gives 0 for any slot, like every other lookup.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_NormalFont_Fill;
                    case 1 -> tcHighKey1_NormalFont_Fill;
                    case 2-> tcHighKey2_NormalFont_Fill;
                    case 3 -> tcHighKey3_NormalFont_Fill;
                    case 4 -> tcHighKey4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcHighKey5_NormalFont_Fill;
                    default -> tcHighKey0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_CheckFont_Fill;
                    case 1 -> tcHighKey1_CheckFont_Fill;
                    case 2-> tcHighKey2_CheckFont_Fill;
                    case 3 -> tcHighKey3_CheckFont_Fill;
                    case 4 -> tcHighKey4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcHighKey5_CheckFont_Fill;
                    default -> tcHighKey0_CheckFont_Fill;
                };
            // Answers from the NormalFont_Fill row; slot 3 returns (195, 244, 255).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_NormalFont_Fill;
                    case 1 -> tcHighKey1_NormalFont_Fill;
                    case 2-> tcHighKey2_NormalFont_Fill;
                    case 3 -> tcHighKey3_NormalFont_Fill;
                    case 4 -> tcHighKey4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcHighKey5_NormalFont_Fill;
                    default -> tcHighKey0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_NormalFont_Clear;
                    case 1 -> tcHighKey1_NormalFont_Clear;
                    case 2-> tcHighKey2_NormalFont_Clear;
                    case 3 -> tcHighKey3_NormalFont_Clear;
                    case 4 -> tcHighKey4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcHighKey5_NormalFont_Clear;
                    default -> tcHighKey0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_CheckFont_Clear;
                    case 1 -> tcHighKey1_CheckFont_Clear;
                    case 2-> tcHighKey2_CheckFont_Clear;
                    case 3 -> tcHighKey3_CheckFont_Clear;
                    case 4 -> tcHighKey4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcHighKey5_CheckFont_Clear;
                    default -> tcHighKey0_CheckFont_Clear;
                };
            // Answers from the NormalFont_Clear row. Slots 3 and 4 therefore return the base
            // HighKey colors.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcHighKey0_NormalFont_Clear;
                    case 1 -> tcHighKey1_NormalFont_Clear;
                    case 2-> tcHighKey2_NormalFont_Clear;
                    case 3 -> tcHighKey3_NormalFont_Clear;
                    case 4 -> tcHighKey4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcHighKey5_NormalFont_Clear;
                    default -> tcHighKey0_NormalFont_Clear;
                };
            default:
                return tcHighKey0;
        }
    }

    /**
     * Grey lookup: role picks the row, slot picks the entry, and slots outside 0..5 take slot 0.
     * Example: getThemeColor_Grey(2, ttCategoryFrame) returns tcGrey2_Light, (205, 205, 205),
     * while a slot of 8 for the same role returns tcGrey0_Light.
     */
    public static int getThemeColor_Grey(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcGrey0;
                    case 1 -> tcGrey1;
                    case 2 -> tcGrey2;
                    case 3 -> tcGrey3;
                    case 4 -> tcGrey4;
                    case LAST_COLOR_INDEX -> tcGrey5;
                    default -> tcGrey0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcGrey0_Light;
                    case 1 -> tcGrey1_Light;
                    case 2 -> tcGrey2_Light;
                    case 3 -> tcGrey3_Light;
                    case 4 -> tcGrey4_Light;
                    case LAST_COLOR_INDEX -> tcGrey5_Light;
                    default -> tcGrey0_Light;
                };
            // Base row again; slot 4 gives (190, 193, 172), the same as ttBackground.
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcGrey0;
                    case 1 -> tcGrey1;
                    case 2 -> tcGrey2;
                    case 3 -> tcGrey3;
                    case 4 -> tcGrey4;
                    case LAST_COLOR_INDEX -> tcGrey5;
                    default -> tcGrey0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcGrey0_NormalFont_Fill;
                    case 1 -> tcGrey1_NormalFont_Fill;
                    case 2 -> tcGrey2_NormalFont_Fill;
                    case 3 -> tcGrey3_NormalFont_Fill;
                    case 4 -> tcGrey4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcGrey5_NormalFont_Fill;
                    default -> tcGrey0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcGrey0_CheckFont_Fill;
                    case 1 -> tcGrey1_CheckFont_Fill;
                    case 2 -> tcGrey2_CheckFont_Fill;
                    case 3 -> tcGrey3_CheckFont_Fill;
                    case 4 -> tcGrey4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcGrey5_CheckFont_Fill;
                    default -> tcGrey0_CheckFont_Fill;
                };
            // Reuses NormalFont_Fill; slot 3 gives (255, 255, 255).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcGrey0_NormalFont_Fill;
                    case 1 -> tcGrey1_NormalFont_Fill;
                    case 2 -> tcGrey2_NormalFont_Fill;
                    case 3 -> tcGrey3_NormalFont_Fill;
                    case 4 -> tcGrey4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcGrey5_NormalFont_Fill;
                    default -> tcGrey0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcGrey0_NormalFont_Clear;
                    case 1 -> tcGrey1_NormalFont_Clear;
                    case 2 -> tcGrey2_NormalFont_Clear;
                    case 3 -> tcGrey3_NormalFont_Clear;
                    case 4 -> tcGrey4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcGrey5_NormalFont_Clear;
                    default -> tcGrey0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcGrey0_CheckFont_Clear;
                    case 1 -> tcGrey1_CheckFont_Clear;
                    case 2 -> tcGrey2_CheckFont_Clear;
                    case 3 -> tcGrey3_CheckFont_Clear;
                    case 4 -> tcGrey4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcGrey5_CheckFont_Clear;
                    default -> tcGrey0_CheckFont_Clear;
                };
            // Reuses NormalFont_Clear; slot 1 gives (123, 124, 119), which is also the Grey
            // category frame color for slot 1.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcGrey0_NormalFont_Clear;
                    case 1 -> tcGrey1_NormalFont_Clear;
                    case 2 -> tcGrey2_NormalFont_Clear;
                    case 3 -> tcGrey3_NormalFont_Clear;
                    case 4 -> tcGrey4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcGrey5_NormalFont_Clear;
                    default -> tcGrey0_NormalFont_Clear;
                };
            default:
                return tcGrey0;
        }
    }

    /**
     * Green lookup, structured like the others. Example: getThemeColor_Green(5, ttNormalFontClear)
     * matches the LAST_COLOR_INDEX case and returns tcGreen5_NormalFont_Clear, (85, 93, 61), the
     * same values as tcGreen5.
     */
    public static int getThemeColor_Green(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcGreen0;
                    case 1 -> tcGreen1;
                    case 2 -> tcGreen2;
                    case 3 -> tcGreen3;
                    case 4 -> tcGreen4;
                    case LAST_COLOR_INDEX -> tcGreen5;
                    default -> tcGreen0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcGreen0_Light;
                    case 1 -> tcGreen1_Light;
                    case 2 -> tcGreen2_Light;
                    case 3 -> tcGreen3_Light;
                    case 4 -> tcGreen4_Light;
                    case LAST_COLOR_INDEX -> tcGreen5_Light;
                    default -> tcGreen0_Light;
                };
            // Base row, matching ttBackground for each slot.
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcGreen0;
                    case 1 -> tcGreen1;
                    case 2 -> tcGreen2;
                    case 3 -> tcGreen3;
                    case 4 -> tcGreen4;
                    case LAST_COLOR_INDEX -> tcGreen5;
                    default -> tcGreen0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcGreen0_NormalFont_Fill;
                    case 1 -> tcGreen1_NormalFont_Fill;
                    case 2 -> tcGreen2_NormalFont_Fill;
                    case 3 -> tcGreen3_NormalFont_Fill;
                    case 4 -> tcGreen4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcGreen5_NormalFont_Fill;
                    default -> tcGreen0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcGreen0_CheckFont_Fill;
                    case 1 -> tcGreen1_CheckFont_Fill;
                    case 2 -> tcGreen2_CheckFont_Fill;
                    case 3 -> tcGreen3_CheckFont_Fill;
                    case 4 -> tcGreen4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcGreen5_CheckFont_Fill;
                    default -> tcGreen0_CheckFont_Fill;
                };
            // Uses the NormalFont_Fill row; slot 4 gives (244, 255, 235).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcGreen0_NormalFont_Fill;
                    case 1 -> tcGreen1_NormalFont_Fill;
                    case 2 -> tcGreen2_NormalFont_Fill;
                    case 3 -> tcGreen3_NormalFont_Fill;
                    case 4 -> tcGreen4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcGreen5_NormalFont_Fill;
                    default -> tcGreen0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcGreen0_NormalFont_Clear;
                    case 1 -> tcGreen1_NormalFont_Clear;
                    case 2 -> tcGreen2_NormalFont_Clear;
                    case 3 -> tcGreen3_NormalFont_Clear;
                    case 4 -> tcGreen4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcGreen5_NormalFont_Clear;
                    default -> tcGreen0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcGreen0_CheckFont_Clear;
                    case 1 -> tcGreen1_CheckFont_Clear;
                    case 2 -> tcGreen2_CheckFont_Clear;
                    case 3 -> tcGreen3_CheckFont_Clear;
                    case 4 -> tcGreen4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcGreen5_CheckFont_Clear;
                    default -> tcGreen0_CheckFont_Clear;
                };
            // Uses the NormalFont_Clear row, so slots 3 and 5 come back equal to the Green
            // background.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcGreen0_NormalFont_Clear;
                    case 1 -> tcGreen1_NormalFont_Clear;
                    case 2 -> tcGreen2_NormalFont_Clear;
                    case 3 -> tcGreen3_NormalFont_Clear;
                    case 4 -> tcGreen4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcGreen5_NormalFont_Clear;
                    default -> tcGreen0_NormalFont_Clear;
                };
            default:
                return tcGreen0;
        }
    }

    /**
     * Pastel lookup: outer switch by role, inner switch by slot, and any slot outside 0..5 falls
     * to slot 0. Example: getThemeColor_Pastel(4, ttCheckFontFill) returns (154, 156, 122), the
     * same values that getThemeColor_Drab gives for slot 4 and that role.
     */
    public static int getThemeColor_Pastel(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcPastel0;
                    case 1 -> tcPastel1;
                    case 2 -> tcPastel2;
                    case 3 -> tcPastel3;
                    case 4 -> tcPastel4;
                    case LAST_COLOR_INDEX -> tcPastel5;
                    default -> tcPastel0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcPastel0_Light;
                    case 1 -> tcPastel1_Light;
                    case 2 -> tcPastel2_Light;
                    case 3 -> tcPastel3_Light;
                    case 4 -> tcPastel4_Light;
                    case LAST_COLOR_INDEX -> tcPastel5_Light;
                    default -> tcPastel0_Light;
                };
            // Base row, the same answer as ttBackground for each slot.
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcPastel0;
                    case 1 -> tcPastel1;
                    case 2 -> tcPastel2;
                    case 3 -> tcPastel3;
                    case 4 -> tcPastel4;
                    case LAST_COLOR_INDEX -> tcPastel5;
                    default -> tcPastel0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcPastel0_NormalFont_Fill;
                    case 1 -> tcPastel1_NormalFont_Fill;
                    case 2 -> tcPastel2_NormalFont_Fill;
                    case 3 -> tcPastel3_NormalFont_Fill;
                    case 4 -> tcPastel4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcPastel5_NormalFont_Fill;
                    default -> tcPastel0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcPastel0_CheckFont_Fill;
                    case 1 -> tcPastel1_CheckFont_Fill;
                    case 2 -> tcPastel2_CheckFont_Fill;
                    case 3 -> tcPastel3_CheckFont_Fill;
                    case 4 -> tcPastel4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcPastel5_CheckFont_Fill;
                    default -> tcPastel0_CheckFont_Fill;
                };
            // NormalFont_Fill row; slot 0 gives (255, 255, 255).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcPastel0_NormalFont_Fill;
                    case 1 -> tcPastel1_NormalFont_Fill;
                    case 2 -> tcPastel2_NormalFont_Fill;
                    case 3 -> tcPastel3_NormalFont_Fill;
                    case 4 -> tcPastel4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcPastel5_NormalFont_Fill;
                    default -> tcPastel0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcPastel0_NormalFont_Clear;
                    case 1 -> tcPastel1_NormalFont_Clear;
                    case 2 -> tcPastel2_NormalFont_Clear;
                    case 3 -> tcPastel3_NormalFont_Clear;
                    case 4 -> tcPastel4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcPastel5_NormalFont_Clear;
                    default -> tcPastel0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcPastel0_CheckFont_Clear;
                    case 1 -> tcPastel1_CheckFont_Clear;
                    case 2 -> tcPastel2_CheckFont_Clear;
                    case 3 -> tcPastel3_CheckFont_Clear;
                    case 4 -> tcPastel4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcPastel5_CheckFont_Clear;
                    default -> tcPastel0_CheckFont_Clear;
                };
            // NormalFont_Clear row; slots 2 and 5 equal the Pastel background.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcPastel0_NormalFont_Clear;
                    case 1 -> tcPastel1_NormalFont_Clear;
                    case 2 -> tcPastel2_NormalFont_Clear;
                    case 3 -> tcPastel3_NormalFont_Clear;
                    case 4 -> tcPastel4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcPastel5_NormalFont_Clear;
                    default -> tcPastel0_NormalFont_Clear;
                };
            default:
                return tcPastel0;
        }
    }

    /**
     * Purple lookup, the same two-level shape. Example: getThemeColor_Purple(-3, ttBackground)
     * takes the inner default and returns tcPurple0, (226, 167, 174).
     */
    public static int getThemeColor_Purple(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcPurple0;
                    case 1 -> tcPurple1;
                    case 2 -> tcPurple2;
                    case 3 -> tcPurple3;
                    case 4 -> tcPurple4;
                    case LAST_COLOR_INDEX -> tcPurple5;
                    default -> tcPurple0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcPurple0_Light;
                    case 1 -> tcPurple1_Light;
                    case 2 -> tcPurple2_Light;
                    case 3 -> tcPurple3_Light;
                    case 4 -> tcPurple4_Light;
                    case LAST_COLOR_INDEX -> tcPurple5_Light;
                    default -> tcPurple0_Light;
                };
            // Base row; slot 3 yields (155, 69, 112), as for ttBackground.
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcPurple0;
                    case 1 -> tcPurple1;
                    case 2 -> tcPurple2;
                    case 3 -> tcPurple3;
                    case 4 -> tcPurple4;
                    case LAST_COLOR_INDEX -> tcPurple5;
                    default -> tcPurple0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcPurple0_NormalFont_Fill;
                    case 1 -> tcPurple1_NormalFont_Fill;
                    case 2 -> tcPurple2_NormalFont_Fill;
                    case 3 -> tcPurple3_NormalFont_Fill;
                    case 4 -> tcPurple4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcPurple5_NormalFont_Fill;
                    default -> tcPurple0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcPurple0_CheckFont_Fill;
                    case 1 -> tcPurple1_CheckFont_Fill;
                    case 2 -> tcPurple2_CheckFont_Fill;
                    case 3 -> tcPurple3_CheckFont_Fill;
                    case 4 -> tcPurple4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcPurple5_CheckFont_Fill;
                    default -> tcPurple0_CheckFont_Fill;
                };
            // NormalFont_Fill row; slot 0 yields (255, 255, 255).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcPurple0_NormalFont_Fill;
                    case 1 -> tcPurple1_NormalFont_Fill;
                    case 2 -> tcPurple2_NormalFont_Fill;
                    case 3 -> tcPurple3_NormalFont_Fill;
                    case 4 -> tcPurple4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcPurple5_NormalFont_Fill;
                    default -> tcPurple0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcPurple0_NormalFont_Clear;
                    case 1 -> tcPurple1_NormalFont_Clear;
                    case 2 -> tcPurple2_NormalFont_Clear;
                    case 3 -> tcPurple3_NormalFont_Clear;
                    case 4 -> tcPurple4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcPurple5_NormalFont_Clear;
                    default -> tcPurple0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcPurple0_CheckFont_Clear;
                    case 1 -> tcPurple1_CheckFont_Clear;
                    case 2 -> tcPurple2_CheckFont_Clear;
                    case 3 -> tcPurple3_CheckFont_Clear;
                    case 4 -> tcPurple4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcPurple5_CheckFont_Clear;
                    default -> tcPurple0_CheckFont_Clear;
                };
            // NormalFont_Clear row, so this matches ttNormalFontClear for each slot.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcPurple0_NormalFont_Clear;
                    case 1 -> tcPurple1_NormalFont_Clear;
                    case 2 -> tcPurple2_NormalFont_Clear;
                    case 3 -> tcPurple3_NormalFont_Clear;
                    case 4 -> tcPurple4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcPurple5_NormalFont_Clear;
                    default -> tcPurple0_NormalFont_Clear;
                };
            default:
                return tcPurple0;
        }
    }

    /**
     * Orange lookup, structured like the others. Example: getThemeColor_Orange(3,
     * ttNormalFontClear) returns (234, 151, 14), identical to the Orange background for slot 3.
     */
    public static int getThemeColor_Orange(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcOrange0;
                    case 1 -> tcOrange1;
                    case 2 -> tcOrange2;
                    case 3 -> tcOrange3;
                    case 4 -> tcOrange4;
                    case LAST_COLOR_INDEX -> tcOrange5;
                    default -> tcOrange0;
                };
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcOrange0_Light;
                    case 1 -> tcOrange1_Light;
                    case 2 -> tcOrange2_Light;
                    case 3 -> tcOrange3_Light;
                    case 4 -> tcOrange4_Light;
                    case LAST_COLOR_INDEX -> tcOrange5_Light;
                    default -> tcOrange0_Light;
                };
            // Base row; slot 1 yields (238, 95, 0).
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcOrange0;
                    case 1 -> tcOrange1;
                    case 2 -> tcOrange2;
                    case 3 -> tcOrange3;
                    case 4 -> tcOrange4;
                    case LAST_COLOR_INDEX -> tcOrange5;
                    default -> tcOrange0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcOrange0_NormalFont_Fill;
                    case 1 -> tcOrange1_NormalFont_Fill;
                    case 2 -> tcOrange2_NormalFont_Fill;
                    case 3 -> tcOrange3_NormalFont_Fill;
                    case 4 -> tcOrange4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcOrange5_NormalFont_Fill;
                    default -> tcOrange0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcOrange0_CheckFont_Fill;
                    case 1 -> tcOrange1_CheckFont_Fill;
                    case 2 -> tcOrange2_CheckFont_Fill;
                    case 3 -> tcOrange3_CheckFont_Fill;
                    case 4 -> tcOrange4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcOrange5_CheckFont_Fill;
                    default -> tcOrange0_CheckFont_Fill;
                };
            // NormalFont_Fill row; slot 3 yields (255, 255, 255).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcOrange0_NormalFont_Fill;
                    case 1 -> tcOrange1_NormalFont_Fill;
                    case 2 -> tcOrange2_NormalFont_Fill;
                    case 3 -> tcOrange3_NormalFont_Fill;
                    case 4 -> tcOrange4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcOrange5_NormalFont_Fill;
                    default -> tcOrange0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcOrange0_NormalFont_Clear;
                    case 1 -> tcOrange1_NormalFont_Clear;
                    case 2 -> tcOrange2_NormalFont_Clear;
                    case 3 -> tcOrange3_NormalFont_Clear;
                    case 4 -> tcOrange4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcOrange5_NormalFont_Clear;
                    default -> tcOrange0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcOrange0_CheckFont_Clear;
                    case 1 -> tcOrange1_CheckFont_Clear;
                    case 2 -> tcOrange2_CheckFont_Clear;
                    case 3 -> tcOrange3_CheckFont_Clear;
                    case 4 -> tcOrange4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcOrange5_CheckFont_Clear;
                    default -> tcOrange0_CheckFont_Clear;
                };
            // NormalFont_Clear row; slots 0 and 3 yield the base Orange colors.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcOrange0_NormalFont_Clear;
                    case 1 -> tcOrange1_NormalFont_Clear;
                    case 2 -> tcOrange2_NormalFont_Clear;
                    case 3 -> tcOrange3_NormalFont_Clear;
                    case 4 -> tcOrange4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcOrange5_NormalFont_Clear;
                    default -> tcOrange0_NormalFont_Clear;
                };
            default:
                return tcOrange0;
        }
    }

    /**
     * Blues lookup. It has the same two-level shape, but three roles read the base row:
     * ttBackground, ttCategoryFrame and ttStrike. Slots outside 0..5 still fall back to slot 0.
     */
    public static int getThemeColor_Blue(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcBlues0;
                    case 1 -> tcBlues1;
                    case 2 -> tcBlues2;
                    case 3 -> tcBlues3;
                    case 4 -> tcBlues4;
                    case LAST_COLOR_INDEX -> tcBlues5;
                    default -> tcBlues0;
                };
            // Answers from the base tcBlues row, so for each slot the category frame equals the
            // background; slot 3 yields (16, 15, 20) for both.
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcBlues0;
                    case 1 -> tcBlues1;
                    case 2 -> tcBlues2;
                    case 3 -> tcBlues3;
                    case 4 -> tcBlues4;
                    case LAST_COLOR_INDEX -> tcBlues5;
                    default -> tcBlues0;
                };
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcBlues0;
                    case 1 -> tcBlues1;
                    case 2 -> tcBlues2;
                    case 3 -> tcBlues3;
                    case 4 -> tcBlues4;
                    case LAST_COLOR_INDEX -> tcBlues5;
                    default -> tcBlues0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcBlues0_NormalFont_Fill;
                    case 1 -> tcBlues1_NormalFont_Fill;
                    case 2 -> tcBlues2_NormalFont_Fill;
                    case 3 -> tcBlues3_NormalFont_Fill;
                    case 4 -> tcBlues4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcBlues5_NormalFont_Fill;
                    default -> tcBlues0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcBlues0_CheckFont_Fill;
                    case 1 -> tcBlues1_CheckFont_Fill;
                    case 2 -> tcBlues2_CheckFont_Fill;
                    case 3 -> tcBlues3_CheckFont_Fill;
                    case 4 -> tcBlues4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcBlues5_CheckFont_Fill;
                    default -> tcBlues0_CheckFont_Fill;
                };
            // NormalFont_Fill row, so slot 1 yields (234, 246, 255).
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcBlues0_NormalFont_Fill;
                    case 1 -> tcBlues1_NormalFont_Fill;
                    case 2 -> tcBlues2_NormalFont_Fill;
                    case 3 -> tcBlues3_NormalFont_Fill;
                    case 4 -> tcBlues4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcBlues5_NormalFont_Fill;
                    default -> tcBlues0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcBlues0_NormalFont_Clear;
                    case 1 -> tcBlues1_NormalFont_Clear;
                    case 2 -> tcBlues2_NormalFont_Clear;
                    case 3 -> tcBlues3_NormalFont_Clear;
                    case 4 -> tcBlues4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcBlues5_NormalFont_Clear;
                    default -> tcBlues0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcBlues0_CheckFont_Clear;
                    case 1 -> tcBlues1_CheckFont_Clear;
                    case 2 -> tcBlues2_CheckFont_Clear;
                    case 3 -> tcBlues3_CheckFont_Clear;
                    case 4 -> tcBlues4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcBlues5_CheckFont_Clear;
                    default -> tcBlues0_CheckFont_Clear;
                };
            // NormalFont_Clear row; slot 1 yields (119, 138, 153), the base tcBlues1.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcBlues0_NormalFont_Clear;
                    case 1 -> tcBlues1_NormalFont_Clear;
                    case 2 -> tcBlues2_NormalFont_Clear;
                    case 3 -> tcBlues3_NormalFont_Clear;
                    case 4 -> tcBlues4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcBlues5_NormalFont_Clear;
                    default -> tcBlues0_NormalFont_Clear;
                };
            default:
                return tcBlues0;
        }
    }


    /**
     * Colorful lookup. Like the Blues one, it answers ttBackground, ttCategoryFrame and ttStrike
     * from the base row, while the text roles use their own rows. Out-of-range slots return slot
     * 0.
     */
    public static int getThemeColor_Colorful(int themeColor, ThemeType themeType)
    {
        switch(themeType)
        {
            case ttBackground:
                return switch (themeColor) {
                    case 0 -> tcColorful0;
                    case 1 -> tcColorful1;
                    case 2 -> tcColorful2;
                    case 3 -> tcColorful3;
                    case 4 -> tcColorful4;
                    case LAST_COLOR_INDEX -> tcColorful5;
                    default -> tcColorful0;
                };
            // Base row rather than a separate frame row, so slot 4 gives (210, 84, 0) for both the
            // frame and the background.
            case ttCategoryFrame:
                return switch (themeColor) {
                    case 0 -> tcColorful0;
                    case 1 -> tcColorful1;
                    case 2 -> tcColorful2;
                    case 3 -> tcColorful3;
                    case 4 -> tcColorful4;
                    case LAST_COLOR_INDEX -> tcColorful5;
                    default -> tcColorful0;
                };
            case ttStrike:
                return switch (themeColor) {
                    case 0 -> tcColorful0;
                    case 1 -> tcColorful1;
                    case 2 -> tcColorful2;
                    case 3 -> tcColorful3;
                    case 4 -> tcColorful4;
                    case LAST_COLOR_INDEX -> tcColorful5;
                    default -> tcColorful0;
                };
            // Returns 0 for any slot.
            case ttPattern:
                return 0;
            case ttNormalFontFill:
                return switch (themeColor) {
                    case 0 -> tcColorful0_NormalFont_Fill;
                    case 1 -> tcColorful1_NormalFont_Fill;
                    case 2 -> tcColorful2_NormalFont_Fill;
                    case 3 -> tcColorful3_NormalFont_Fill;
                    case 4 -> tcColorful4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcColorful5_NormalFont_Fill;
                    default -> tcColorful0_NormalFont_Fill;
                };
            case ttCheckFontFill:
                return switch (themeColor) {
                    case 0 -> tcColorful0_CheckFont_Fill;
                    case 1 -> tcColorful1_CheckFont_Fill;
                    case 2 -> tcColorful2_CheckFont_Fill;
                    case 3 -> tcColorful3_CheckFont_Fill;
                    case 4 -> tcColorful4_CheckFont_Fill;
                    case LAST_COLOR_INDEX -> tcColorful5_CheckFont_Fill;
                    default -> tcColorful0_CheckFont_Fill;
                };
            // NormalFont_Fill row, whose six entries are all (236, 236, 236), so the slot does not
            // change the result.
            case ttStrikeFill:
                return switch (themeColor) {
                    case 0 -> tcColorful0_NormalFont_Fill;
                    case 1 -> tcColorful1_NormalFont_Fill;
                    case 2 -> tcColorful2_NormalFont_Fill;
                    case 3 -> tcColorful3_NormalFont_Fill;
                    case 4 -> tcColorful4_NormalFont_Fill;
                    case LAST_COLOR_INDEX -> tcColorful5_NormalFont_Fill;
                    default -> tcColorful0_NormalFont_Fill;
                };
            case ttNormalFontClear:
                return switch (themeColor) {
                    case 0 -> tcColorful0_NormalFont_Clear;
                    case 1 -> tcColorful1_NormalFont_Clear;
                    case 2 -> tcColorful2_NormalFont_Clear;
                    case 3 -> tcColorful3_NormalFont_Clear;
                    case 4 -> tcColorful4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcColorful5_NormalFont_Clear;
                    default -> tcColorful0_NormalFont_Clear;
                };
            case ttCheckFontClear:
                return switch (themeColor) {
                    case 0 -> tcColorful0_CheckFont_Clear;
                    case 1 -> tcColorful1_CheckFont_Clear;
                    case 2 -> tcColorful2_CheckFont_Clear;
                    case 3 -> tcColorful3_CheckFont_Clear;
                    case 4 -> tcColorful4_CheckFont_Clear;
                    case LAST_COLOR_INDEX -> tcColorful5_CheckFont_Clear;
                    default -> tcColorful0_CheckFont_Clear;
                };
            // NormalFont_Clear row; each entry is one step from the base color in a single
            // channel.
            case ttStrikeClear:
                return switch (themeColor) {
                    case 0 -> tcColorful0_NormalFont_Clear;
                    case 1 -> tcColorful1_NormalFont_Clear;
                    case 2 -> tcColorful2_NormalFont_Clear;
                    case 3 -> tcColorful3_NormalFont_Clear;
                    case 4 -> tcColorful4_NormalFont_Clear;
                    case LAST_COLOR_INDEX -> tcColorful5_NormalFont_Clear;
                    default -> tcColorful0_NormalFont_Clear;
                };
            default:
                return tcColorful0;
        }
    }


    /**
     * Advances the shared counter to the next slot in 0..LAST_COLOR_INDEX, skipping the caller's
     * current slot. The result always differs from currentThemeColorNumber: out-of-range values
     * never match, and a match moves one further. Trace with counter 5 and current 0: 6, wraps to
     * 0, equals current, becomes 1, returns 1. Trace with counter 4 and current 5: 5, equals
     * current, becomes 6, wraps to 0, returns 0. The counter keeps that value for the next call.
     */
    public static int getNextThemeColorNumber(int currentThemeColorNumber)
    {
        // Moves the shared position forward first, so repeated calls cycle through the slots
        // instead of returning the same one. On the very first call, -1 becomes 0.
        nextThemeColorNumber++;
        // Wraps after the last slot; without this, the counter would leave the valid range after
        // six calls.
        if(nextThemeColorNumber > LAST_COLOR_INDEX) nextThemeColorNumber = 0;
        // Skips the caller's current slot so the new slot differs from it; a current value outside
        // 0..5 never matches and causes no skip.
        if(nextThemeColorNumber == currentThemeColorNumber) nextThemeColorNumber++;
        // The skip can push the counter from 5 to 6, so it must be wrapped again here. Dropping
        // this check would return 6, which every lookup treats as slot 0.
        if(nextThemeColorNumber > LAST_COLOR_INDEX) nextThemeColorNumber = 0;

        return nextThemeColorNumber;
    }

    /**
     * Returns a fixed display label for each kind from string literals. A null themeKind throws
     * NullPointerException from the switch before the default is reached.
     */
    public static String getThemeAlias(Type.ThemeKind themeKind )
    {
        return switch (themeKind) {
            case tkBlues -> "Dusty Blues";
            case tkColorful -> "Colorful";
            case tkDrab -> "Drab Color";
            case tkHighKey -> "High Key";
            case tkGreen -> "Gone Green";
            case tkGrey -> "Grey oh Grey";
            case tkOrange -> "Fallen Orange";
            case tkPastel -> "Burnt Pastel";
            case tkPurple -> "Grown-up Purple";
            // Kinds without a case above return "Unknown".
            default -> "Unknown";
        };
    }
}
