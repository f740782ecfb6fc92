/*
 * Base activity that creates an ActivityNfcHelper in onCreate, passing itself as the read
 * listener, and then attaches it; subclasses supply the payload, the AID and the result handling.
 */
package ru.tinkoff.core.nfc2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseNfcActivity extends Activity implements NfcReaderBase.NfcReadListener, NfcReaderBase.NfcErrorListener {

    protected ActivityNfcHelper nfcHelper;

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        nfcHelper = new ActivityNfcHelper(this, this);
        nfcHelper.attach(this);
    }

    public abstract String getPayload();

    public abstract String getAid();

    public abstract void handleResult(String tagDetails, String traceBack);

    /**
     * The three error callbacks do nothing by default; subclasses override the ones they need.
     */
    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onMalformedData(MalformedDataException e) {
    }

    @Override
    public void onImperfectAlgorithm(ImperfectAlgorithmException e) {
    }


}
