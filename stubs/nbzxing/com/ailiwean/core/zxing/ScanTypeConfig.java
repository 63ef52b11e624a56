/*
 * Stand-in for NBZxing's ScanTypeConfig: which code formats a scan view decodes.
 */
package com.ailiwean.core.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public enum ScanTypeConfig {
    HIGH_FREQUENCY(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A),
    ONLY_QR_CODE(BarcodeFormat.QR_CODE),
    ONLY_ONE_D(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF),
    ALL(BarcodeFormat.values());

    private final Set<BarcodeFormat> formats;

    ScanTypeConfig(BarcodeFormat... formats) {
        this.formats = EnumSet.copyOf(Arrays.asList(formats));
    }

    public Set<BarcodeFormat> getFormats() {
        return formats;
    }
}
