// Stand-in for the Honeywell AIDC SDK's BarcodeReadEvent (not served): one decoded barcode.
package com.honeywell.aidc;

import java.util.EventObject;

public class BarcodeReadEvent extends EventObject {
    private String mData;
    private final String mCharset;
    private final String mCodeId;
    private final String mAimId;
    private final String mTimestamp;
    private final String mBounds;

    BarcodeReadEvent(Object source, String data, String charset, String codeId, String aimId, String timestamp, String bounds) {
        super(source);
        this.mData = data;
        this.mCharset = charset;
        this.mCodeId = codeId;
        this.mAimId = aimId;
        this.mTimestamp = timestamp;
        this.mBounds = bounds;
    }

    public String getBarcodeData() {
        return mData;
    }

    public String getCharset() {
        return mCharset;
    }

    /** Honeywell symbology id, e.g. "s" for QR, "j" for Code 128, "b" for Code 39. */
    public String getCodeId() {
        return mCodeId;
    }

    public String getAimId() {
        return mAimId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        return "BarcodeReadEvent{data=" + mData + ", codeId=" + mCodeId + ", time=" + mTimestamp + "}";
    }
}
