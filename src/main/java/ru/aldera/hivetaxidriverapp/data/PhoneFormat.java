/*
 * Lists fixed input formats, each tied to a numeric country code and carrying a character pattern,
 * a display mask, two drawable resources and a keyboard resource. createCountryItems picks the
 * entries for one code in declaration order and turns each into a ValueRange. Adding a constant
 * with an existing code therefore adds one more choice for that country, and a new code needs at
 * least one constant before it returns anything.
 */
package ru.aldera.hivetaxidriverapp.data;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.ValueRange;

public enum PhoneFormat {

    /**
     * In every entry the pattern and the mask have the same length and match position by position.
     * n sits where the mask has #, the other letter tokens sit where it has U, and separators may
     * differ, with spaces in the pattern and hyphens in some masks. BY_0 keeps T and X as they are
     * in both.
     */
    AZ_0(31, "nn ll nnn", "##-UU-###", R.drawable.az_0, R.drawable.az, R.xml.en_all),                          // Azerbaijan
    AM_0(51, "nn aa nnn", "## UU ###", R.drawable.am_0, R.drawable.am, R.xml.am_kbd),                          // Armenia
    AM_1(51, "nnn aa nn", "### UU ##", R.drawable.am_1, R.drawable.am, R.xml.am_kbd),                          // Armenia
    BY_0(112, "n TlX nnnn", "# TUX ####", R.drawable.by_0, R.drawable.by, R.xml.en_all),                       // Belarus
    BY_1(112, "nnnn ll n", "#### UU-#", R.drawable.by_1, R.drawable.by, R.xml.en_all),                         // Belarus
    GE_0(268, "ll nnn ll", "UU-###-UU", R.drawable.ge_0, R.drawable.ge, R.xml.en_all),                         // Georgia
    GE_1(268, "lll nnn", "UUU-###", R.drawable.ge_1, R.drawable.ge, R.xml.en_all),                             // Georgia
    KZ_0(398, "l nnn ll", "U ### UU", R.drawable.kz_0, R.drawable.kz, R.xml.en_all),                           // Kazahstan
    KZ_1(398, "l nnn lll", "U ### UUU", R.drawable.kz_1, R.drawable.kz, R.xml.en_all),                         // Kazahstan
    KZ_2(398, "nnn ll nn", "### UU ##", R.drawable.kz_2, R.drawable.kz, R.xml.en_all),                         // Kazahstan
    KZ_3(398, "nnn lll nn", "### UUU ##", R.drawable.kz_3, R.drawable.kz, R.xml.en_all),                       // Kazahstan
    KG_0(417, "nn nnn ll", "## ### UU", R.drawable.kg_0, R.drawable.kg, R.xml.en_all),                         // Kyrgyzstan
    KG_1(417, "nn nnn lll", "## ### UUU", R.drawable.kg_1, R.drawable.kg, R.xml.en_all),                       // Kyrgyzstan
    KG_2(417, "nnn ll", "### UU", R.drawable.kg_2, R.drawable.kg, R.xml.en_all),                               // Kyrgyzstan
    KG_3(417, "nnnn ll", "#### UU", R.drawable.kg_3, R.drawable.kg, R.xml.en_all),                             // Kyrgyzstan
    KG_4(417, "l nnnn l", "U #### U", R.drawable.kg_4, R.drawable.kg, R.xml.en_all),                           // Kyrgyzstan
    KG_5(417, "l nnnn ll", "U #### UU", R.drawable.kg_5, R.drawable.kg, R.xml.en_all),                         // Kyrgyzstan
    MD_0(498, "lll nnn", "UUU ###", R.drawable.md_0, R.drawable.md, R.xml.en_all),                             // Moldova
    /**
     * The Russian entries use two letter tokens with different keyboards: r goes with rus_kbd and
     * s goes with rus_full_kbd.
     */
    RUS_0(643, "r nnn rr nn", "U ### UU ##", R.drawable.rus_0, R.drawable.ru, R.xml.rus_kbd),                  // Russia
    RUS_1(643, "r nnn rr nnn", "U ### UU ###", R.drawable.rus_1, R.drawable.ru, R.xml.rus_kbd),                // Russia
    RUS_2(643, "nn nn sss", "##-## UUU", R.drawable.rus_2, R.drawable.ru, R.xml.rus_full_kbd),                 // Russia
    RUS_3(643, "s nnnn ss", "U #### UU", R.drawable.rus_3, R.drawable.ru, R.xml.rus_full_kbd),                 // Russia
    TR_0(792, "nn l nnnn", "## U ####", R.drawable.tr_0, R.drawable.tr, R.xml.en_all),                         // Turkey
    TR_1(792, "nn l nnnnn", "## U #####", R.drawable.tr_1, R.drawable.tr, R.xml.en_all),                       // Turkey
    TR_2(792, "nn ll nnnn", "## UU ####", R.drawable.tr_2, R.drawable.tr, R.xml.en_all),                       // Turkey
    TR_3(792, "nn lll nn", "## UUU ##", R.drawable.tr_3, R.drawable.tr, R.xml.en_all),                         // Turkey
    TR_4(792, "nn lll nnn", "## UUU ###", R.drawable.tr_4, R.drawable.tr, R.xml.en_all),                       // Turkey
    UA_0(804, "ll nnnn ll", "UU #### UU", R.drawable.ua_0, R.drawable.ua, R.xml.en_all),                       // Ukraine
    UA_1(804, "ll nnnn l", "UU #### U", R.drawable.ua_1, R.drawable.ua, R.xml.en_all),                         // Ukraine
    UA_2(804, "nnn nn ll", "### ## UU", R.drawable.ua_2, R.drawable.ua, R.xml.en_all),                         // Ukraine
    UZ_0(860, "nn nnn lll", "## ### UUU", R.drawable.uz_0, R.drawable.uz, R.xml.en_all),                       // Uzbekistan
    UZ_1(860, "nn l nnn ll", "## U ### UU", R.drawable.uz_1, R.drawable.uz, R.xml.en_all);                     // Uzbekistan

    /**
     * Entries that share a countryCode form one group; flagRes is the same within a group, while
     * imageRes differs for each entry.
     */
    private final int countryCode;
    private final String pattern;
    private final String mask;
    private final int imageRes;
    private final int flagRes;
    private final int keyboardRes;

    /**
     * Stores the six values as given; the resource ids come from the generated R class.
     */
    PhoneFormat(int countryCode, String pattern, String mask, int imageRes, int flagRes, int keyboardRes) {
        this.countryCode = countryCode;
        this.pattern = pattern;
        this.mask = mask;
        this.imageRes = imageRes;
        this.flagRes = flagRes;
        this.keyboardRes = keyboardRes;
    }

    /**
     * Gives every item the same title and passes flagRes before imageRes, the reverse of the
     * constructor's order, so keep ValueRange's parameter order in mind when changing either side.
     * An unknown code gives an empty list, and a new list is built on each call.
     */
    public static List<ValueRange> createCountryItems(int code, String title) {
        List<ValueRange> items = new ArrayList<>();
        for (PhoneFormat phoneFormat : values()) {
            if (phoneFormat.countryCode == code) {
                items.add(new ValueRange(title, phoneFormat.mask, phoneFormat.countryCode,
                        phoneFormat.flagRes, phoneFormat.imageRes, phoneFormat.pattern, phoneFormat.keyboardRes));
            }
        }
        return items;
    }

}
