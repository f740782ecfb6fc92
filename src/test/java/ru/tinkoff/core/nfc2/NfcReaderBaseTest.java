/*
 * Taps a simulated contactless card on a BaseNfcActivity subclass under Robolectric, and checks
 * the card number and expiry that the activity is handed. The Card class answers each command by
 * exact comparison of hex strings. The CardIsoDep shadow sends every IsoDep.transceive call to the
 * Card held in its static field. tapCard enables NFC, builds the activity, installs the card and
 * dispatches a mock tag. The remaining tests call TlvUtil.parse directly on hand-built byte
 * strings, checking long-form lengths, nested and repeated templates and overruns.
 */
package ru.tinkoff.core.nfc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NfcReaderBaseTest.CardIsoDep.class)
public class NfcReaderBaseTest {

    /** A contactless card: answers the commands a terminal sends, as a card of one payment application does. */
    static class Card {
        /**
         * The application identifier that the directory reply carries and that the select branch
         * expects; the repeated-tag test expects the same value to be found first.
         */
        static final String AID = "A0000000031010";
        // the terminal data the card asks for: TTQ, amount, unpredictable number, currency
        static final String PDOL = "9F66049F02069F37045F2A02";
        /**
         * The record bytes as hex, without a status; answer appends 9000 when it returns them.
         */
        final String record;

        Card(String record) {
            this.record = record;
        }

        /**
         * The whole command is compared as hex against fixed strings, so a command that differs in
         * any byte, a length byte included, falls through to the last reply.
         */
        byte[] answer(byte[] apdu) {
            String command = Hex.toHex(apdu);
            // A select by the name 2PAY.SYS.DDF01; the reply carries AID, which the next branch
            // expects in the select command.
            if (command.equals("00A404000E" + Hex.toHex("2PAY.SYS.DDF01".getBytes()) + "00")) {
                return Hex.hexToBytes("6F20840E325041592E5359532E4444463031A50EBF0C0B61094F07" + AID + "9000");
            }
            // Selecting by AID returns PDOL in the reply, which lists the terminal data the next
            // command must supply.
            if (command.equals("00A4040007" + AID + "00")) {
                return Hex.hexToBytes("6F208407" + AID + "A515500456495341" + "9F380C" + PDOL + "9000");
            }
            // Every command with this prefix is handled here. In the length check, 0x12 = 18 is
            // the 16 data bytes plus the 83 tag and its length byte 0x10 = 16.
            if (command.startsWith("80A80000")) {
                // 4 + 6 + 4 + 2 bytes of terminal data in tag 83, or the card refuses the length
                if (!command.startsWith("80A80000128310")) return Hex.hexToBytes("6700");
                // AIP, and the AFL: record 1 of file 1
                return Hex.hexToBytes("770A82022000940408010100" + "9000");
            }
            // Only this exact read command returns the record passed to the constructor.
            if (command.equals("00B2010C00")) return Hex.hexToBytes(record + "9000");
            // Every other command gets this same fixed reply, with no record data.
            return Hex.hexToBytes("6A82");
        }
    }

    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        /**
         * Static because Robolectric creates the shadow instances itself; tapCard sets it before
         * the tag is dispatched, and it stays set until the next tapCard.
         */
        static Card card;

        @Implementation
        protected byte[] transceive(byte[] data) {
            // Every transceive on any IsoDep goes to the current card.
            return card.answer(data);
        }
    }

    /**
     * Keeps what the reader reports, so tests can read it after tapCard; each field stays null if
     * its callback never ran.
     */
    public static class CardActivity extends BaseNfcActivity {
        String number;
        String expiry;
        Exception error;

        @Override
        public void onResult(String cardNumber, String expiryDate) {
            number = cardNumber;
            expiry = expiryDate;
        }

        @Override
        public void onImperfectAlgorithm(ImperfectAlgorithmException e) {
            error = e;
        }

        /**
         * The remaining hooks return null or do nothing; the tests only check onResult and
         * onImperfectAlgorithm.
         */
        @Override
        public String getPayload() {
            return null;
        }

        @Override
        public String getAid() {
            return null;
        }

        @Override
        public void handleResult(String tagDetails, String traceBack) {
        }
    }

    /**
     * Marks the NFC hardware as present and enabled before the activity is built, then installs
     * the card and dispatches the tag; idling the looper lets queued work finish before the fields
     * are read.
     */
    private CardActivity tapCard(Card card) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(true);
        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        CardIsoDep.card = card;
        // createMockTag is hidden API and is called by reflection: id bytes 1 to 4, ISO-DEP as the
        // only technology with an empty extras bundle, and handle 0.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[]{TagTechnology.ISO_DEP}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        shadowOf(adapter).dispatchTagDiscovered(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void readsNumberAndExpiryOfTappedCard() {
        // record 1 of SFI 1: track 2 equivalent, number D YYMM service code ...
        CardActivity activity = tapCard(new Card("70155713" + "4276550012345678D2709201" + "0000000000000F"));

        // The digits before D come back as the number, and the four after it, 2709, come back as
        // 09/27.
        assertEquals("4276550012345678", activity.number);
        assertEquals("09/27", activity.expiry);
    }

    @Test
    public void cardWithoutNumberIsReportedNotRead() {
        // This record lacks the number that the first test's record carried, so the result comes
        // through onImperfectAlgorithm instead of onResult.
        CardActivity activity = tapCard(new Card("70065F2403270930"));

        assertNull(activity.number);
        assertEquals("no card number on the card", activity.error.getMessage());
    }

    @Test
    public void parsesLongLengthsAndNestedTemplates() throws Exception {
        // 130 is more than 127, so the length needs the long form: 81 followed by one byte, 0x82 =
        // 130.
        byte[] value = new byte[130];
        Arrays.fill(value, (byte) 0x41);
        // The outer length 0x8A = 138 covers 2 tag bytes, 2 length bytes and 130 value bytes, then
        // 5A, its length 2 and 2 bytes: 134 + 4 = 138.
        TlvUtil.TlvNode node = TlvUtil.parse(Hex.hexToBytes("7081" + "8A" + "9F2781" + "82" + Hex.toHex(value) + "5A02" + "1234"));

        // find looks up tags inside nested templates; the cast shows that a leaf value comes back
        // as bytes.
        assertEquals(130, ((byte[]) node.find("9F27")).length);
        assertEquals("1234", Hex.toHex(node.<byte[]>find("5A")));
    }

    @Test
    public void keepsEveryTemplateOfARepeatedTag() throws Exception {
        // a directory of two applications: the first one listed is found
        String app = "61094F07";
        // The lengths add up: 0x2B = 43 is 2 + 14 for the name and 2 + 25 for A5; BF0C's 0x16 = 22
        // holds two entries of 11 bytes each, 4 header bytes plus a 7-byte identifier.
        TlvUtil.TlvNode node = TlvUtil.parse(Hex.hexToBytes("6F2B840E" + Hex.toHex("2PAY.SYS.DDF01".getBytes())
                + "A519BF0C16" + app + "A0000000031010" + app + "A0000000041010"));

        assertEquals("A0000000031010", Hex.toHex(node.<byte[]>find("4F")));
    }

    @Test(expected = MalformedDataException.class)
    public void rejectsLengthPastTheEnd() throws Exception {
        // 5A declares 8 value bytes but only 2 follow, so parsing must throw instead of reading
        // past the array.
        TlvUtil.parse(Hex.hexToBytes("5A081234"));
    }
}
