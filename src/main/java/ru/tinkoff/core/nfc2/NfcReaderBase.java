package ru.tinkoff.core.nfc2;

import android.app.Activity;
import android.app.AlertDialog;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the number and expiry date of a contactless bank card (EMV): selects the payment
 * application named in the card's PPSE directory, sends GET PROCESSING OPTIONS with the terminal
 * data its PDOL asks for, then reads the records its AFL lists until one holds the track 2
 * equivalent (tag 57) or the number (5A) with the expiry date (5F24).
 *
 * Results and errors reach the listeners on the main thread.
 */
public class NfcReaderBase {

    public interface NfcReadListener {
        /**
         * @param cardNumber the card number, digits only
         * @param expiryDate the expiry date as MM/YY
         */
        void onResult(String cardNumber, String expiryDate);
    }

    public interface NfcErrorListener {
        void onException(Exception e);

        void onMalformedData(MalformedDataException e);

        void onImperfectAlgorithm(ImperfectAlgorithmException e);
    }

    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A
            | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    private final TerminalDataProvider terminalDataProvider;
    private final TagReader tagReader = new TagReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NfcAdapter nfcAdapter;
    private NfcReadListener readListener;
    private NfcErrorListener errorListener;
    private BaseNfcActivity nfcActivity;

    /**
     * A null adapter is looked up in prepare; a null provider is replaced by the default one.
     */
    public NfcReaderBase(NfcAdapter nfcAdapter, TerminalDataProvider terminalDataProvider) {
        this.nfcAdapter = nfcAdapter;
        this.terminalDataProvider = terminalDataProvider != null ? terminalDataProvider : new TerminalDataProvider();
    }

    public void setReadListener(NfcReadListener readListener) {
        this.readListener = readListener;
    }

    /**
     * The activity takes the errors and hosts the dialog shown while NFC is off.
     */
    public void attach(BaseNfcActivity activity) {
        this.nfcActivity = activity;
        this.errorListener = activity;
    }

    public void prepare(Activity activity) {
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        }
        if (nfcAdapter != null && !nfcAdapter.isEnabled() && nfcActivity != null) {
            new AlertDialog.Builder(nfcActivity)
                    .setMessage("NFC is turned off")
                    .setPositiveButton("Settings", new NfcSettingsClickListener(nfcActivity))
                    .setNegativeButton("Close", new FinishClickListener(nfcActivity))
                    .show();
        }
    }

    public void startListening(Activity activity) {
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.enableReaderMode(activity, this::onTagDiscovered, READER_FLAGS, null);
        }
    }

    public void stopListening(Activity activity) {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    public void release() {
        readListener = null;
        errorListener = null;
        nfcActivity = null;
    }

    // Called on the reader thread.
    void onTagDiscovered(Tag tag) {
        try {
            final String[] card = tagReader.readTag(tag, new ReadCardOperation(terminalDataProvider));
            mainHandler.post(() -> {
                if (readListener != null) readListener.onResult(card[0], card[1]);
            });
        } catch (final ImperfectAlgorithmException e) {
            mainHandler.post(() -> {
                if (errorListener != null) errorListener.onImperfectAlgorithm(e);
            });
        } catch (final MalformedDataException e) {
            mainHandler.post(() -> {
                if (errorListener != null) errorListener.onMalformedData(e);
            });
        } catch (final IOException | RuntimeException e) {
            mainHandler.post(() -> {
                if (errorListener != null) errorListener.onException(e);
            });
        }
    }

    static NfcRequest command(int reqCode, byte[] data) {
        NfcRequest request = new NfcRequest();
        request.reqCode = reqCode;
        request.data = data;
        request.expectedLength = 0;
        return request;
    }

    /**
     * Gives {card number, MM/YY}.
     */
    static class ReadCardOperation extends IsoDepOperation<String[]> {
        private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);
        private static final int SELECT = 0x00A40400;
        private static final int GET_PROCESSING_OPTIONS = 0x80A80000;
        private static final int READ_RECORD = 0x00B20000;

        private final TerminalDataProvider terminalDataProvider;

        ReadCardOperation(TerminalDataProvider terminalDataProvider) {
            this.terminalDataProvider = terminalDataProvider;
        }

        @Override
        public String[] execute(NfcChannel channel) throws IOException, MalformedDataException {
            TagReader.IsoDepChannel card = (TagReader.IsoDepChannel) channel;

            byte[] aid = TlvUtil.parse(success(card.transceive(command(SELECT, PPSE)))).find("4F");
            if (aid == null) {
                throw new ImperfectAlgorithmException("no payment application on the card");
            }
            TlvUtil.TlvNode fci = TlvUtil.parse(success(card.transceive(command(SELECT, aid))));
            byte[] pdol = fci.find("9F38");
            byte[] dolData = pdol == null ? new byte[0] : TlvUtil.buildDolData(pdol, terminalDataProvider);
            byte[] gpoData = new byte[dolData.length + 2];
            gpoData[0] = (byte) 0x83;
            gpoData[1] = (byte) dolData.length;
            System.arraycopy(dolData, 0, gpoData, 2, dolData.length);
            TlvUtil.TlvNode gpo = TlvUtil.parse(success(card.transceive(command(GET_PROCESSING_OPTIONS, gpoData))));

            String[] result = cardData(gpo);
            if (result != null) return result;

            // Format 2 (tag 77) holds the AFL in tag 94; format 1 (tag 80) is the 2-byte AIP and
            // then the AFL.
            byte[] afl = gpo.find("94");
            if (afl == null) {
                byte[] format1 = gpo.find("80");
                afl = format1 == null || format1.length < 2 ? new byte[0] : Arrays.copyOfRange(format1, 2, format1.length);
            }
            // Each AFL entry is 4 bytes: SFI in the top five bits, first record, last record,
            // records for offline authentication.
            for (int i = 0; i + 3 < afl.length; i += 4) {
                int sfi = afl[i] & 0xF8;
                for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                    NfcResponse response = card.transceive(command(READ_RECORD | record << 8 | sfi | 0x04, null));
                    if (!response.isSuccess()) continue;
                    result = cardData(TlvUtil.parse(response.data));
                    if (result != null) return result;
                }
            }
            throw new ImperfectAlgorithmException("no card number on the card");
        }

        private static byte[] success(NfcResponse response) throws ImperfectAlgorithmException {
            if (!response.isSuccess()) {
                throw new ImperfectAlgorithmException("card answered " + response.getStatus());
            }
            return response.data;
        }

        private static String[] cardData(TlvUtil.TlvNode node) {
            // Track 2 equivalent: number, separator D, YYMM, service code...
            byte[] track2 = node.find("57");
            if (track2 != null) {
                String hex = Hex.toHex(track2);
                int separator = hex.indexOf('D');
                if (separator > 0 && hex.length() >= separator + 5) {
                    return new String[]{hex.substring(0, separator), expiry(hex.substring(separator + 1, separator + 5))};
                }
            }
            byte[] pan = node.find("5A");
            byte[] expiry = node.find("5F24");
            if (pan == null || expiry == null) return null;
            // A number of odd length is padded with F.
            String number = Hex.toHex(pan);
            int padding = number.indexOf('F');
            return new String[]{padding < 0 ? number : number.substring(0, padding), expiry(Hex.toHex(expiry))};
        }

        // YYMM[DD] to MM/YY
        private static String expiry(String date) {
            return date.substring(2, 4) + "/" + date.substring(0, 2);
        }
    }
}
