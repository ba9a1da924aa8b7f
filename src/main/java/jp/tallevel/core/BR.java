/*
 * Gives each data-binding variable name a fixed int id. The ids are numbered consecutively from 0
 * in ascending name order. Any lookup by id relies on these exact values.
 */
package jp.tallevel.core;

/**
 * A data binding holder class.
 * Lists all the binding variables defined within all the XML files.
 * Each field represents a variable name that has a unique integer within
 * this particular build.
 */
public class BR {
    /**
     * _all takes 0 and sorts first because the underscore comes before lowercase letters in
     * character order. The named ids that follow run from 1 to 46 without gaps, giving 47 distinct
     * values in all.
     */
    public static final int _all = 0;
    public static final int account = 1;
    public static final int banner = 2;
    public static final int bottomPadding = 3;
    public static final int brand = 4;
    public static final int brandSetting = 5;
    public static final int button_label = 6;
    public static final int codePin = 7;
    public static final int confirmation = 8;
    public static final int coordinate = 9;
    /**
     * coordinate (9) and coordinates (10) are separate names with separate ids, so a one-letter
     * difference selects a different variable.
     */
    public static final int coordinates = 10;
    public static final int coupon = 11;
    public static final int handler = 12;
    public static final int history = 13;
    public static final int information = 14;
    public static final int isCancelEnabled = 15;
    public static final int item = 16;
    public static final int itemCategory = 17;
    public static final int label = 18;
    public static final int listener = 19;
    public static final int member = 20;
    public static final int membersCard = 21;
    public static final int menu = 22;
    public static final int messageValue = 23;
    public static final int model = 24;
    public static final int news = 25;
    public static final int page = 26;
    public static final int param = 27;
    public static final int point = 28;
    public static final int popup = 29;
    public static final int prefectureChoice = 30;
    public static final int profile = 31;
    public static final int restore = 32;
    public static final int sectionHeader = 33;
    public static final int sns = 34;
    public static final int spec = 35;
    public static final int staff = 36;
    public static final int staffDetail = 37;
    public static final int stamp = 38;
    /**
     * stamp (38) and stampcard (39) are likewise distinct entries, and stampcard sorts after stamp
     * because it is longer with the same prefix.
     */
    public static final int stampcard = 39;
    public static final int store = 40;
    public static final int storeLocation = 41;
    public static final int storePrefecture = 42;
    public static final int tag = 43;
    public static final int usage = 44;
    public static final int version = 45;
    /**
     * viewee sorts last and holds the highest id, 46, which equals the count of names minus one.
     */
    public static final int viewee = 46;
}
