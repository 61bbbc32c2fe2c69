/*
 * Defines integer scene codes that choose which empty-state layout a list shows. CommonListAdapter
 * compares its emptyScene field against some of them in createItemView. Each constant's value
 * equals the number in its name, except SCENE_103_ALT, which shares 103 with SCENE_103. The
 * constants are declared in pairs rather than in numeric order, and that order has no effect on
 * their values.
 */
package com.bratetix.commonapp.module.common.adapter;

/**
 * Holds only compile-time constants, which Java inlines into the code that uses them. After
 * changing a value here, recompile those callers. A raw int such as 46 and SCENE_46 compare the
 * same.
 */
public class EmptySceneCodes {

    public static final int SCENE_27 = 27;
    public static final int SCENE_78 = 78;

    public static final int SCENE_28 = 28;
    public static final int SCENE_79 = 79;

    public static final int SCENE_29 = 29;
    public static final int SCENE_80 = 80;

    /**
     * SCENE_14 sits away from its numeric neighbours. It fills the gap between SCENE_13 and
     * SCENE_15 further down.
     */
    public static final int SCENE_14 = 14;
    public static final int SCENE_81 = 81;

    public static final int SCENE_30 = 30;
    public static final int SCENE_82 = 82;

    public static final int SCENE_31 = 31;
    public static final int SCENE_83 = 83;

    /**
     * Makes CommonListAdapter inflate item_lqadv_room_empty.
     */
    public static final int SCENE_32 = 32;
    public static final int SCENE_84 = 84;

    public static final int SCENE_33 = 33;
    public static final int SCENE_85 = 85;


    public static final int SCENE_34 = 34;
    public static final int SCENE_86 = 86;

    public static final int SCENE_35 = 35;
    public static final int SCENE_87 = 87;

    public static final int SCENE_36 = 36;
    public static final int SCENE_88 = 88;

    public static final int SCENE_37 = 37;
    public static final int SCENE_89 = 89;

    public static final int SCENE_38 = 38;
    public static final int SCENE_90 = 90;

    public static final int SCENE_39 = 39;
    public static final int SCENE_91 = 91;


    public static final int SCENE_40 = 40;
    public static final int SCENE_92 = 92;

    public static final int SCENE_41 = 41;
    public static final int SCENE_93 = 93;

    public static final int SCENE_42 = 42;
    public static final int SCENE_94 = 94;

    public static final int SCENE_43 = 43;
    public static final int SCENE_95 = 95;

    public static final int SCENE_44 = 44;
    public static final int SCENE_96 = 96;

    public static final int SCENE_45 = 45;
    public static final int SCENE_97 = 97;

    /**
     * 46 and 47 select item_my_car_list_empty and item_my_lianghao_list_empty. The adapter tests
     * the literal numbers rather than these names.
     */
    public static final int SCENE_46 = 46;
    public static final int SCENE_98 = 98;

    public static final int SCENE_47 = 47;
    public static final int SCENE_99 = 99;

    public static final int SCENE_48 = 48;
    public static final int SCENE_100 = 100;

    public static final int SCENE_49 = 49;
    public static final int SCENE_101 = 101;

    public static final int SCENE_50 = 50;
    public static final int SCENE_102 = 102;

    public static final int SCENE_51 = 51;
    public static final int SCENE_103 = 103;

    /**
     * Equals CommonListAdapter's default emptyScene, which falls through to the generic
     * item_common_list_empty layout.
     */
    public static final int SCENE_0 = 0;
    public static final int SCENE_52 = 52;
    /**
     * Has the same value as SCENE_103. The two cannot both be case labels in one switch, and a
     * check against either one also matches the other.
     */
    public static final int SCENE_103_ALT = 103;

    public static final int SCENE_1 = 1;
    public static final int SCENE_53 = 53;
    public static final int SCENE_104 = 104;

    public static final int SCENE_2 = 2;
    public static final int SCENE_54 = 54;

    /**
     * Selects item_attentionlive_list_empty. It is also the only scene in which the adapter
     * applies its background bitmap on bind.
     */
    public static final int SCENE_3 = 3;
    public static final int SCENE_55 = 55;

    public static final int SCENE_4 = 4;
    public static final int SCENE_56 = 56;

    public static final int SCENE_5 = 5;
    public static final int SCENE_57 = 57;

    public static final int SCENE_6 = 6;
    public static final int SCENE_58 = 58;

    public static final int SCENE_7 = 7;
    public static final int SCENE_59 = 59;

    public static final int SCENE_8 = 8;
    public static final int SCENE_60 = 60;

    public static final int SCENE_9 = 9;
    public static final int SCENE_61 = 61;

    public static final int SCENE_10 = 10;
    public static final int SCENE_62 = 62;

    public static final int SCENE_11 = 11;
    public static final int SCENE_63 = 63;

    public static final int SCENE_12 = 12;
    public static final int SCENE_64 = 64;

    public static final int SCENE_13 = 13;
    public static final int SCENE_65 = 65;

    public static final int SCENE_15 = 15;
    public static final int SCENE_66 = 66;

    public static final int SCENE_16 = 16;
    public static final int SCENE_67 = 67;

    public static final int SCENE_17 = 17;
    public static final int SCENE_68 = 68;

    public static final int SCENE_18 = 18;
    public static final int SCENE_69 = 69;

    public static final int SCENE_19 = 19;
    public static final int SCENE_70 = 70;

    /**
     * Selects item_room_onlinelist_empty.
     */
    public static final int SCENE_20 = 20;
    public static final int SCENE_71 = 71;


    public static final int SCENE_21 = 21;
    public static final int SCENE_72 = 72;

    public static final int SCENE_22 = 22;
    public static final int SCENE_73 = 73;

    public static final int SCENE_23 = 23;
    public static final int SCENE_74 = 74;

    /**
     * Selects item_roomguizu_list_empty.
     */
    public static final int SCENE_24 = 24;
    public static final int SCENE_75 = 75;

    /**
     * Selects item_shouhu_list_empty.
     */
    public static final int SCENE_25 = 25;
    public static final int SCENE_76 = 76;

    public static final int SCENE_26 = 26;
    public static final int SCENE_77 = 77;
}
